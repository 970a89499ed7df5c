/*
 * Exposes a static registerCore method whose body is empty.
 */
package com.priderex.xchat_android_core;

public class CoreRegisterCenter {
    public static void registerCore() {
    }
}

/*
 * Application subclass whose onCreate only calls the framework's own onCreate.
 */
package com.priderex.xchat_android_library;

import android.app.Application;

public class CommonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

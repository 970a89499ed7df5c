/*
 * Names six presenter lifecycle stages, in order from creation to destruction.
 */
package com.priderex.xchat_android_library.base;

public enum PresenterEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

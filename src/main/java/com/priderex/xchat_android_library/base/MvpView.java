/*
 * Marker type with no methods; AbstractMvpActivity passes itself to its presenter proxy as one.
 */
package com.priderex.xchat_android_library.base;

public interface MvpView {
}

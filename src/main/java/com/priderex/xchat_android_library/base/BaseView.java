package com.priderex.xchat_android_library.base;

/**
 * View side of the MVP pair for screens that need no callbacks beyond MvpView.
 */
public interface BaseView extends MvpView {
}

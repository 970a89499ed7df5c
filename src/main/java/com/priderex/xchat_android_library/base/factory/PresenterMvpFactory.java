/*
 * Abstraction through which PresenterProxy obtains a new presenter instance.
 */
package com.priderex.xchat_android_library.base.factory;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * Creates the presenter of a screen.
 */
public interface PresenterMvpFactory<V extends MvpView, P extends BasePresenter<V>> {
    P createMvpPresenter();
}

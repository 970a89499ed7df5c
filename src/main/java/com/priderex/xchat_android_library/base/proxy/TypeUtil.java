/*
 * Passes a view class on to PresenterMvpFactoryImpl to get the factory for that screen's
 * presenter.
 */
package com.priderex.xchat_android_library.base.proxy;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.base.factory.PresenterMvpFactory;
import com.priderex.xchat_android_library.base.factory.PresenterMvpFactoryImpl;

/**
 * Builds the presenter factory of a screen class from its annotations.
 */
public class TypeUtil {

    /**
     * Returns null when no class in the hierarchy carries a presenter annotation.
     */
    public static <V extends MvpView, P extends BasePresenter<V>> PresenterMvpFactory<V, P> createFactory(Class<?> viewClazz) {
        return PresenterMvpFactoryImpl.createFactory(viewClazz);
    }
}

package com.priderex.xchat_android_library.base.factory;

import com.priderex.xchat_android_library.base.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the presenter class that the screen's PresenterProxy creates.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends BasePresenter> value();
}

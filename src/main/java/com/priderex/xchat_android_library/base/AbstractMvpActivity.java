/*
 * Base activity that drives a presenter through a PresenterProxy built from a factory for the
 * concrete subclass, and keeps the presenter's state across activity recreation. Start and resume
 * reach the proxy after the framework callback; pause, stop and destroy reach it before. Presenter
 * state is written in onSaveInstanceState under one bundle key and read back in onCreate.
 */
package com.priderex.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_library.base.proxy.PresenterProxy;
import com.priderex.xchat_android_library.base.proxy.TypeUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * <p>Activity基类；<br>
 */
public abstract class AbstractMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends RxAppCompatActivity {

    /**
     * True from onSaveInstanceState until the next onResume, so subclasses can check whether state
     * has already been saved.
     */
    protected boolean instanceStateSaved = false;
    /**
     * getClass() here yields the runtime subclass, so the factory is made for the concrete
     * activity.
     */
    private PresenterProxy<V, P> presenterProxy = new PresenterProxy<>(TypeUtil.createFactory(getClass()));

    private final String tag = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log(tag + " V onCreate...");
        log(tag + " V onCreate... mProxy=" + presenterProxy);
        log(tag + " V onCreate... this=" + hashCode());

        // Only a recreated activity has saved state, and the nested bundle is the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            presenterProxy.onRestoreInstanceState(savedInstanceState.getBundle("key_save_presenter"));
        }
    }

    @Override
    protected void onDestroy() {
        presenterProxy.onDestroy();
        super.onDestroy();

        log(tag + " V onDestroy...");
    }

    @Override
    protected void onPause() {
        presenterProxy.onPause();
        super.onPause();

        log(tag + " V onPause...");
    }

    @Override
    protected void onResume() {
        super.onResume();

        log(tag + " V onResume...");
        ((PresenterProxy) presenterProxy).onResume((MvpView) this);
        instanceStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        log(tag + " V onSaveInstanceState...");

        outState.putBundle("key_save_presenter", presenterProxy.onSaveInstanceState());
        instanceStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        log(tag + " V onStart...");
        presenterProxy.onStart();
    }

    @Override
    protected void onStop() {
        presenterProxy.onStop();
        super.onStop();

        log(tag + " V onStop...");
    }

    private void log(String msg) {
    }

}

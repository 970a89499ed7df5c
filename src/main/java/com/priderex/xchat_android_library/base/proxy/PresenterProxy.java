/*
 * Holds the presenter for one screen and drives it from that screen's lifecycle calls. The
 * presenter is created lazily on the first getPresenter, which also calls its onCreatePresenter
 * with any restored state. attachMvpView hands it the view once. The forwarding methods do nothing
 * while no presenter exists. onDestroy detaches the view and drops the presenter, so a later
 * getPresenter starts a new one.
 */
package com.priderex.xchat_android_library.base.proxy;

import android.os.Bundle;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.base.factory.PresenterMvpFactory;

/**
 * Owns the presenter of one activity or fragment: creates it on first use through the factory,
 * hands it the view and forwards the view's lifecycle to it.
 */
public class PresenterProxy<V extends MvpView, P extends BasePresenter<V>> {

    private static final String PRESENTER_KEY = "presenter_key";

    private final PresenterMvpFactory<V, P> factory;
    /**
     * This stays null until the first getPresenter, and is set back to null by onDestroy.
     */
    private P presenter;
    /**
     * This is the bundle given to onRestoreInstanceState; the presenter's own state sits inside it
     * under PRESENTER_KEY.
     */
    private Bundle bundle;
    /**
     * This flag makes repeated attachMvpView calls, such as the one in each onResume, hand the
     * view to the presenter only once per presenter instance.
     */
    private boolean viewAttached;

    public PresenterProxy(PresenterMvpFactory<V, P> factory) {
        this.factory = factory;
    }

    /**
     * Null when the screen names no presenter.
     */
    public P getPresenter() {
        if (presenter == null && factory != null) {
            presenter = factory.createMvpPresenter();
            // The presenter gets its nested saved bundle, or null on a fresh start, as part of
            // being created.
            presenter.onCreatePresenter(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
        }
        return presenter;
    }

    public void attachMvpView(V view) {
        P p = getPresenter();
        if (p != null && !viewAttached) {
            p.attachMvpView(view);
            viewAttached = true;
        }
    }

    public void onStart() {
        if (presenter != null) {
            presenter.onStartPresenter();
        }
    }

    public void onResume(V view) {
        attachMvpView(view);
        if (presenter != null) {
            presenter.onResumePresenter();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPausePresenter();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStopPresenter();
        }
    }

    /**
     * The view is detached after DESTROY is emitted, so streams that end on DESTROY finish while
     * getMvpView still returns the view.
     */
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroyPresenter();
            presenter.detachMvpView();
            viewAttached = false;
            presenter = null;
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle out = new Bundle();
        // This call creates the presenter if needed, so a screen that saves state before it ever
        // used its presenter still writes a presenter bundle.
        getPresenter();
        if (presenter != null) {
            Bundle presenterBundle = new Bundle();
            presenter.onSaveInstanceState(presenterBundle);
            out.putBundle(PRESENTER_KEY, presenterBundle);
        }
        return out;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        bundle = savedInstanceState;
    }
}

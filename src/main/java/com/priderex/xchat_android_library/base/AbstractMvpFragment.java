/*
 * Binds a presenter to a fragment for the fragment's whole life. The presenter is chosen from the
 * annotation on the concrete fragment class, through a PresenterProxy built when the fragment is
 * constructed. onCreate restores saved presenter state and then attaches the fragment as the view,
 * which creates the presenter. Each later lifecycle callback is forwarded to the proxy, so the
 * presenter's lifecycle events follow the fragment's.
 */
package com.priderex.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_library.base.proxy.PresenterProxy;
import com.priderex.xchat_android_library.base.proxy.TypeUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment base of the MVP pair: the presenter named by the subclass's annotation is created in
 * onCreate, handed this fragment as its view and follows the fragment's lifecycle.
 */
public abstract class AbstractMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends RxFragment {

    /**
     * The presenter's saved state is stored as a nested bundle under this key, and onCreate reads
     * it back from there.
     */
    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    protected final String TAG = getClass().getSimpleName();

    /**
     * getClass() returns the runtime subclass, so the annotation is looked up on the concrete
     * fragment and not on this base class.
     */
    private final PresenterProxy<V, P> presenterProxy = new PresenterProxy<>(TypeUtil.<V, P>createFactory(getClass()));

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle must reach the proxy before attachMvpView, because attaching creates
        // the presenter and passes that bundle to its onCreatePresenter.
        if (savedInstanceState != null) {
            presenterProxy.onRestoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        // A subclass that does not implement MvpView gets no view attached, and no presenter is
        // created here.
        if (this instanceof MvpView) {
            presenterProxy.attachMvpView((V) this);
        }
    }

    public P getMvpPresenter() {
        return presenterProxy.getPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterProxy.onStart();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // The view is attached again on resume; the proxy ignores this when the view is already
        // attached.
        if (this instanceof MvpView) {
            presenterProxy.onResume((V) this);
        }
    }

    @Override
    public void onPause() {
        // On the way down, the presenter sees PAUSE, STOP and DESTROY before the fragment's own
        // super call runs; on the way up, START and RESUME come after super.
        presenterProxy.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenterProxy.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This also creates the presenter if it does not exist yet, so that the presenter can
        // write its state.
        outState.putBundle(KEY_SAVE_PRESENTER, presenterProxy.onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        presenterProxy.onDestroy();
        super.onDestroy();
    }
}

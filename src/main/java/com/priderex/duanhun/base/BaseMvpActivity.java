/*
 * Forwards the activity's lifecycle to a PresenterProxy built from a factory for the runtime
 * class. On the way up (create, start, resume) the proxy is called after super; on the way down
 * (pause, stop, destroy) it is called before super, so the presenter hears of teardown before the
 * activity's own. The presenter's saved state travels as a nested Bundle under one key and is
 * restored in onCreate before the view is attached. The view is attached only when the subclass
 * itself implements MvpView.
 */
package com.priderex.duanhun.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.base.proxy.PresenterProxy;
import com.priderex.xchat_android_library.base.proxy.TypeUtil;

/**
 * BaseActivity of an MVP screen: the presenter named by the class's @CreatePresenter /
 * @RequiresPresenter / @PresenterBinding is created in onCreate, handed this screen as its view
 * and follows the screen's lifecycle.
 */
public class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    /**
     * Built during field initialisation, so getClass() already returns the concrete subclass and
     * the factory is made for that class before onCreate runs.
     */
    private final PresenterProxy<V, P> presenterProxy = new PresenterProxy<>(TypeUtil.<V, P>createFactory(getClass()));

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getBundle yields null when the key is absent, and that null is handed to the proxy
            // as it is.
            presenterProxy.onRestoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        // The unchecked cast to V happens only after this instanceof check, so a subclass that is
        // not an MvpView gets no view in onCreate or onResume.
        if (this instanceof MvpView) {
            presenterProxy.attachMvpView((V) this);
        }
    }

    public P getMvpPresenter() {
        return presenterProxy.getPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterProxy.onStart();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof MvpView) {
            presenterProxy.onResume((V) this);
        }
    }

    @Override
    protected void onPause() {
        presenterProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenterProxy.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_SAVE_PRESENTER, presenterProxy.onSaveInstanceState());
    }

    @Override
    protected void onDestroy() {
        presenterProxy.onDestroy();
        super.onDestroy();
    }
}

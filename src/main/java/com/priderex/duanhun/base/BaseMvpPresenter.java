/*
 * Generic presenter base that adds nothing to BasePresenter: both lifecycle hooks only call the
 * parent, giving app presenters a shared type to extend.
 */
package com.priderex.duanhun.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;

public class BaseMvpPresenter<V extends MvpView> extends BasePresenter<V> {

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }
}

/*
 * Base for lazily loaded fragments whose layout comes from a TypeId annotation on the subclass.
 * onCreateView inflates that layout, binds it and returns its root. The lifecycle hooks are left
 * empty, so subclasses override only the ones they need.
 */
package com.priderex.duanhun.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.xchat_android_library.annotation.TypeId;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseLazyFragment {
    public V mBinding;

    /**
     * Returns the same annotation value that onCreateView inflates, so both paths agree on the
     * layout.
     */
    @Override
    public int getRootLayoutId() {
        return this.getClass().getAnnotation(TypeId.class).value();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 配置View绑定
        mBinding = DataBindingUtil.bind(inflater.inflate(getClass().getAnnotation(TypeId.class).value(), container, false));
        // The view is inflated with attachToRoot false, so the container attaches the returned
        // root itself.
        return mBinding.getRoot();
    }

    @Override
    public void onFindViews() {

    }

    @Override
    protected void onLazyLoadData() {

    }

    @Override
    public void onSetListener() {

    }
}

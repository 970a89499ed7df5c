/*
 * Same scheme for fragments: onCreateView inflates the TypeId layout through data binding,
 * replaces the view model and puts the fragment and model into the binding, and each lifecycle
 * callback then forwards its event to the model. The find-views and set-listener hooks are
 * overridden to do nothing.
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

public abstract class BaseVmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {

    protected V mBinding;

    protected VM viewModel;

    protected VM getViewModel() {
        // Before onCreateView runs this creates a model without sending it any event; onCreateView
        // then destroys that model and builds a new one.
        if (viewModel == null) {
            viewModel = creatModel();
        }
        return viewModel;
    }

    protected V getBinding() {
        return mBinding;
    }

    @Override
    public int getRootLayoutId() {
        // The annotation supplies the layout id; without it getAnnotation returns null and value()
        // throws NullPointerException.
        return getClass().getAnnotation(TypeId.class).value();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        TypeId typeId = getClass().getAnnotation(TypeId.class);
        // Inflating with attachToRoot false and then binding gives a binding over a detached root,
        // which the framework attaches after onCreateView returns.
        mBinding = DataBindingUtil.bind(inflater.inflate(typeId.value(), container, false));

        // A new model and CREATE event are produced each time the view is created, for example
        // when returning from the back stack. The previous model is destroyed before it is replaced.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        viewModel = creatModel();
        viewModel.onCreat();

        mBinding.setVariable(5, this);//view点击事件
        mBinding.setVariable(20, viewModel);//view与数据双向绑定

        return mBinding.getRoot();
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewModel is set in onCreateView, which runs before onStart, so these forwards always
        // find a model.
        viewModel.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
    }

    @Override
    public void onSetListener() {
    }


    protected abstract VM creatModel();

}

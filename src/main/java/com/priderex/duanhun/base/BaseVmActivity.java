/*
 * Base for data-binding activities: onCreate inflates the layout named by the subclass's TypeId
 * annotation, creates the view model, sends it CREATE, puts the activity and model into the
 * binding and then calls init(). Each later lifecycle callback forwards the matching event to the
 * model after the framework's own handling.
 */
package com.priderex.duanhun.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.priderex.xchat_android_library.annotation.TypeId;

public abstract class BaseVmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {

    // 本类必须加TypeId注解,使用Databinding进行关联layout
    // View与VM数据双向绑定
    public VM viewModel;
    public V mBinding;

    protected VM getViewModel() {
        if (viewModel == null) {
            viewModel = creatModel();
        }
        return viewModel;
    }

    protected V getBinding() {
        if (mBinding == null) {
            // Calls setContentView again only if the binding has not been set yet, which onCreate
            // normally does.
            mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(TypeId.class).value());
        }
        return mBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypeId typeId = getClass().getAnnotation(TypeId.class);
        // Without the annotation typeId is null and value() throws NullPointerException before the
        // model is created.
        mBinding = DataBindingUtil.setContentView(this, typeId.value());

        viewModel = creatModel();
        // CREATE is sent before init(), so a stream bound in init through bindToLifecycle lasts
        // until DESTROY.
        viewModel.onCreat();

        mBinding.setVariable(5, this);//view点击事件
        mBinding.setVariable(20, viewModel);//view与数据双向绑定

        init();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DESTROY reaches the model after the activity's own teardown, ending every stream still
        // bound to it.
        viewModel.onDestroy();
    }

    protected abstract VM creatModel();

    protected abstract void init();

    protected void start(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}

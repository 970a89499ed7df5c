/*
 * Base activity that inflates its content view through data binding, using the layout id from the
 * subclass's TypeId annotation, and then hands setup to the subclass's init.
 */
package com.priderex.duanhun.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.priderex.xchat_android_library.annotation.TypeId;

public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {
    public V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A subclass without a TypeId annotation fails here, because getAnnotation returns null
        // and value() is then called on it.
        super.onCreate(savedInstanceState);
        // 配置View绑定
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(TypeId.class).value());

        // Runs after mBinding is assigned, so init can use the bound views.
        init();
    }

    protected abstract void init();

    @Override
    public void onClick(View view) {}
}

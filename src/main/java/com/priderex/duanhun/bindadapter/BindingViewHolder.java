package com.priderex.duanhun.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minebex.xinyue.R;

/**
 * Row holder of a BaseAdapter: the BaseViewHolder helpers plus the row's data binding (kept on
 * the row view under R.id.BaseQuickAdapter_databinding_support).
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <B extends ViewDataBinding> B getBinding() {
        Object tag = itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (tag instanceof ViewDataBinding) {
            return (B) tag;
        }
        return (B) DataBindingUtil.getBinding(itemView);
    }
}

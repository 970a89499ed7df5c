/*
 * Gives RecyclerView lists a general adapter for data-binding layouts. Each row view is inflated
 * through DataBindingUtil, and its binding is kept on the root view. On every bind, the row's item
 * is written into one layout variable and the pending bindings run at once. Item classes need no
 * special interface.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 通用适配器，Bean 不用实现任何接口
 *
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    /**
     * Id of the layout variable that receives each item in convert.
     */
    private int brid;
    @Nullable
    private int[] clickIds;

    /**
     * Builds an adapter with no click ids.
     */
    public BaseAdapter(@LayoutRes int layoutResId, int variableId) {
        this(layoutResId, variableId, null);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The inflated binding is null when the layout is not a data-binding layout. In that case
        // the plain inflation path is used and no binding is stored.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // Keeps the binding on the row's root view under this tag id, so it stays with the view as
        // it is recycled.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public BaseAdapter(@LayoutRes int layoutResId, int variableId, @Nullable int[] clickIds) {
        super(layoutResId);
        this.clickIds = clickIds;
        this.brid = variableId;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(brid, item);
        // Applies the new item now, not on the next frame, so a recycled row never shows the old
        // item.
        binding.executePendingBindings();
    }
}

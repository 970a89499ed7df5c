/*
 * Binds star family items to rows through Android data binding. getItemView inflates each row with
 * a binding and stores that binding on the row's root view, and convert later takes the binding
 * from the holder, sets the item on it and applies the change at once. The Factory interface takes
 * a context and an observable list of items and returns an adapter.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.family.model.StarFamilyItem;

/**
 * <p> 星球家族适配器 </p>
 *
 */
public class FindStarFamilyAdapter extends BaseQuickAdapter<StarFamilyItem, BindingViewHolder> {

    public interface Factory {
        FindStarFamilyAdapter create(Context context, final ObservableList<StarFamilyItem> data);
    }

    protected FindStarFamilyAdapter() {
        super(0);
    }

    @Override
    protected void convert(BindingViewHolder helper, StarFamilyItem item) {
        ViewDataBinding binding = helper.getBinding();
        // data binding variable id of the item
        binding.setVariable(30, item);
        // Pending bindings are applied at once, so the row shows this item's values during this
        // bind and not at some later frame.
        binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                layoutResId, parent, false);
        // DataBindingUtil.inflate yields null when the layout is not a data binding layout, and
        // then the base class inflates the row the plain way.
        if (binding == null){
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is kept as a tag on the root view so that it can be found again from the
        // row's view.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }
}

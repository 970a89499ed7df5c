/*
 * Binds list data, load-more state and errors from layout attributes onto a RecyclerView. Its
 * adapter must already be a BaseAdapter.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class RvAdapter {

    @BindingAdapter(value = {"date", "newData", "isLode", "error", "pageSize"}, requireAll = false)
    public static void bindRvData(RecyclerView rv, List date, List newData, boolean isLode, Throwable error, int pageSize) {
        // Fails with a cast error if the RecyclerView has no BaseAdapter set.
        BaseQuickAdapter adapter = (BaseAdapter) rv.getAdapter();
        adapter.setNewData(date);
        if (error != null) { // 分页错误
            adapter.loadMoreFail();
            return;
        }
        // 加载下一页数据时
        if (newData != null && newData.size() >= pageSize) {
            if (isLode) {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreEnd(true);
        }
    }

}

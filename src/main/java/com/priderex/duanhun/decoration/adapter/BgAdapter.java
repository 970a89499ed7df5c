/*
 * Binds background items through the shared binding base adapter, showing a selection mark only on
 * the row whose adapter position equals selectedPosition and registering a child click on the try
 * button.
 */
package com.priderex.duanhun.decoration.adapter;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BgAdapter extends BaseAdapter<BgInfo> {
    private int selectedPosition;


    protected BgAdapter() {
        super(0, 0);
    }


    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);

        helper.setVisible(R.id.view_select, selectedPosition == helper.getAdapterPosition())
                .addOnClickListener(R.id.tv_try_drive);

    }
}

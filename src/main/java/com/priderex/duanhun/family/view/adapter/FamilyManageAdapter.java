/*
 * Binds FamilyManageItemInfo entries into tiles with an image and a name.
 */
package com.priderex.duanhun.family.view.adapter;

import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.family.bean.FamilyManageItemInfo;

public class FamilyManageAdapter extends BaseQuickAdapter<FamilyManageItemInfo, BaseViewHolder> {

    /**
     * Protected, so only subclasses or same-package classes create it; 0 is passed as the layout
     * id.
     */
    protected FamilyManageAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageItemInfo item) {
        SquareImageView siv = helper.getView(R.id.iv_img);
        // getImg() is used as a drawable resource id, not a URL.
        siv.setImageResource(item.getImg());
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
    }
}

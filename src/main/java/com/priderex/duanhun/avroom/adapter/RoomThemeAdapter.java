/*
 * Binds room background entries through the shared base adapter, then turns the final row into a
 * "more" entry with its own icon and label.
 */
package com.priderex.duanhun.avroom.adapter;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.BgItemBindingBase;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class RoomThemeAdapter  extends BaseAdapter<BgInfo> {


    public RoomThemeAdapter(int layoutResId, int brrId) {
        super(layoutResId, brrId);
    }
    @Override
    protected void convert(BindingViewHolder holder, BgInfo item) {
        super.convert(holder, item);
        BgItemBindingBase bingding=(BgItemBindingBase)holder.getBinding();
        // Runs after the base binding, so only the last position has its bound image and name
        // overwritten; with five entries only position 4 changes.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            bingding.ivBg.setImageResource(R.drawable.ic_theme_more);
            bingding.tvName.setText("更多");
        }
    }
}

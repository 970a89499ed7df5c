/*
 * Binds FamilyGameInfo rows with the same cover-and-name logic as FamilyGameListAdapter, but it
 * takes its Context from the base adapter's mContext and has no constructor arguments for data or
 * layout.
 */
package com.priderex.duanhun.family.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;

public class FamilyGamesAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        RoundedImageView imageView = helper.getView(R.id.riv_cover);
        TextView tvName = helper.getView(R.id.tv_name);

        // An empty icon falls back to the default_cover resource id, which also serves as the
        // placeholder and error image.
        GlideApp.with(mContext).load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_cover) : item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
        tvName.setText(item.getName());
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; 0 is passed to the
     * base as the layout id.
     */
    protected FamilyGamesAdapter() {
        super(0);
    }
}

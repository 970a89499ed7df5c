/*
 * Binds FamilyGameInfo rows into item_family_game_list, showing a cover image and the game name,
 * with image loads using the Context passed to the constructor.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyGameListAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    private Context context;

    public FamilyGameListAdapter(Context context, @Nullable List<FamilyGameInfo> data) {
        super(R.layout.item_family_game_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        RoundedImageView imageView = helper.getView(R.id.riv_cover);
        TextView tvName = helper.getView(R.id.tv_name);

        // An empty icon loads the default_cover drawable by resource id instead of a URL, and the
        // same drawable is the placeholder and error image, so the cover shows default_cover while
        // loading, on failure and with no icon.
        GlideApp.with(context).load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_cover) : item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
        tvName.setText(item.getName());

    }
}

/*
 * Binds each RankingFamilyInfo of the weekly ranking to a row of the family list layout: the cover
 * with centre crop and rounded corners, the name, a formatted family id and a formatted member
 * count. Rows appear in the order of the list given to the adapter.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * The weekly family ranking (the family row layout): cover, name, id and member count.
 */
public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {

    private final Context context;

    public FamilyWeeklyRankBoardAdapter(Context context, @Nullable List<RankingFamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
        // The default cover shows while loading. CenterCrop runs before RoundedCorners(10), so the
        // corners are cut on the already cropped image.
        GlideApp.with(context)
                .load(item.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_family_name, item.getFamilyName());
        helper.setText(R.id.tv_family_id, String.format(context.getResources().getString(R.string.family_id), item.getFamilyId()));
        // The member count is turned into a string before formatting, so the resource receives it
        // as text.
        helper.setText(R.id.tv_family_member_count, String.format(context.getResources().getString(R.string.family_member_count),
                String.valueOf(item.getMemberCount())));
    }
}

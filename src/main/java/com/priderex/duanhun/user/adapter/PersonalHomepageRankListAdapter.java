/*
 * Binds a user ranking entry into a badge. The ranking type picks a background drawable, a
 * one-character label and a fill colour. The avatar is then loaded for every entry.
 */
package com.priderex.duanhun.user.adapter;

import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

import android.support.annotation.Nullable;

import java.util.List;

public class PersonalHomepageRankListAdapter extends BaseQuickAdapter<UserRankInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, UserRankInfo item) {
        View viewBg = helper.getView(R.id.bg_rank);
        SuperTextView stvRank = helper.getView(R.id.tv_rank);
        // A switch on a String throws NullPointerException when the ranking type is null.
        switch (item.getRankingType()) {
            case "day":
                viewBg.setBackgroundResource(R.drawable.bg_head_one);
                stvRank.setText("日");
                // Colours are ARGB with alpha FF, so each fill is fully opaque.
                stvRank.setSolid(0xFF65D6B3);
                break;
            case "week":
                viewBg.setBackgroundResource(R.drawable.bg_head_two);
                stvRank.setText("周");
                stvRank.setSolid(0xFFF9B5B7);
                break;
            case "total":
                viewBg.setBackgroundResource(R.drawable.bg_head_three);
                stvRank.setText("总");
                stvRank.setSolid(0xFFB78FF0);
                break;
            // An unknown type sets nothing, so a reused holder keeps the background, label and
            // colour from its last bind.
            default:
        }
        // The avatar loads even for unknown types, after the switch.
        ImageLoader.loadAvatar(mContext, item.getAvatar(), helper.getView(R.id.iv_rank));
    }

    protected PersonalHomepageRankListAdapter() {
        super(0);
    }

    public PersonalHomepageRankListAdapter(int layoutResId, @Nullable List<UserRankInfo> data) {
        super(layoutResId, data);
    }
}

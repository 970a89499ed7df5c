/*
 * Binds family entries to item_family_list rows: a cover image that Glide centre-crops and rounds,
 * the name, and the formatted id and member count.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {

    private Context context;
    /**
     * Rounding radius passed to Glide's RoundedCorners, which measures it in pixels.
     */
    private int cornerRadius = 10;

    public FamilyAdapter(Context context, @Nullable List<FamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyInfo item) {
        SquareImageView ivCover = (SquareImageView) helper.getView(R.id.iv_cover);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped square.
        // The placeholder stays until the cover loads.
        GlideApp
                .with(context)
                .load(item.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(ivCover);

        TextView tvName = (TextView) helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = (TextView) helper.getView(R.id.tv_family_id);
        TextView tvMemCount = (TextView) helper.getView(R.id.tv_family_member_count);

        tvName.setText(item.getFamilyName());
        // Both texts fill format string resources. The member count is turned into a String first,
        // so its placeholder receives a String.
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id), item.getFamilyId()));
        tvMemCount.setText(String.format(context.getResources().getString(R.string.family_member_count), String.valueOf(item.getMemberCount())));
    }
}

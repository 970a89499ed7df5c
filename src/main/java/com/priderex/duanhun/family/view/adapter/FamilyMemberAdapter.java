/*
 * Binds family members into item_family_member cells whose width is recomputed on every bind so
 * that five cells share the screen width less a fixed margin. Each cell shows an avatar, a name
 * and, for members whose position is 2, the ic_patriarch_tag badge.
 */
package com.priderex.duanhun.family.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/** 家族成员适配器 */
public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    /**
     * Must be an Activity, since convert casts it to one to read the screen width.
     */
    private Context context;

    public FamilyMemberAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        if (item == null) return;
        View itemView = helper.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        //每行平分五个成员的宽度
        params.width = (DensityUtil.getScreenWidth((Activity) context) -
                DensityUtil.dip2px(context, 110)) / 5;
        itemView.setLayoutParams(params);

        CircleImageView ivCover = helper.getView(R.id.riv_cover);
        ImageView ivPatriarchTag = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);

        // An empty icon loads default_avatar by resource id; the same drawable is used while
        // loading and on error.
        GlideApp.with(context).load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_avatar) : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(ivCover);
        tvName.setText(item.getName());

        // Visibility is set in both branches so that a recycled cell from a position-2 member
        // doesn't keep the badge.
        if (item.getPosition() == 2) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
            ivPatriarchTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else {
            ivPatriarchTag.setVisibility(View.GONE);
        }
    }
}

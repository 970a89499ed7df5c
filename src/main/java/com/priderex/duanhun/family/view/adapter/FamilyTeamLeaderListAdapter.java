/*
 * Binds group leaders to the same row layout as the member list: avatar, name, number and join
 * time, gender, and level and charm badges. The group leader tag and the remove button are always
 * shown. Taps on the avatar and on the remove button go to OnLeaderClickListener, which is read at
 * tap time, so it can be set after the rows are bound.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * Rows of the family's group leaders (the member row layout): avatar, name, id and join time,
 * level badges, and a remove button.
 */
public class FamilyTeamLeaderListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private final Context context;
    /**
     * May stay null; the row's taps then do nothing.
     */
    private OnLeaderClickListener onLeaderClickListener;

    public FamilyTeamLeaderListAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
    }

    public void setOnLeaderClickListener(OnLeaderClickListener listener) {
        this.onLeaderClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        CircleImageView avatar = helper.getView(R.id.civ_avatar);
        ImageView leaderTag = helper.getView(R.id.iv_patriarch_tag);
        TextView removeView = helper.getView(R.id.tv_member_remove);

        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_avatar) : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(avatar);
        helper.setText(R.id.tv_name, item.getName());
        // Same format as the member list: the member's number as a string, then the join time.
        helper.setText(R.id.tv_erban_id, String.format(context.getResources().getString(R.string.family_member_erban_id),
                String.valueOf(item.getErbanNo()), item.getJoinTime()));
        helper.setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        // Cancels any badge load still pending on a recycled row before new loads start.
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
        // Null level data or an empty URL leaves that badge without a new load.
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getExperUrl()).into((ImageView) helper.getView(R.id.iv_level));
            }
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getCharmUrl()).into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }
        // The tag is set to the group leader image without checking item.getPosition().
        leaderTag.setVisibility(View.VISIBLE);
        leaderTag.setImageResource(R.drawable.ic_group_leader_tag);

        // Visible on every row; no check of the user's position is made here.
        removeView.setVisibility(View.VISIBLE);
        avatar.setOnClickListener(v -> {
            if (onLeaderClickListener != null) {
                onLeaderClickListener.onAvatarClick(item);
            }
        });
        removeView.setOnClickListener(v -> {
            if (onLeaderClickListener != null) {
                onLeaderClickListener.onRemoveClick(item);
            }
        });
    }

    public interface OnLeaderClickListener {
        void onAvatarClick(FamilyMemberInfo member);

        void onRemoveClick(FamilyMemberInfo member);
    }
}

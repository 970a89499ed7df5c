/*
 * Lists pending family-exit requests by reusing the member-list row layout: the removal button is
 * relabelled as agree, the gender icon is hidden, and the id line shows the automatic quit time.
 * Each row loads an avatar and up to two level badges. Avatar and agree taps are forwarded, with
 * that row's FamilyApplyExitInfo, to a single LeaveClickListener.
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
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyLeaveListAdapter extends BaseQuickAdapter<FamilyApplyExitInfo, BaseViewHolder> {

    /**
     * Used for resources and every Glide call in convert.
     */
    private Context context;

    public FamilyLeaveListAdapter(Context context, @Nullable List<FamilyApplyExitInfo> data) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyApplyExitInfo item) {
        CircleImageView civCover = helper.getView(R.id.civ_avatar);
        ImageView ivPatriarchTag = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvFamilyId = helper.getView(R.id.tv_erban_id);
        TextView tvAgree = helper.getView(R.id.tv_member_remove);
        // The label is set on every bind, overriding the text the shared layout defines.
        tvAgree.setText("同意");
        // Exit-request rows show no gender icon.
        helper.setVisible(R.id.iv_gender,false);
        // An empty avatar URL loads default_avatar by resource id; the same drawable is the
        // placeholder and error image.
        GlideApp.with(context).load(TextUtils.isEmpty(item.getAvatar()) ? Integer.valueOf(R.drawable.default_avatar) : item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civCover);
        tvName.setText(item.getNick());

        String exitTime = item.getValidTime();
        // getValidTime() is inserted unchanged into the family_auto_quit_time format.
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_auto_quit_time),exitTime));
        // A badge loads only when its URL is non-empty. Both badges are cleared first, so with
        // no level info they stay empty.
        GlideApp.with(context).clear((View) helper.getView(R.id.iv_level));
        // Cancelling the Glide request as well as clearing the drawable keeps an earlier row's
        // pending load from landing on this recycled view.
        helper.setImageDrawable(R.id.iv_level, null);
        GlideApp.with(context).clear((View) helper.getView(R.id.iv_charm_level));
        helper.setImageDrawable(R.id.iv_charm_level, null);
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                ImageView levelIv = helper.getView(R.id.iv_level);
                GlideApp.with(context).load(item.getUserLevelVo().getExperUrl()).into(levelIv);
            }

            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                ImageView charmIv = helper.getView(R.id.iv_charm_level);
                GlideApp.with(context).load(item.getUserLevelVo().getCharmUrl()).into(charmIv);
            }
        }

        // Listeners are attached on every bind and capture this row's item; with no
        // LeaveClickListener set, taps do nothing.
        civCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leaveClickListener!=null) leaveClickListener.onAvatarClick(item);
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leaveClickListener!=null) leaveClickListener.onAgree(item);
            }
        });
    }

    /**
     * Read at tap time, so setting it after rows are bound still works.
     */
    private LeaveClickListener leaveClickListener;

    public void setLeaveClickListener(LeaveClickListener leaveClickListener) {
        this.leaveClickListener = leaveClickListener;
    }

    public interface LeaveClickListener{
        void onAvatarClick(FamilyApplyExitInfo familyApplyExitInfo);
        void onAgree(FamilyApplyExitInfo familyApplyExitInfo);
    }
}

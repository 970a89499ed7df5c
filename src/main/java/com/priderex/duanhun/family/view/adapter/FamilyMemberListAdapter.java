/*
 * Binds one FamilyMemberInfo to a row of item_family_member_list: avatar, name, a formatted line
 * with the member's number and join time, gender icon, level and charm badges, and a tag for
 * positions 2 and 1. Rows are recycled, so convert sets again or clears every view that an earlier
 * member may have set. The remove button shows only when three things hold: a listener was given
 * through setOnRemoveMemberListener, the current user's family from FamilyModel has position 2,
 * and the row's member does not. Its tap hands the member to OnRemoveMemberListener.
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
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * Rows of the family member list and member search: avatar, name, id and join time, gender, level
 * badges and the patriarch / group leader tag. The patriarch (position 2) gets a remove button on
 * every other member's row when a remove listener is set.
 */
public class FamilyMemberListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private final Context context;
    /**
     * Null until set; while it is null, no row shows the remove button.
     */
    private OnRemoveMemberListener onRemoveMemberListener;

    public FamilyMemberListAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
    }

    public void setOnRemoveMemberListener(OnRemoveMemberListener listener) {
        this.onRemoveMemberListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        CircleImageView avatar = helper.getView(R.id.civ_avatar);
        ImageView patriarchTag = helper.getView(R.id.iv_patriarch_tag);
        TextView removeView = helper.getView(R.id.tv_member_remove);

        // An empty icon loads the default avatar resource directly, and a URL that fails to load
        // falls back to the same image through error().
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_avatar) : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(avatar);
        helper.setText(R.id.tv_name, item.getName());
        // The string resource takes two arguments: the member's number turned into a string, and
        // the join time as given.
        helper.setText(R.id.tv_erban_id, String.format(context.getResources().getString(R.string.family_member_erban_id),
                String.valueOf(item.getErbanNo()), item.getJoinTime()));
        // Gender 1 gets the man icon; any other value, including 0, gets the women icon.
        helper.setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);

        ImageView levelView = helper.getView(R.id.iv_level);
        ImageView charmView = helper.getView(R.id.iv_charm_level);
        // Cancelling pending loads and nulling the images first keeps a recycled row from showing
        // the previous member's badges, or a late load landing on it, when this member has no
        // level data or empty URLs.
        GlideApp.with(context).clear(levelView);
        GlideApp.with(context).clear(charmView);
        levelView.setImageDrawable(null);
        charmView.setImageDrawable(null);
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getExperUrl()).into((ImageView) helper.getView(R.id.iv_level));
            }
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getCharmUrl()).into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }

        // Positions 2 and 1 each get their own tag; every other value hides the tag view.
        if (item.getPosition() == 2) {// 族长
            patriarchTag.setVisibility(View.VISIBLE);
            patriarchTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else if (item.getPosition() == 1) {// 组长
            patriarchTag.setVisibility(View.VISIBLE);
            patriarchTag.setImageResource(R.drawable.ic_group_leader_tag);
        } else {
            patriarchTag.setVisibility(View.GONE);
        }

        // Read on every bind, so the button follows the user's current position in FamilyModel.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // Example: a user whose family position is 2 sees the button on rows with position 0 or 1
        // but not on rows with position 2; a user with position 1 sees no remove button at all.
        boolean canRemove = onRemoveMemberListener != null && myFamily != null && myFamily.getPosition() == 2
                && item.getPosition() != 2;
        if (canRemove) {
            removeView.setVisibility(View.VISIBLE);
            // The listener is checked again at tap time, since the setter may have been called
            // with null after binding.
            removeView.setOnClickListener(v -> {
                if (onRemoveMemberListener != null) {
                    onRemoveMemberListener.onRemoveMember(item);
                }
            });
        } else {
            removeView.setVisibility(View.GONE);
        }
    }

    public interface OnRemoveMemberListener {
        void onRemoveMember(FamilyMemberInfo info);
    }
}

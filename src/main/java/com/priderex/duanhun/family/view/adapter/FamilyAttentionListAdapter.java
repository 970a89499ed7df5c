/*
 * Binds followed users to family_attention_item rows: nickname, fan count, avatar, an online
 * marker, a gender icon and two level badges. Each optional view is shown only when its data is
 * present and hidden otherwise, so recycled rows do not keep the previous user's state. The
 * divider is hidden on the last row.
 */
package com.priderex.duanhun.family.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class FamilyAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public FamilyAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.family_attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        // A null item returns early, leaving the row as it was last bound.
        if (item == null) {
            return;
        }
        // The fan count gets the prefix "粉丝:" ("Fans:"). The divider is hidden when the position
        // equals getItemCount() - 1. The online marker shows whenever getUserInRoom() is non-null.
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_fans_count, "粉丝:" + String.valueOf(item.getFansNum()))
                .setVisible(R.id.view_line, !(helper.getLayoutPosition() == getItemCount() - 1))
                .setVisible(R.id.online, item.getUserInRoom() != null);

        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar_view));

        ImageView ivUserGander = (ImageView) helper.getView(R.id.iv_user_gander);
        // Gender 0 hides the icon, 1 shows the male icon, and any other non-zero value shows the
        // female icon.
        if (item.getGender() != 0) {
            ivUserGander.setVisibility(View.VISIBLE);
            ivUserGander.setImageResource(item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            ivUserGander.setVisibility(View.GONE);
        }

        UserLevelVo userLevelVo = item.getUserLevelVo();
        ImageView ivUserCharmLevel = (ImageView) helper.getView(R.id.iv_user_charm_level);
        // The charm badge needs both level info and a non-empty charm URL; otherwise it is hidden.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(mContext, userLevelVo.getCharmUrl(), ivUserCharmLevel);
            ivUserCharmLevel.setVisibility(View.VISIBLE);
        } else {
            ivUserCharmLevel.setVisibility(View.GONE);
        }

        ImageView ivUserLevel = (ImageView) helper.getView(R.id.iv_user_level);
        // Same rule for the experience badge, using the experience URL.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, userLevelVo.getExperUrl(), ivUserLevel);
        } else {
            ivUserLevel.setVisibility(View.GONE);
        }
    }
}

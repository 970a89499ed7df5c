/*
 * Binds UserInfo rows into family_list_item_friend with the same logic as the fans list: nickname,
 * a signature that hides when empty, avatar, gender icon, and charm and experience badges. Image
 * loads use the Context given to the constructor rather than the base adapter's. Every optional
 * view has its visibility set in both branches, so recycled rows start from a known state.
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
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class FamilyFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Held for the ImageLoader calls in convert.
     */
    private Context context;

    public FamilyFriendListAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.family_list_item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {

        if (item == null) {
            return;
        }
        //用户昵称
        TextView tv_userName = helper.getView(R.id.tv_userName);
        tv_userName.setText(item.getNick());
        //用户签名
        TextView tv_user_desc = helper.getView(R.id.tv_user_desc);
        if (TextUtils.isEmpty(item.getUserDesc())) {
            tv_user_desc.setVisibility(View.GONE);
        } else {
            tv_user_desc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_user_desc, item.getUserDesc());
        }

        //更新头像信息
        ImageView ivAvatar = helper.getView(R.id.avatar_view);
        ImageLoader.loadAvatar(context, item.getAvatar(), ivAvatar);

        //更新性别
        ImageView ivGander = helper.getView(R.id.iv_user_gander);
        int gender = item.getGender();
        // 0 hides the gender icon; 1 selects icon_man, and any other non-zero value selects
        // icon_women.
        if (gender != 0) {
            ivGander.setVisibility(View.VISIBLE);
            ivGander.setImageResource(gender == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            ivGander.setVisibility(View.GONE);
        }

        UserLevelVo userLevelVo = item.getUserLevelVo();
        //更新魅力等级
        ImageView ivUserCharmLevel = helper.getView(R.id.iv_user_charm_level);
        // The charm badge shows only with a non-null UserLevelVo and a non-empty charm URL;
        // otherwise it is hidden rather than left blank.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(context, userLevelVo.getCharmUrl(), ivUserCharmLevel);
            ivUserCharmLevel.setVisibility(View.VISIBLE);
        } else {
            ivUserCharmLevel.setVisibility(View.GONE);
        }

        //更新经验等级
        ImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // The experience badge follows the same rule, using the experience URL.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(context, userLevelVo.getExperUrl(), ivUserLevel);
        } else {
            ivUserLevel.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds FansInfo rows into family_fans_list_item: nickname, an optional signature, avatar, gender
 * icon and two level badges. Each optional view has its visibility set in both branches because
 * rows are recycled, so the shown or hidden state of the previous item never carries over. Image
 * loads use the base adapter's mContext.
 */
package com.priderex.duanhun.family.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FamilyFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public FamilyFansViewAdapter(List<FansInfo> mListData) {
        super(R.layout.family_fans_list_item, mListData);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        // Null entries are skipped without binding.
        if (item == null) return;
        //用户昵称
        TextView tv_userName = helper.getView(R.id.tv_userName);
        tv_userName.setText(item.getNick());
        //用户签名
        TextView tv_user_desc = helper.getView(R.id.tv_user_desc);
        // An empty or null signature hides the line entirely instead of showing blank text.
        if (TextUtils.isEmpty(item.getUserDesc())) {
            tv_user_desc.setVisibility(View.GONE);
        } else {
            tv_user_desc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_user_desc, item.getUserDesc());
        }

        //更新头像信息
        ImageView ivAvatar = helper.getView(R.id.avatar_view);
        ImageLoader.loadAvatar(mContext,item.getAvatar(),ivAvatar);

        //更新性别
        ImageView ivGander = helper.getView(R.id.iv_user_gander);
        int gender = item.getGender();
        // Gender 0 hides the icon; 1 shows icon_man, and any other non-zero value, e.g. 2, shows
        // icon_women.
        if (gender != 0) {
            ivGander.setVisibility(View.VISIBLE);
            ivGander.setImageResource(gender == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            ivGander.setVisibility(View.GONE);
        }

        // Level info may be absent, so each badge below needs both a non-null UserLevelVo and a
        // non-empty URL before it is shown.
        UserLevelVo userLevelVo = item.getUserLevelVo();
        //更新魅力等级
        ImageView ivUserCharmLevel = helper.getView(R.id.iv_user_charm_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(mContext, userLevelVo.getCharmUrl(), ivUserCharmLevel);
            ivUserCharmLevel.setVisibility(View.VISIBLE);
        } else {
            ivUserCharmLevel.setVisibility(View.GONE);
        }

        //更新经验等级
        ImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, userLevelVo.getExperUrl(), ivUserLevel);
        } else {
            ivUserLevel.setVisibility(View.GONE);
        }
    }
}

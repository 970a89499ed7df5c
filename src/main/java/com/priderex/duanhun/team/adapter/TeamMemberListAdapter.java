/*
 * Shows the members of a family team with BaseQuickAdapter. Each row gets an avatar, a gender
 * icon, the nick, id and join-time text, level and charm badges, and a role tag. It also gets a
 * remove button whose taps go to an optional OnMemberRemoveListener. Whether that button appears
 * depends on the caller's readOnly flag and on the current user's family, which is read once from
 * FamilyModel when the adapter is built, so a later change there is not seen by this adapter.
 */
package com.priderex.duanhun.team.adapter;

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
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * 成员列表
 */
public class TeamMemberListAdapter extends BaseQuickAdapter<FamilyTeamMember, BaseViewHolder> {

    private Context context;
    private OnMemberRemoveListener listener;
    private boolean readOnly = false;
    private final FamilyInfo myFamily;

    public TeamMemberListAdapter(Context context, @Nullable List<FamilyTeamMember> datas, boolean readOnly) {
        super(R.layout.item_family_team_member_list, datas);
        this.context = context;
        this.readOnly = readOnly;
        myFamily = FamilyModel.Instance().getMyFamily();
    }

    public void setListener(OnMemberRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyTeamMember item) {
        CircleImageView memberPortraitImg = helper.getView(R.id.civ_avatar);
        ImageView patriarchTagImg = helper.getView(R.id.iv_patriarch_tag);
        TextView memberNameTv = helper.getView(R.id.tv_name);
        TextView erbanIdTv = helper.getView(R.id.tv_erban_id);
        TextView moveOutTv = helper.getView(R.id.tv_member_remove);

        // The remove button appears only when the family is known, the list is not read-only and
        // that family reports position 1; otherwise it is hidden on every row.
        if (myFamily != null && !readOnly && myFamily.getPosition() == 1) {
            moveOutTv.setVisibility(View.VISIBLE);
            // A member whose role is 1 still shows the button, but it is disabled, so that row
            // cannot trigger onRemove.
            moveOutTv.setEnabled(item.getRole() != 1);
            moveOutTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemove(item);
                    }
                }
            });
        } else {
            moveOutTv.setVisibility(View.GONE);
        }

        // Any gender other than 1, including unset values, gets the women icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }

        // An empty avatar URL loads the default avatar resource directly instead of requesting the
        // URL.
        GlideApp.with(context)
                .load(!TextUtils.isEmpty(item.getAvatar()) ? item.getAvatar() : R.drawable.default_avatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(memberPortraitImg);

        memberNameTv.setText(item.getNick());
        //成员ID，加入时间
        erbanIdTv.setText(String.format(context.getResources().getString(R.string.family_team_member_erban_id), String.valueOf(item.getErbanNo()), item.getCreateTime()));
        //等级
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getExperUrl()).into((ImageView) helper.getView(R.id.iv_level));
            }
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(item.getUserLevelVo().getCharmUrl()).into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }

        // Position 2 shows the patriarch tag, 1 shows the group-leader tag, and any other value
        // hides the tag view.
        if (item.getPosition() == 2) {// 族长
            patriarchTagImg.setVisibility(View.VISIBLE);
            patriarchTagImg.setImageResource(R.drawable.ic_patriarch_tag);
        } else if (item.getPosition() == 1) {// 组长
            patriarchTagImg.setVisibility(View.VISIBLE);
            patriarchTagImg.setImageResource(R.drawable.ic_group_leader_tag);
        } else {
            patriarchTagImg.setVisibility(View.GONE);
        }
    }

    public interface OnMemberRemoveListener {

        void onRemove(FamilyTeamMember member);

    }

}

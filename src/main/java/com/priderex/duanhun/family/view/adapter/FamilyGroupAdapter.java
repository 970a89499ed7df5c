/*
 * Lists family groups with a cover, name, member count and a join/enter button. Two pieces of
 * state drive the button: inFamily, read from FamilyModel's current family, and existingIndex, the
 * first group the user already belongs to, both recomputed in setNewData. convert combines them
 * per row: outside a family the button is hidden, and inside one, if some group is already joined,
 * only that row's button stays enabled. Button taps reach a GroupClickListener as onEnter for
 * joined groups and onJoin for open ones.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.family.bean.FamilyGroupInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyGroupAdapter extends BaseQuickAdapter<FamilyGroupInfo, BaseViewHolder> {

    private Context context;
    private boolean inFamily = false;//用户是否存在家族
    /**
     * Set only by setNewData: hasExisting records that some item reports isExists(), and
     * existingIndex is that first item's index, or -1 when none does.
     */
    private boolean hasExisting = false;
    private int existingIndex = -1;

    public FamilyGroupAdapter(Context context, @Nullable List<FamilyGroupInfo> data) {
        super(R.layout.item_family_group, data);
        this.context = context;
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // No family, or enterStatus 0, counts as not in a family; any other status counts as in
        // one. Data passed here is not scanned, so hasExisting stays false until setNewData runs.
        if (myFamily == null || ((myFamily != null && myFamily.getEnterStatus() == 0))) {
            inFamily = false;
        } else {
            inFamily = true;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGroupInfo item) {
        ImageView coverIv = helper.getView(R.id.iv_cover);
        TextView nameTv = helper.getView(R.id.tv_family_group_name);
        TextView countTv = helper.getView(R.id.tv_family_group_count);
        TextView joinTv = helper.getView(R.id.tv_join_group);

        // This adapter position is compared with existingIndex, which setNewData counted from 0
        // over the data list.
        int index = helper.getAdapterPosition();

        // Example: data [A, B (exists), C] gives existingIndex 1, so row 1's button is enabled and
        // rows 0 and 2 show theirs disabled.
        if (inFamily) {
            if (hasExisting) {
                if (index == existingIndex) {
                    joinTv.setEnabled(true);
                    joinTv.setVisibility(View.VISIBLE);
                } else {
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setEnabled(false);
                }
            } else {
                joinTv.setEnabled(true);
                joinTv.setVisibility(View.VISIBLE);
            }
        } else {
            joinTv.setVisibility(View.GONE);
        }

        // An empty icon falls back to default_cover; covers are center-cropped, then given
        // 10-pixel rounded corners.
        GlideApp.with(context).load(TextUtils.isEmpty(item.getIcon()) ? Integer.valueOf(R.drawable.default_cover) : item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10)).into(coverIv);
        nameTv.setText(item.getName());
        // The member count is turned into a String before formatting, so the resource's
        // placeholder must accept a String.
        countTv.setText(String.format(context.getResources().getString(R.string.family_member_count_tag)
                , String.valueOf(item.getMemberCount())));
        // Joined groups get an enter action; other groups get a join action, or a disabled full
        // label when isFull().
        if (item.isExists()) {
            joinTv.setText("进群组");
            joinTv.setOnClickListener(null);
            joinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupClickListener != null)
                        groupClickListener.onEnter(item);
                }
            });

        } else {
            // Full groups only have their button disabled and get no listener here.
            if (item.isFull()) {
                joinTv.setText(context.getString(R.string.family_group_full));
                joinTv.setEnabled(false);
            } else {
                joinTv.setText(context.getString(R.string.family_join));
                joinTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groupClickListener != null)
                            groupClickListener.onJoin(item);
                    }
                });
            }
            // Clears any row-level click listener, so for groups not yet joined only the button
            // reacts.
            helper.itemView.setOnClickListener(null);
        }
    }

    private GroupClickListener groupClickListener;

    public void setGroupClickListener(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    @Override
    public void setNewData(@Nullable List<FamilyGroupInfo> data) {
        // The family check is repeated so that a data refresh also picks up a changed membership.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily == null || ((myFamily != null && myFamily.getEnterStatus() == 0))) {
            inFamily = false;
        } else {
            inFamily = true;
        }
        hasExisting = false;
        existingIndex = -1;

        // The scan stops at the first joined group, and later ones are ignored. Null or empty data
        // leaves hasExisting false and existingIndex -1.
        if (data != null && data.size() > 0) {
            int index = 0;
            for (FamilyGroupInfo item : data) {
                if (item.isExists()) {
                    hasExisting = true;
                    existingIndex = index;
                    break;
                }
                index++;
            }
        }
        // The base call comes last so that the rebind it triggers sees the freshly computed flags.
        super.setNewData(data);
    }

    public interface GroupClickListener {
        void onJoin(FamilyGroupInfo familyGroupInfo);

        void onEnter(FamilyGroupInfo groupInfo);
    }
}

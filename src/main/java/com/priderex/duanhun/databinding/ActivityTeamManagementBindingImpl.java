/*
 * Connects the group management layout to a click listener and a TeamInfo through a three-bit
 * dirty mask. setClick and setTeamInfo store their value, set bit 0x1 or 0x2, and request a
 * rebind. executeBindings snapshots and clears the mask under the lock, then updates only the
 * affected views. The listener goes to the operation button and three rows held privately here,
 * and the team name goes into teamNameText. setVariable handles only id 5, so TeamInfo is supplied
 * by calling setTeamInfo directly.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

/**
 * Binds layout activity_team_management; its views are found by id.
 */
public class ActivityTeamManagementBindingImpl extends ActivityTeamManagementBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 feed the superclass constructor and slots 7 to 10 the private fields. Slot
        // 0 is the root, giving the 11 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_creator_only, 1);
        sViewsWithIds.put(R.id.tv_member_count, 2);
        sViewsWithIds.put(R.id.promt_switch, 3);
        sViewsWithIds.put(R.id.ll_team_creator_only, 4);
        sViewsWithIds.put(R.id.ll_team_only, 5);
        sViewsWithIds.put(R.id.tv_team_name, 6);
        sViewsWithIds.put(R.id.btn_operation, 7);
        sViewsWithIds.put(R.id.rl_group_info_update, 8);
        sViewsWithIds.put(R.id.rl_leave_group_manage, 9);
        sViewsWithIds.put(R.id.rl_team_member_count, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final Button btnOperation;

    @NonNull
    private final RelativeLayout rlGroupInfoUpdate;

    @NonNull
    private final RelativeLayout rlLeaveGroupManage;

    @NonNull
    private final RelativeLayout rlTeamMemberCount;

    /**
     * Bit 0x1 marks a new listener, 0x2 a new TeamInfo and 0x4 a full refresh. The initial -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;


    public ActivityTeamManagementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityTeamManagementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed up: nothing inside TeamInfo is observed.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (CheckBox) bindings[3]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnOperation = (Button) bindings[7];
        this.rlGroupInfoUpdate = (RelativeLayout) bindings[8];
        this.rlLeaveGroupManage = (RelativeLayout) bindings[9];
        this.rlTeamMemberCount = (RelativeLayout) bindings[10];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both masks in executeBindings, so the first pass sets the listeners
            // and the name.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5 is handled. A TeamInfo passed through this path returns false and is not
        // stored.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            // ORed under the lock so bits pending from other setters survive until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    public void setTeamInfo(@Nullable TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        synchronized (this) {
            // Unlike setClick, no property change is announced here; the bit alone schedules the
            // name update.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing registered, a name that changes inside the same TeamInfo shows up once
        // setTeamInfo or invalidateAll is called again.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 covers a new listener or a full refresh. For example, a snapshot of 0x2 after
        // setTeamInfo alone skips this block and updates only the name.
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnOperation.setOnClickListener(click);
            this.rlGroupInfoUpdate.setOnClickListener(click);
            this.rlLeaveGroupManage.setOnClickListener(click);
            this.rlTeamMemberCount.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.priderex.xchat_android_core.team.bean.TeamInfo teamInfo = this.teamInfo;
            // A null TeamInfo passes null text, which empties the view.
            this.teamNameText.setText(teamInfo != null ? teamInfo.getName() : null);
        }
    }
}

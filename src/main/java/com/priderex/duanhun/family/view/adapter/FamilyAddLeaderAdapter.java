/*
 * Lists family members for choosing new leaders, with a checkbox per row and at most five selected
 * at once. Selection lives in selectedMembers, an array indexed by adapter position and parallel
 * to getData(). setNewData reallocates it empty, addData grows it while keeping existing slots,
 * and clearSelection nulls it until the next toggle or data change reallocates it. Each checkbox
 * change updates one slot and reports the full selection, in position order, to the
 * SelectionListener. markSelected lets the caller pre-select a member by uid. Slot indices match
 * data indices only while rows are replaced or appended.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FamilyAddLeaderAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;

    /**
     * Slot i holds the member at data index i when it is selected, and null otherwise.
     */
    private FamilyMemberInfo[] selectedMembers;

    private SelectionListener listener;

    public FamilyAddLeaderAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_add_leader_list, data);
        this.context = context;
        // A null initial list gives a zero-length array.
        selectedMembers = new FamilyMemberInfo[data == null ? 0 : data.size()];
    }

    @Override
    protected void convert(BaseViewHolder helper, final FamilyMemberInfo item) {
        CircleImageView civAvatar = (CircleImageView) helper.getView(R.id.civ_avatar);
        ImageView ivPatriarchTag = (ImageView) helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvErbanId = (TextView) helper.getView(R.id.tv_erban_id);
        CheckBox cbCheck = (CheckBox) helper.getView(R.id.cb_check);
        // The old listener is detached first, so restoring a recycled row's check state does not
        // fire the previous item's listener.
        cbCheck.setOnCheckedChangeListener(null);
        cbCheck.setChecked(isSelected(helper.getLayoutPosition(), item));

        // Gender 1 gets the male icon; any other value, including 0, gets the female icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        GlideApp
                .with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_avatar : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civAvatar);

        tvName.setText(item.getName());
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_member_erban_id), String.valueOf(item.getErbanNo()), item.getJoinTime()));
        // Both level views are cleared first, so a recycled row does not keep the previous
        // member's badges when this member has none.
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_level));
        GlideApp.with(context).clear((ImageView) helper.getView(R.id.iv_charm_level));
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp
                        .with(context)
                        .load(item.getUserLevelVo().getExperUrl())
                        .into((ImageView) helper.getView(R.id.iv_level));
            }
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp
                        .with(context)
                        .load(item.getUserLevelVo().getCharmUrl())
                        .into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }

        // Position 2 shows the patriarch tag and 1 the group-leader tag; any other value hides the
        // tag.
        if (item.getPosition() == 2) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
            ivPatriarchTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else if (item.getPosition() == 1) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
            ivPatriarchTag.setImageResource(R.drawable.ic_group_leader_tag);
        } else {
            ivPatriarchTag.setVisibility(View.GONE);
        }

        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After clearSelection, the first toggle allocates a fresh, empty array sized to
                // the current data.
                if (selectedMembers == null) {
                    resizeSelected(getData().size());
                }
                if (isChecked) {
                    // at most five members can be selected at once
                    if (countSelected(selectedMembers) >= 5) {
                        // Unchecking here re-enters this listener with isChecked false. That run
                        // nulls this row's already-empty slot and reports onSelectionChanged. Only
                        // then is onSelectionLimitReached called. With five selected, tapping a
                        // sixth row produces both callbacks, each with the same five members.
                        cbCheck.setChecked(false);
                        if (listener != null) {
                            listener.onSelectionLimitReached(getSelectedMembers());
                        }
                        return;
                    }
                    // The slot is indexed by layout position, and the isSelected guard keeps an
                    // existing entry for the same uid.
                    if (!isSelected(helper.getLayoutPosition(), item)) {
                        selectedMembers[helper.getLayoutPosition()] = item;
                    }
                } else {
                    selectedMembers[helper.getLayoutPosition()] = null;
                }
                if (listener != null) {
                    listener.onSelectionChanged(getSelectedMembers());
                }
            }
        });
    }

    /**
     * Builds a new list from the non-null slots in position order; if the array is null, the list
     * is empty.
     */
    private List<FamilyMemberInfo> getSelectedMembers() {
        List<FamilyMemberInfo> selection = new ArrayList<>();
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.length; i++) {
                if (selectedMembers[i] != null) {
                    selection.add(selectedMembers[i]);
                }
            }
        }
        return selection;
    }

    /**
     * Allocates newSize slots and copies the first min(old, new) slots only when something is
     * selected. countSelected(null) is 0, so a null array is never copied. For example, length 3
     * with slot 1 set, resized to 5, keeps slot 1 and leaves slots 3 and 4 null.
     */
    private void resizeSelected(int newSize) {
        FamilyMemberInfo[] newSelectedMembers = new FamilyMemberInfo[newSize];
        if (countSelected(selectedMembers) != 0) {
            System.arraycopy(selectedMembers, 0, newSelectedMembers, 0, Math.min(selectedMembers.length, newSize));
        }
        selectedMembers = newSelectedMembers;
    }

    private int countSelected(Object[] array) {
        if (array == null) return 0;
        int count = 0;
        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (array[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when the slot at position holds the same instance or a member with the same uid;
     * out-of-range positions and a null or empty array give false.
     */
    private boolean isSelected(int position, FamilyMemberInfo item) {
        return selectedMembers != null &&
                selectedMembers.length != 0 &&
                position < selectedMembers.length &&
                selectedMembers[position] != null &&
                (selectedMembers[position] == item || item.getUid() == selectedMembers[position].getUid());
    }

    /**
     * With the array null, isSelected is false for every row and markSelected does nothing until
     * setNewData, addData or a checkbox toggle allocates a new array. Views are not refreshed here.
     */
    public void clearSelection() {
        selectedMembers = null;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNewData(@Nullable List<FamilyMemberInfo> data) {
        // Any previous selection is discarded, and the array is sized to the new list, zero for
        // null.
        selectedMembers = new FamilyMemberInfo[0 + (data != null ? data.size() : 0)];
        super.setNewData(data);
    }

    @Override
    public void addData(@NonNull Collection<? extends FamilyMemberInfo> newData) {
        // Grows the array before the rows are appended, so new positions have slots when they
        // bind; 10 rows plus 10 new gives 20 slots.
        resizeSelected(0 + getData().size() + newData.size());
        super.addData(newData);
    }


    /**
     * Does nothing when the array is null, the contact is null, or a slot already holds the same
     * uid. Otherwise it stores the contact in the slot of the first row with that uid and rebinds
     * every row. It does not apply the five-member cap.
     */
    public void markSelected(FamilyMemberInfo contact) {
        if (selectedMembers == null) {
            return;
        }
        if (contact == null) {
            return;
        }
        for (int i = 0; i < selectedMembers.length; i++) {
            if (selectedMembers[i] != null && selectedMembers[i].getUid() == contact.getUid()) {
                return;
            }
        }
        List<FamilyMemberInfo> members = getData();
        for (int i = 0; i < members.size(); i++) {
            if (contact.getUid() == members.get(i).getUid()) {
                selectedMembers[i] = contact;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * onAvatarClick fires on an avatar tap. onSelectionChanged fires after each checkbox change
     * with the whole selection. onSelectionLimitReached fires when a check beyond five is refused.
     */
    public interface SelectionListener {
        void onAvatarClick(FamilyMemberInfo member);

        void onSelectionChanged(List<FamilyMemberInfo> selection);

        void onSelectionLimitReached(List<FamilyMemberInfo> selection);
    }
}

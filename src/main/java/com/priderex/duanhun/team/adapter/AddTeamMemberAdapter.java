/*
 * Backs a selectable member list. Each row binds a FamilyMemberInfo through the data-binding base
 * adapter. Tapping a row flips that item's own isSelect() flag, mirrors it on the add icon and
 * reports the change to an optional OnMemberSelectListener. Because the selection is stored in the
 * data items, rebinding a row in convert restores its icon from the item.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter<FamilyMemberInfo> {

    protected Context context;

    public AddTeamMemberAdapter(Context context) {
        // Uses the default row layout; the numeric argument is the binding variable id handed to
        // BaseAdapter.
        this(R.layout.item_add_team_member, 17, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int variableId, Context context) {
        super(layoutResId, variableId);
        this.context = context;
    }

    private OnMemberSelectListener listener;

    /**
     * Toggles the item's isSelect() flag and the row's icon, then dispatches on the new flag. Only
     * the dispatch is skipped when no listener is set.
     */
    private void onMemberClick(FamilyMemberInfo info, View view) {
        info.setSelect(!info.isSelect());
        view.findViewById(R.id.iv_member_add).setSelected(info.isSelect());
        if(listener != null){
            if(info.isSelect()){
                listener.onMemberSelect(info);
            }else{
                listener.onMemberDeselect(info);
            }
        }
    }

    @Override
    protected void convert(BindingViewHolder holder, FamilyMemberInfo info) {
        super.convert(holder,info);
        ImageView avatarImg = holder.getView(R.id.iv_member_add);
        avatarImg.setSelected(info.isSelect());
        holder.getView(R.id.ll_member_layout).setOnClickListener(view -> onMemberClick(info, view));

        // Passes true for every row except the last. With three items, indexes 0 and 1 give true
        // and index 2 gives false; indexOf matches by equals and returns the first hit.
        holder.setGone(R.id.diver, mData.indexOf(info) != mData.size() - 1);
    }

    public void setListener (OnMemberSelectListener listener){
        this.listener = listener;
    }

    public interface OnMemberSelectListener {

        void onMemberDeselect(FamilyMemberInfo info);

        void onMemberSelect(FamilyMemberInfo info);
    }
}

/*
 * Shows the avatars of members on mic seats in a RecyclerView and keeps a list of selected row
 * indices that taps and a select-all control toggle. During binding, each avatar container is
 * tagged with its row index. The shared click handler reads that tag, flips the index in the
 * selection list, refreshes the row and notifies the listener. Highlighted rows are drawn in the
 * selected color at full opacity, and the others in the normal color at half opacity. The
 * select-all button must be set with setSelectAllButton before any tap or select-all click, since
 * both restyle it.
 */
package com.priderex.duanhun.gift;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.CircleCrop;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.support.glide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MicAvatarAdapter extends RecyclerView.Adapter<MicAvatarAdapter.AvatarViewHolder> implements
        View.OnClickListener {
    private List<MicMemberInfo> members;

    private SelectionListener listener;
    private boolean allowSelection;
    private TextView selectAllButton;
    private Context context;
    private int selectAllMode = -2;
    private int layoutMode;
    /**
     * Holds row indices, not member data, so the stored indices stay as they are when setMembers
     * swaps the list.
     */
    private List<Integer> selectedPositions = new ArrayList<>();


    public MicAvatarAdapter(Context context, int layoutMode) {
        this.context = context;
        this.allowSelection = false;
        this.layoutMode = layoutMode;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_avatar,
                parent, false);
        return new AvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder, int position) {
        // The tag is what onClick reads to know which row was tapped.
        holder.avatarContainer.setTag(position);
        final MicMemberInfo memberInfo = members.get(position);
        holder.micNumber.setVisibility(View.VISIBLE);
        holder.avatarImage.setVisibility(View.VISIBLE);
        GlideApp.with(context)
                .load(ImageLoader.getThumbnailUrl100(memberInfo.getAvatar()))
                .transform(new CircleCrop())
                .into(holder.avatarImage);

        // Seats are shown counting from one, so mic position 0 reads 1.
        holder.micNumber.setText(String.valueOf(memberInfo.getMicPosition() + 1));
        // selectAllMode -1 highlights every avatar
        if (selectAllMode == -1) {
            highlightHolder(holder);
        } else if (selectedPositions.contains(position)) {
            highlightHolder(holder);
        } else {
            dimHolder(holder);
        }
        holder.ownerBadge.setVisibility(memberInfo.isRoomOwnner() ? View.VISIBLE : View.GONE);

    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(members) ? 0 : members.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();

        if (selectedPositions.contains(position)) {
                // The cast makes this remove the Integer value rather than the element at that
                // index; remove(5) on a three-item list would throw instead.
                selectedPositions.remove((Integer) position);
        } else {
                selectedPositions.add(position);
        }

        updateSelectAllButton();

        // Rebinding this row switches it between highlightHolder and dimHolder.
        notifyItemChanged(position);

        if (listener != null) {
            listener.onAvatarClick((int) v.getTag());
        }
    }

    /**
     * Casts the backgrounds of the number and the owner badge to GradientDrawable, so the item
     * layout must give them shape drawables or this throws ClassCastException.
     */
    public void dimHolder(AvatarViewHolder holder) {
        int color = getColor(R.color.gift_dialog_normal);
        GradientDrawable bgMic = (GradientDrawable) holder.micNumber.getBackground();

        GradientDrawable bgOwnner = (GradientDrawable) holder.ownerBadge.getBackground();

        bgMic.setColor(color);
        bgOwnner.setColor(color);
        holder.itemView.setAlpha(0.5f);
        holder.avatarImage.setBorderColor(color);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Toggles between none and all. With 3 members and 1 selected, the list becomes 0, 1, 2 and
     * the listener gets true; with all 3 selected, it is emptied and the listener gets false.
     * Nothing happens when there are no members.
     */
    public void onSelectAllClick(View v){
        boolean isAllSelected = isAllSelected();
        if (!EmptyUtils.isEmpty(members)) {
            selectedPositions.clear();
            if (!isAllSelected){
                for (int i = 0; i < members.size(); i++) {
                    selectedPositions.add(i);
                }
            }

            updateSelectAllButton();
            notifyDataSetChanged();

            if (listener != null) {
                listener.onSelectAllChanged(!isAllSelected);
            }
        }
    }

    /**
     * Compares only the number of stored indices with the member count, not which indices they
     * are.
     */
    public boolean isAllSelected() {
        int size = EmptyUtils.getSize(members);
        return selectedPositions.size() == size;
    }

    public boolean isNoneSelected(){
        return selectedPositions.size() == 0;
    }

    /**
     * Adds without checking for an existing entry and without refreshing any row.
     */
    public void selectPosition(int position) {
        selectedPositions.add(position);
    }

    /**
     * Only stores the list; no row is rebound here.
     */
    public void setMembers(List<MicMemberInfo> members) {
        this.members = members;
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private TextView micNumber;
        private TextView ownerBadge;
        private RelativeLayout avatarContainer;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar);
            micNumber = (TextView) itemView.findViewById(R.id.mic_number);
            ownerBadge = (TextView) itemView.findViewById(R.id.tv_room_owner);
            avatarContainer = (RelativeLayout) itemView.findViewById(R.id.avatar_container);
            avatarContainer.setOnClickListener(MicAvatarAdapter.this);
        }
    }

    public void highlightHolder(AvatarViewHolder holder) {

        int color = getColor(R.color.gift_dialog_selected);

        GradientDrawable bgMic = (GradientDrawable) holder.micNumber.getBackground();

        GradientDrawable bgOwnner = (GradientDrawable) holder.ownerBadge.getBackground();

        bgMic.setColor(color);
        bgOwnner.setColor(color);
        holder.itemView.setAlpha(1.0f);
        holder.avatarImage.setBorderColor(color);
    }

    /**
     * Returns the adapter's own list, so changes made through it change the selection directly.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public interface SelectionListener {
        void onAvatarClick(int position);

        void onSelectAllChanged(boolean isSelectedAll);
    }

    public void setSelectAllButton(TextView txt) {
        this.selectAllButton = txt;
    }

    /**
     * Only the all-selected branch sets white text; the other branch changes just the background.
     */
    public void updateSelectAllButton() {
        if (!isAllSelected()) {
            selectAllButton.setBackgroundResource(R.drawable.new_gift_send_target_button1);
        } else {
            selectAllButton.setTextColor(0xFFFFFFFF);
            selectAllButton.setBackgroundResource(R.drawable.new_gift_send_target_button);
        }
    }
}

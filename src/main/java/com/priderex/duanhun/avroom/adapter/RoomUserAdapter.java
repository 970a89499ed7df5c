/*
 * Shows the members currently seated on mic, leaving out the room owner, as a row of avatars that
 * report clicks to an optional listener. refreshUsers rebuilds the list from the mic-queue map
 * held by AvRoomDataManager and then notifies the view, so the list only follows that map when
 * refreshUsers is called again. The constructor's mode only chooses which row layout is inflated.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.UserViewHolder> {

    /**
     * Filled and cleared in place by refreshUsers and never reassigned, so holders always read
     * from this same list.
     */
    private List<ChatRoomMember> users = new ArrayList<>();
    private int mode;
    // 1 使用 list_item_room_user 布局，其他使用 list_item_room_user_big 布局
    public RoomUserAdapter(int type){
        mode = type;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatar;
        private ImageView speakIcon;
        private ImageView micIcon;
        UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            micIcon = itemView.findViewById(R.id.user_mic);
            speakIcon = itemView.findViewById(R.id.user_speek);
        }
    }

    public interface OnUserClickListener{
        void onUserClick(ChatRoomMember user);
    }

    private OnUserClickListener listener;
    public void setOnUserClickListener(OnUserClickListener listener){
        this.listener = listener;
    }

            @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        // A recycled holder may still show another member's speaking icon or animation, so both
        // are reset before binding.
        final ChatRoomMember user = this.users.get(position);
        holder.speakIcon.setImageDrawable(null);
        holder.speakIcon.clearAnimation();
        ImageLoader.loadAvatar(holder.avatar.getContext(), user.getAvatar(), holder.avatar);
        // Captures the member bound to this row and reads listener at click time, so a listener
        // set after binding still gets the click; with no listener the click is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onUserClick(user);
                }
            }
        });
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // Any mode other than 1, such as 0 or 2, falls through to the big layout.
        if (mode == 1){
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_user, parent, false);
        }else{
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_user_big, parent, false);
        }
        return new UserViewHolder(inflate);
    }

    public void refreshUsers() {
        if (this.users.size() > 0) {
            this.users.clear();
        }

        // The SparseArray is walked in ascending key order. Slots with a null member are skipped,
        // as is the owner's seat, so three occupied seats including the owner's give two rows.
        SparseArray<RoomQueueInfo> map = AvRoomDataManager.get().getmMicQueueMemberMap();
        for (int i = 0, size = map.size(); i < size; i++) {
            RoomQueueInfo info = map.valueAt(i);
            if (info.mChatRoomMember == null || AvRoomDataManager.get().isRoomOwner(info.mChatRoomMember.getAccount())) {
                continue;
            }
            users.add(info.mChatRoomMember);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}

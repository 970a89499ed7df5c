/*
 * Draws a fixed list of nine seats for picking a mic: row 0 is labelled as the owner's seat and
 * rows 1 to 8 as numbered mics. Each row asks AvRoomDataManager for queue info at mic position row
 * minus 1, so the owner's row looks up position -1. Only seats that have queue info and no member
 * take clicks, which reach the optional OnMicClickListener with the row position.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

public class UpMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class MicViewHolder extends RecyclerView.ViewHolder {
        private View cover;
        private TextView posText;
        private ImageView micIcon;
        public MicViewHolder(View itemView) {
            super(itemView);
            micIcon = itemView.findViewById(R.id.iv_mic);
            cover= itemView.findViewById(R.id.cover);
            posText=itemView.findViewById(R.id.tv_pos);
        }
    }

    public interface OnMicClickListener{
        void onSeatClick(int position);
    }

    OnMicClickListener listener;
    public void setOnMicClickListener(OnMicClickListener listener){
        this.listener = listener;
    }

    /**
     * Forwards only the row position; nothing happens when no listener is set.
     */
    private void onSeatClicked(int position, View view) {
        if (listener != null){
            listener.onSeatClick(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MicViewHolder micHolder =(MicViewHolder) holder;
        // A seat with no queue info only gets its label; icon and click listener are cleared.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position-1);
        if (roomQueueInfo == null) {
            micHolder.micIcon.setOnClickListener(null);
            micHolder.micIcon.setImageDrawable(null);
            // Example: position 0 is labelled 房主位 and position 3 is labelled 3号麦.
            micHolder.posText.setText(position == 0 ? "房主位" : position+"号麦");
            return;
        }

        // cover is hidden in both branches, which differ only in the click listener and icon.
        if (roomQueueInfo.mChatRoomMember == null){
            micHolder.cover.setVisibility(View.GONE);
            // Only empty seats get a click listener. It reports the row position, which is one more
            // than the mic position looked up above.
            micHolder.micIcon.setOnClickListener(v -> onSeatClicked(position, v));
            micHolder.micIcon.setImageResource(R.drawable.icon_room_open_mic1);
        }else{
            micHolder.cover.setVisibility(View.GONE);
            // A recycled holder may carry the listener set for an empty seat, so occupied seats
            // clear it.
            micHolder.micIcon.setOnClickListener(null);
            micHolder.micIcon.setImageResource(R.drawable.icon_room_open_mic2);
        }
        if (position == 0){
            micHolder.posText.setText("房主位");
        }else{
            micHolder.posText.setText(position+"号麦");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_card_up_mic, viewGroup, false);
        return new MicViewHolder(view);
    }
    @Override
    public int getItemCount() {
        // The count is fixed, so positions 0 to 8 are bound however many seats AvRoomDataManager
        // holds.
        return 9;
    }
}

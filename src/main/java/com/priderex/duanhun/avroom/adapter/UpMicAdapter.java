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

/**
 * Always lists nine rows. Row i shows mic position i - 1, so row 0 (position -1) is labelled as
 * the owner seat and rows 1 to 8 as numbered seats.
 */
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

    private void onSeatClicked(int position, View view) {
        if (listener != null){
            listener.onSeatClick(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MicViewHolder holder1 =(MicViewHolder) holder;
        // A seat with no queue info only gets its label; icon and click listener are cleared.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i-1);
        if (roomQueueInfo == null) {
            holder1.micIcon.setOnClickListener(null);
            holder1.micIcon.setImageDrawable(null);
            holder1.posText.setText(i == 0 ? "房主位" : i+"号麦");
            return;
        }

        if (roomQueueInfo.mChatRoomMember == null){
            holder1.cover.setVisibility(View.GONE);
            // Only empty seats get a click listener. It reports the row index i, which is one more
            // than the mic position looked up above.
            holder1.micIcon.setOnClickListener(v -> onSeatClicked(i, v));
            holder1.micIcon.setImageResource(R.drawable.icon_room_open_mic1);
        }else{
            holder1.cover.setVisibility(View.GONE);
            holder1.micIcon.setOnClickListener(null);
            holder1.micIcon.setImageResource(R.drawable.icon_room_open_mic2);
        }
        if (i == 0){
            holder1.posText.setText("房主位");
        }else{
            holder1.posText.setText(i+"号麦");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_card_up_mic, viewGroup, false);
        return new MicViewHolder(inflate);
    }
    @Override
    public int getItemCount() {
        // Fixed at nine, independent of how many seats the room data holds.
        return 9;
    }
}

package com.priderex.duanhun.room.widget.listener;

/**
 * Told the uid of the room whose cell was tapped.
 */
public interface OnRoomItemClickListener {
    void onRoomItemClick(long uid);
}

/*
 * Pairs an AvRoomGameFragment with a position for use as an ItemOption item listener; the class
 * only stores these two final values.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_library.widget.ItemOption;

public final class RankItemCallback implements ItemOption.ItemListener {
    public final AvRoomGameFragment include;
    public final int top;

    public RankItemCallback(AvRoomGameFragment owner, int position) {
        this.include = owner;
        this.top = position;
    }
}

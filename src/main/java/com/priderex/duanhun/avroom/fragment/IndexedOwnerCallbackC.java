/*
 * Item listener carrying the AvRoomGameFragment it belongs to plus an index, each assigned once by
 * the constructor and never changed afterwards.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_library.widget.ItemOption;

/**
 * 持有所属 Fragment 和序号的选项回调
 */
public final class IndexedOwnerCallbackC implements ItemOption.ItemListener {
    public final AvRoomGameFragment owner;
    public final int index;

    public IndexedOwnerCallbackC(AvRoomGameFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}

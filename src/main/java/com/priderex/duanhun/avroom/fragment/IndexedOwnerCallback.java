/*
 * Item listener that holds the AvRoomGameFragment it belongs to and an index, both set once in the
 * constructor and final afterwards.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_library.widget.ItemOption;

/**
 * 持有所属 Fragment 和序号的选项回调
 */
public final class IndexedOwnerCallback implements ItemOption.ItemListener {
    public final AvRoomGameFragment owner;
    public final int index;

    public IndexedOwnerCallback(AvRoomGameFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

}

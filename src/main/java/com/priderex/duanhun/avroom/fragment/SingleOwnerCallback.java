/*
 * Item listener that keeps only the AvRoomGameFragment it belongs to, set once in the constructor
 * as a final field.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_library.widget.ItemOption;

/**
 * 持有所属 Fragment 的选项回调
 */
public final class SingleOwnerCallback implements ItemOption.ItemListener {
    public final AvRoomGameFragment owner;

    public SingleOwnerCallback(AvRoomGameFragment owner) {
        this.owner = owner;
    }
}

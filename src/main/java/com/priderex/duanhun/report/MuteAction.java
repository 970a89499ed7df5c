/*
 * Holds the room popup target for the mute entry, which UserCardMenu adds only for controlling
 * users.
 */
package com.priderex.duanhun.report;

import com.priderex.duanhun.avroom.widget.RoomPopupMarker;
import com.priderex.xchat_android_library.widget.ItemOption;

public final class MuteAction implements ItemOption.ItemListener {
    public final RoomPopupMarker target;

    public MuteAction(RoomPopupMarker target) {
        this.target = target;
    }
}

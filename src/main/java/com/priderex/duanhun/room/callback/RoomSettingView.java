/*
 * Callbacks for a room settings screen: the setting tabs and the room once loaded, changes to the
 * announcement or name text, and an updated room.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

public interface RoomSettingView extends MvpView {
    void onSettingTabsLoaded(List<RoomSettingTabInfo> info);

    void onSettingRoomLoaded(RoomInfo info);

    void onSettingAnnouncementChanged(String info);

    void onSettingNameChanged(String info);

    void onSettingRoomUpdated(RoomInfo info);
}

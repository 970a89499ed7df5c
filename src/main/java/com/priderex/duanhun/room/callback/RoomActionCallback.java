/*
 * Callbacks for a room screen. They cover room info being updated or changed, status and result
 * codes, and a loaded list of action dialog entries. They also cover an action starting,
 * refreshing or clearing, and text being accepted or rejected.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

public interface RoomActionCallback extends MvpView {

    void onRoomUpdated(RoomInfo info);

    void onStatusChanged(int code);

    void onActionsLoaded(List<ActionDialogInfo> info);

    void onActionStarted();

    void onRoomChanged(RoomInfo info);

    void onTextRejected(String message);

    void onTextAccepted(String msg);

    void onActionCleared();

    void onCodeReceived(int code, String msg);

    void onActionRefreshed();
}

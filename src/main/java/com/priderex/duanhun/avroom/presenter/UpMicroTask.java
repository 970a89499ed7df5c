/*
 * Runnable that postUpMicroPhone posts with a 50 ms delay. When it runs, it sends the seat request
 * through the presenter's homePartyModel with the room id as a string, and passes itself to an
 * UpMicroCallback.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 上麦任务
 */

class UpMicroTask implements Runnable {

    final HomePartyPresenter presenter;
    final int micPosition;
    final String uid;

    final RoomInfo roomInfo;
    /**
     * Holds the constructor's isInvite argument, which postUpMicroPhone fills with isAutoUpMic.
     */
    final boolean isKick;

    UpMicroTask(HomePartyPresenter presenter, int position, String account, RoomInfo roomInfo, boolean isInvite) {
        this.presenter = presenter;
        this.micPosition = position;
        this.uid = account;
        this.roomInfo = roomInfo;
        this.isKick = isInvite;
    }

    @Override
    public void run() {
        presenter.homePartyModel.upMicroPhone(micPosition, uid, String.valueOf(roomInfo.getRoomId()),isKick,new UpMicroCallback(this));
    }
}

/*
 * Wraps leaving a room for a RoomInfoCallback view. exitRoom asks the AvRoomModel created in the
 * constructor to leave the room and, on success, forwards the returned RoomInfo to the attached
 * view.
 */
package com.priderex.duanhun.home.presenter;

import com.priderex.duanhun.room.callback2.RoomInfoCallback;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.base.BasePresenter;

public class MainPresenter extends BasePresenter<RoomInfoCallback> {

    private final AvRoomModel avRoomModel;

    public MainPresenter() {
        avRoomModel = new AvRoomModel();
    }

    public void exitRoom() {
        avRoomModel.exitRoom2(new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                // The view may have detached before the asynchronous result arrives, so the null
                // check keeps the callback from touching it.
                if (getMvpView() != null) {
                    getMvpView().onRoomInfo(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }
}

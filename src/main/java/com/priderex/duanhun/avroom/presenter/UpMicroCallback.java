/*
 * Handles the server reply to an UpMicroTask's seat request. On success it passes the task's uid
 * and seat to the presenter's view, if one is attached, through onRedPacketReceived; a failure is
 * only logged.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.tencent.mars.xlog.Log;

class UpMicroCallback implements ResultCallback<String> {

    private static final String TAG = "HomePartyPresenter";

    final UpMicroTask task;

    UpMicroCallback(UpMicroTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String data) {
        Log.i(TAG, "用户%1$s上麦成功：%2$s", task.uid, data);
        if (task.presenter.getMvpView() != null) {
            task.presenter.getMvpView().onRedPacketReceived(task.uid,task.micPosition);
        }
    }

    @Override
    public void onFail(int code, String error) {
        Log.e(TAG, "用户%1$s上麦失败：%2$s----", task.uid, error);
    }
}

/*
 * Loads one page of public chat hall history, either the messages the user sent or the messages
 * that mention the user, and hands the result to the attached PublicChatHallListener view. Data
 * goes to appendMessages, and every failure path goes to showNotice.
 */
package com.priderex.duanhun.public_chat_hall.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.chathall.callback.PublicChatHallListener;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

import java.util.List;

public class PublicChatHallMyMessagePresenter extends BaseMvpPresenter<PublicChatHallListener> {

    /**
     * The Disposable returned by subscribe is not stored, hence the lint suppression; the page
     * number travels unchanged into handleResult.
     */
    @SuppressLint("CheckResult")
    public void loadHistoryMessages(int messageTypeIsMy, int page) {
        //类型1为自己发送的消息，其他为@我的消息
        (messageTypeIsMy == 1 ? PublicChatHallModel.get().getSentHistoryMessage(page)
                : PublicChatHallModel.get().getAitMeHistoryMessage(page))
                .compose(bindToLifecycle())
                .subscribe((response, throwable) -> handleResult(page, response, throwable));
    }


    private void handleResult(int page, ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (result != null) {
                if (result.isSuccess()) {
                    getMvpView().appendMessages((List) result.getData(), page);
                } else {
                    // Code and message are joined with no separator, so code 500 with message
                    // "busy" shows "500busy".
                    getMvpView().showNotice(result.getCode() + result.getMessage());
                }
            } else {
                getMvpView().showNotice("nothing is responded");
            }
        } else {
            getMvpView().showNotice(throwable.getMessage());
        }
    }
}

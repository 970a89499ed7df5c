/*
 * Loads pages of 20 messages of one type for the current uid from FCModel, wraps each in a
 * MsgListItem tagged with that type and hands them to the view, or reports an empty state on
 * failure.
 */
package com.priderex.duanhun.ui.im.presenter;

import com.priderex.duanhun.ui.im.adapter.MsgListItem;
import com.priderex.duanhun.ui.im.avtivity.FriendListView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.priderex.xchat_android_library.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MsgListPresenter extends BasePresenter<FriendListView> {

    /**
     * Next page to request, starting at 1. A refresh asks for page 1 and a success moves it to 2,
     * so the next non-refresh load asks for page 2.
     */
    private int pageIndex = 1;

    public void loadMsgList(final boolean refresh, final int type) {
        if (refresh) {
            pageIndex = 1;
        }
        FCModel.get().getMsgList(AuthModel.get().getCurrentUid(),
                type,
                pageIndex,
                20).subscribe(new SingleObserver<List<MsgListInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<MsgListInfo> msgListInfos) {
                // Advanced only on success, so a failed load retries the same page.
                pageIndex += 1;
                showMsgList(refresh, msgListInfos, type);
            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) {
                    getMvpView().showEmptyState(refresh);
                }
            }
        });

    }

    private void showMsgList(boolean refresh, List<MsgListInfo> msgListInfos, int type) {
        // A null result becomes an empty list, so the view still gets showItems, and a refresh
        // then clears it.
        if (msgListInfos == null) {
            msgListInfos = new ArrayList<>();
        }
        List<MsgListItem> msgListItems = new ArrayList<>();
        for (MsgListInfo msg : msgListInfos) {
            msgListItems.add(new MsgListItem(msg, type));
        }
        if (getMvpView() != null) {
            getMvpView().showItems(refresh, msgListItems);
        }
    }

}

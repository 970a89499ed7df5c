/*
 * Pages through the current user's friends from IMFriendModel, 15 per page, and reports each page
 * to FamilyFriendListView. Page 1 goes to the refresh callbacks and any other page to the
 * load-more callbacks. refresh and loadNextPage both go through loadFriendPage. Its loading flag
 * lets only one request run at a time. pageIndex is stored before subscribing, and the callbacks
 * read it to choose the view method.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.view.FamilyFriendListView;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FamilyFriendListPresenter extends BaseMvpPresenter<FamilyFriendListView> {

    private final int pageSize = 15;
    private int pageIndex = 1;
    private boolean loading = false;

    /**
     * While a request is pending, the stored pageIndex picks the failure callback, not targetPage.
     * For example, a refresh sent while page 3 is loading reports a load-more failure.
     */
    private void loadFriendPage(int targetPage) {
        if (loading) {
            if (getMvpView() == null) return;
            if (pageIndex == 1) {
                getMvpView().onRefreshFailed("正在加载,请稍后...");
            } else {
                getMvpView().onLoadMoreFailed("正在加载,请稍后...");
            }
            return;
        }
        // This is the only place pageIndex changes. loadNextPage therefore asks for one past the
        // page most recently requested.
        pageIndex = targetPage;
        loading = true;
        IMFriendModel.get().getMyFriendsUserInfos(pageIndex, pageSize)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the view check, so a detached view cannot
                        // leave later loads blocked.
                        loading = false;
                        if (getMvpView() == null) return;
                        if (pageIndex == 1) {
                            getMvpView().onRefreshFailed(e.getMessage());
                        } else {
                            getMvpView().onLoadMoreFailed(e.getMessage());
                        }
                    }
                    @Override
                    public void onSuccess(List<UserInfo> friends) {
                        // The flag is cleared before the view check here too. For example, after
                        // page 2 succeeds the next loadNextPage requests page 3.
                        loading = false;
                        if (getMvpView() == null) return;
                        if (pageIndex == 1) {
                            getMvpView().onRefreshSuccess(friends);
                        } else {
                            getMvpView().onLoadMoreSuccess(friends);
                        }
                    }
                });
    }

    public void loadNextPage() {
        loadFriendPage(pageIndex + 1);
    }

    public void refresh() {
        loadFriendPage(1);
    }
}

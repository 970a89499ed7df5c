/*
 * Serves online-member lists for the home party view, one page at a time, through
 * OnlineMemberView. Most public methods call HomePartyUserListModel and pass the resulting list
 * with its page index to onMemberResult. A failed page load goes to onMemberAdded with the error
 * message instead. scheduleRefresh is a separate 5-second delay guarded by the loading flag: it
 * fetches nothing and only clears the view's members when the timer fires.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.OnlineMemberView;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_core.room.model.HomePartyUserListModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p> 首页派对用户列表资源查询实现 </p>
 */
public class HomePartyUserListPresenter extends BaseMvpPresenter<OnlineMemberView> {

    private final HomePartyUserListModel model;
    /**
     * True while a scheduled refresh is waiting; cleared by the timer or by its error.
     */
    private boolean loading;

    public HomePartyUserListPresenter() {
        model = new HomePartyUserListModel();
    }

    private void showPageMembers(int index, List<OnlineChatMember> members) throws Exception {
        Log.i("HomePartyUserListPresenter", "第%1d页成员人数:%2d", index, members.size());
        if (getMvpView() != null) {
            getMvpView().onMemberResult(members, index);
        }
    }

    private void showMembers(int index, List<OnlineChatMember> members) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onMemberResult(members, index);
        }
    }

    /**
     * Fired by the 5-second timer; resets the guard first so a new refresh can be scheduled, then
     * clears the view's member list.
     */
    private void onRefreshTimeout(Long tick) throws Exception {
        loading = false;
        if (getMvpView() != null) {
            getMvpView().onMembersCleared();
        }
    }

    private void onRefreshError(Throwable throwable) throws Exception {
        loading = false;
    }

    /**
     * 显示请求结果
     */
    private void showUpdatedMembers(int index, List<OnlineChatMember> members) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onMemberResult(members, index);
        }
    }

    /**
     * 请求失败
     */
    private void onPageLoadFailed(int index, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Log.i("HomePartyUserListPresenter", "第%d页成员人数失败:%s", index, throwable.getMessage());

        if (getMvpView() != null) {
            getMvpView().onMemberAdded(throwable.getMessage(), index);
        }
    }

    /**
     * 延迟5秒后通知界面刷新成员列表，等待期间不重复触发
     */
    public void scheduleRefresh(String roomUid, List<OnlineChatMember> sortedUserList, int pageCount) {
        if (loading) {
            return;
        }
        loading = true;
        Single
                .timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(tick -> onRefreshTimeout(tick),
                        throwable -> onRefreshError(throwable));
    }

    /**
     * 用户上下麦后更新成员列表
     */
    public void updateMicMembers(String roomUid, boolean isUp, List<OnlineChatMember> hasMembers, int pageCount) {
        // The updated list is shown as page pageCount.
        model.onMemberDownUpMic(roomUid, isUp, hasMembers)
                .subscribe(onlineChatMembers -> showMembers(pageCount, onlineChatMembers));
    }

    /**
     * 更新用户是否是管理员
     */
    public void updateMemberManager(String roomUid, List<OnlineChatMember> members, boolean isSet, int pageIndex) {
        model.onUpdateMemberManager(roomUid, isSet, members)
                .subscribe(onlineChatMembers -> showUpdatedMembers(pageIndex, onlineChatMembers));
    }

    /**
     * 加载相应页的用户
     */
    public void loadPageMembers(int pageIndex, long sortDate, List<OnlineChatMember> members) {
        // On success the page is logged with its size and shown; on failure the error message and
        // page index go to onPageLoadFailed.
        model.getPageMembers(pageIndex, sortDate, members, true)
                .subscribe(onlineChatMembers -> showPageMembers(pageIndex, onlineChatMembers),
                        throwable -> onPageLoadFailed(pageIndex, throwable));
    }
}

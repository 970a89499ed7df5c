/*
 * Shows the current user's IM friends. On the first initiate, it reads the friend account IDs from
 * IMFriendModel, loads their UserInfo through UserModel, wraps each one in an unselected item and
 * gives the list to the adapter. The list is reloaded 250 ms after an EventBus UserInfo event. For
 * a relationship event with code 2, it is loaded from the accounts carried by the event. EventBus
 * registration lasts from onCreate to onDestroy, and the relationship subscription is kept in the
 * shared disposable set.
 */
package com.priderex.duanhun.chathall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallFriendItem;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RelationShipEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：公共聊天大厅@好友列表展示
 */

public class PublicChatHallFriendFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**公共聊天大厅好友列表适配器*/
    private PublicChatHallFriendListAdapter adapter = null;

     public static PublicChatHallFriendFragment newInstance() {
        return new PublicChatHallFriendFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus does not keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
    }

    private void loadFriendAccounts() {
        List<String> friendAccounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriendInfos(friendAccounts);
    }

    private void reloadFriends() {
        List<String> friendAccounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriendInfos(friendAccounts);
    }

    private void loadFriendInfos(List<String> imAccounts) {
        // A null or empty account list shows the no-friends status and sends no request.
        if (ListUtils.isEmpty(imAccounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        List<Long> uids = new ArrayList<>(imAccounts.size());
        for (String account : imAccounts) {
            // Each account must be a decimal number string, since Long.valueOf throws on anything
            // else.
            uids.add(Long.valueOf(account));
        }

        // The lookup is keyed by the account strings themselves.
        UserModel.get().loadUserInfoByUids(imAccounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in the shared set so the request is cancelled together with the
                        // fragment's other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        List<PublicChatHallFriendItem> list = new ArrayList<>();
                        // Items keep the order of the returned user list.
                        for (UserInfo userInfo: userInfos) {
                            PublicChatHallFriendItem item = new PublicChatHallFriendItem();
                            item.setUserInfo(userInfo);
                            list.add(item);
                        }
                        showFriends(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only shows the error text as a toast. The current list and
                        // status stay unchanged.
                        toast(e.getMessage());
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(UserInfo userInfo) {
        // recyclerView stays null until onFindViews runs, so events that arrive earlier are
        // ignored.
        if (recyclerView == null) {
            return;
        }
        // The reload is posted to run 250 ms later on the view's message queue, and it rereads the
        // full friend account list.
        recyclerView.postDelayed(() -> reloadFriends(), 250);
    }

    /**
     * Only events with code 2 are handled. Their accounts go through the same lookup as a full
     * load, so the adapter data becomes just those users.
     */
    private void onRelationShipEvent(RelationShipEvent event) {
        if (event.event == 2) {
            loadFriendInfos(event.accounts);
        }
    }

    /**
     * 显示好友
     */
    private void showFriends(List<PublicChatHallFriendItem> datas) {
        // Null or empty input shows the no-friends status instead of clearing the adapter.
        if (datas == null || datas.isEmpty()) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        // Clears any status view shown earlier before the rows appear.
        hideStatus();
        adapter.setNewData(datas);
    }

    @Override
    public void initiate() {
        refreshLayout.setEnabled(false);

        // The first call creates the adapter and starts the load. Later calls rebind the existing
        // adapter with a new layout manager and do not reload.
        if (adapter == null) {
            adapter = new PublicChatHallFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            loadFriendAccounts();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        //关系事件监听
        Disposable disposable = IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe(relationShipEvent -> onRelationShipEvent(relationShipEvent));
        // A new subscription is added on every initiate call, and each one stays active until the
        // shared set is cleared.
        mCompositeDisposable.add(disposable);
    }
}

/*
 * Shows the current user's IM friends and routes taps on them. initiate reads isSend and type from
 * the arguments, sets up the adapter, then loads friend accounts. Accounts are parsed to uids,
 * resolved by UserModel into a LinkedHashMap, flattened in map order and handed to the adapter.
 * Relationship events of code 2, IM login and any posted UserInfo reload the list. EventBus is
 * registered in onViewCreated and unregistered in onDestroyView.
 */
package com.priderex.duanhun.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RelationShipEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    private boolean isSend;
    /**
     * Set only in onAttach when the host is a SelectFriendActivity; while null, row and
     * send-button taps skip the selection callback.
     */
    private SelectFriendActivity selectFriendActivity;
    /**
     * The list last given to showUsers; onItemClick indexes into it, so it must stay aligned with
     * the adapter's rows.
     */
    private List<UserInfo> userList;
    private int type;

    /**
     * Keys must match those read in initiate; with no arguments isSend stays false and type 0.
     */
    public static FriendListFragment newInstance(boolean isSend, int type) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isSend);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    /**
     * Checks run in order: type 4 inside SelectFriendActivity hands the friend to that activity
     * even in send mode; otherwise send mode ignores the tap, type 5 opens the room chat screen
     * and other types open the regular chat.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (userList == null || userList.size() <= 0 || userList.get(position) == null) {
            return;
        }

        UserInfo userInfo = userList.get(position);
        if (type == 4 && selectFriendActivity != null) {
            selectFriendActivity.showAvatarOrGift(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
            return;
        }
        if (!isSend) {
            if (type == 5) {
                NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
            } else {
                NimP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
            }
        }
    }

    @Override public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override public void onSetListener() {
    }

    private void loadFriends() {
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        loadUsersByAccounts(accounts);
    }

    /**
     * The list is replaced by users for the event's accounts alone, not merged with the current
     * rows.
     */
    private void onRelationShipEvent(RelationShipEvent event) {
        if (event.event == 2) {
            loadUsersByAccounts(event.accounts);
        }
    }

    /**
     * userList is overwritten even with null, while the adapter receives only non-null lists.
     */
    private void showUsers(List<UserInfo> userInfos) {
        userList = userInfos;
        if (userInfos != null) {
            hideStatus();
            adapter.setNewData(userInfos);
        }
    }

    /**
     * EventBus delivers any posted LinkedHashMap here on the main thread, and loadUsersByAccounts
     * also calls it directly. A null or empty map gives an empty list, which clears the adapter
     * and leaves its empty view showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoMap(LinkedHashMap<Long, UserInfo> userInfoMap) {
        hideStatus();
        List<UserInfo> users = new ArrayList<>();
        if (userInfoMap != null && userInfoMap.size() > 0) {
            for (Map.Entry<Long, UserInfo> entrty : userInfoMap.entrySet()) {
                users.add(entrty.getValue());
            }
        }

        showUsers(users);
    }

    @SuppressLint("CheckResult")
    @Override public void initiate() {
        // Arguments are read after construction, so setSend and setType pass them to the adapter
        // before it is attached.
        adapter = new FriendListAdapter(getContext(), R.layout.list_item_friend, 19);
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type", 0);
        }
        adapter.setSend(isSend);
        adapter.setType(type);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Send-button taps read the row from the adapter's own data.
                if (selectFriendActivity != null) {
                    UserInfo userInfo = (UserInfo) adapter.getData().get(position);
                    selectFriendActivity.showAvatarOrGift(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
                }
            }
        });
        adapter.setHeaderAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // The first load runs before subscribing; bindToLifecycle ends the subscription with the
        // fragment's lifecycle.
        loadFriends();

        IMNetEaseManager.get().getRelationShipEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onRelationShipEvent);
    }

    /**
     * Each account becomes a uid through LevelUtils.parseLong, e.g. ["1001", "1002"] gives [1001,
     * 1002]; the returned map is rendered at once. Null accounts return early and keep the current
     * list.
     */
    public void loadUsersByAccounts(List<String> accounts) {
        if (accounts == null) {
            return;
        }
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            uids.add(LevelUtils.parseLong(accounts.get(i)));
        }

        LinkedHashMap<Long, UserInfo> linkedHashMap = UserModel.get().getCacheThenServerUserInfoMapByUidList(uids);
        onRequestUserInfoMap(linkedHashMap);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Any posted UserInfo reloads all friend accounts 250 ms later on the view's queue; the
        // event's content is unused.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUsersByAccounts(IMFriendModel.get().getMyFriendsAccounts());
            }
        }, 250);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginSuccess(LoginInfo loginInfo) {
        loadUsersByAccounts(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}

/*
 * Lists the current room's managers and lets the user remove one after a confirmation dialog.
 * onCreate builds the views and asks the presenter for the managers, and onUserListLoaded fills
 * the adapter and the count label. Confirming a removal calls markManager with false for the
 * current room. The presenter then reports the affected member through onMemberUpdated, which
 * drops matching rows from the adapter's own list and recounts.
 */
package com.priderex.duanhun.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.RoomMemberAdapter;
import com.priderex.duanhun.avroom.presenter.RoomManagerPresenter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.room.callback.UserListView;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * 管理员列表
 */
@RequiresPresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<UserListView, RoomManagerPresenter> implements RoomMemberAdapter.OnUserClickListener, UserListView {

    private RoomMemberAdapter adapter;
    private RecyclerView recyclerView;
    private TextView countView;

    @Override
    public void onMemberResult(int resultId, String account) {

    }

    /**
     * Shared by onCreate and the retry listener, so both go through the same query with the same
     * argument.
     */
    private void loadData() {
        getMvpPresenter().queryManagers(500);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomManagerListActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        countView = findViewById(R.id.count);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new RoomMemberAdapter(this);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 管理员列表回调
     * @param data
     */
    @Override
    public void onUserListLoaded(List<UserInfo> data) {
        // The status view is hidden first; the empty branch then shows its own no-data state
        // again.
        hideStatus();
        // A null or empty result is treated as "no managers" and the label is reset to 0.
        if (data != null && data.size() > 0) {
            adapter.setUsers(data);
            adapter.notifyDataSetChanged();
            countView.setText("管理员" + data.size() + "人");
        }else{
            showNoData("暂没有设置管理员");
            countView.setText("管理员0人");
        }
    }

    @Override
    public void onMemberUpdated(ChatRoomMember member) {
        // A null member is ignored, and no success toast is shown.
        if (member == null) {
            return;
        }
        List<UserInfo> users = adapter.getUsers();
        if (!ListUtils.isEmpty(users)) {
            hideStatus();
            // Removing through the iterator edits the adapter's list safely while it is being
            // walked; every user whose uid, as a string, equals the member's account is dropped,
            // including duplicates.
            ListIterator<UserInfo> iterator = users.listIterator();
            while (iterator.hasNext()) {
                UserInfo userInfo = iterator.next();
                if (Objects.equals(String.valueOf(userInfo.getUid()), member.getAccount())) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            // The count comes from the edited list, so removing one of 3 managers shows 2.
            countView.setText("管理员" + users.size() + "人");
            if (users.size()==0) {
                showNoData("暂没有设置管理员");
            }
        }else{
            showNoData("暂没有设置管理员");
            countView.setText("管理员0人");
        }
        // The toast appears for any non-null member, even when no row matched.
        toast("操作成功");
    }

    @Override
    public void onUserClick(final UserInfo user) {
        getDialogManager().showConfirmCancelDialog("是否将" + user.getNick() + "移除管理员列表？", true,
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // Without current room info, confirming does nothing and the dialog simply
                        // closes.
                        if (roomInfo != null) {
                            getMvpPresenter().markManager(roomInfo.getRoomId(), String.valueOf(user.getUid()), false);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The status view's retry shows loading and runs the same query again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        };
    }

    @Override
    public void onUserListCleared() {
        // The network check decides whether a cleared list means no managers or a connection
        // problem.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showNoData("暂没有设置管理员");
        } else {
            showNetworkErr();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_manager_list);
        initTitleBar("管理员");
        // initViews must run before loadData, because the load callbacks write to adapter and
        // countView.
        initViews();
        showLoading();
        loadData();
    }
}

/*
 * Lists the current room's blacklist, loaded through RoomBlackPresenter, and lets the user take
 * people off it. Removal goes through a confirm dialog and then the presenter. The list then
 * shrinks in onChatMemberChanged, which drops the matching entry, updates the count label and
 * shows the empty state when nothing is left. The activity also listens on EventBus for String
 * events and closes itself when one carries the current user's uid.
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
import com.priderex.duanhun.room.callback.RoomUserView;
import com.priderex.duanhun.avroom.adapter.RoomBlackAdapter;
import com.priderex.duanhun.avroom.presenter.RoomBlackPresenter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间黑名单列表
 */
@CreatePresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<RoomUserView, RoomBlackPresenter>
        implements RoomUserView, RoomBlackAdapter.OnRemoveListener {
    private RecyclerView recyclerView;
    private RoomBlackAdapter adapter;
    private TextView countView;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomBlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        initTitleBar("黑名单");
        initViews();
        EventBus.getDefault().register(this);
        showLoading();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on EventBus. The text is parsed as a uid, and when it equals
     * the logged-in user's uid the screen closes and shows the remove_room_manager toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberBeRemoveManager(String removeMemberNick) {
        long currentUid = AuthModel.get().getCurrentUid();
        long uid = LevelUtils.stringToLong(removeMemberNick);
        if (currentUid == uid) {
            finish();
            toast(R.string.remove_room_manager);
        }
    }

    private void initViews() {
        countView = findViewById(R.id.count);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new RoomBlackAdapter(R.layout.list_item_room_black, 19);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        getMvpPresenter().queryBlackList(500);
    }


    /**
     * Nothing is sent if there is no current room. After the user confirms, the uid goes to the
     * presenter as a string, together with false.
     */
    @Override
    public void onRemove(UserInfo userInfo) {
        getDialogManager().showConfirmCancelDialog("是否将" + userInfo.getNick() + "移除黑名单列表？",
                true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        RoomInfo roomInfo=AvRoomDataManager.get().mCurrentRoomInfo;
                        if(roomInfo!=null) {
                            getMvpPresenter().markBlackList(roomInfo.getRoomId(), String.valueOf(userInfo.getUid()), false);
                        }
                    }
                });
    }

    /**
     * A null or empty result shows the empty state and a count of 0. Otherwise the adapter's data
     * is replaced and the label reads, for example, "黑名单3人" for three users.
     */
    @Override
    public void onUsersLoaded(List<UserInfo> list) {
        hideStatus();
        if (list != null && list.size() > 0) {
            adapter.setNewData(list);
            countView.setText(new StringBuilder().append("黑名单").append(list.size())
                    .append("人").toString());
        } else {
            showNoData("暂没有设置黑名单");
            countView.setText("黑名单0人");
        }
    }

    /**
     * Picks between the empty-state view and the network error view based on current connectivity.
     */
    @Override
    public void onUsersRefreshed() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showNoData("暂没有设置黑名单");
        } else {
            showNetworkErr();
        }
    }

    /**
     * Removes every entry whose uid, as text, equals the member's account, whatever value add
     * holds. Example: account "1001" with entries 1001 and 1002 leaves only 1002 and a label of
     * "黑名单1人". The success toast shows in every case except a null member.
     */
    @Override
    public void onChatMemberChanged(ChatRoomMember member, boolean add) {
        if (member == null) {
            return;
        }
        List<UserInfo> data = adapter.getData();
        if (!ListUtils.isEmpty(data)) {
            hideStatus();
            // A list iterator lets entries be removed from the adapter's data while walking it;
            // notifyDataSetChanged then redraws the whole list.
            ListIterator<UserInfo> iterator = data.listIterator();
            while (iterator.hasNext()) {
                UserInfo userInfo = iterator.next();
                if (Objects.equals(String.valueOf(userInfo.getUid()), member.getAccount())) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            countView.setText(new StringBuilder().append("黑名单")
                    .append(data.size()).append("人").toString());
            if (data.size() == 0) {
                showNoData("暂没有设置黑名单");
            }
        } else {
            showNoData("暂没有设置黑名单");
            countView.setText("黑名单0人");
        }
        toast("操作成功");
    }

    @Override
    public void onUserActionResult(int code, String action, boolean add) {

    }

    /**
     * Retry action for the error and empty views: it shows loading and queries the list again.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        };
    }
}

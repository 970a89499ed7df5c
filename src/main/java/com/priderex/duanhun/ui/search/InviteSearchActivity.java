/*
 * Searches the room's online members without a server-side search. Each search fetches a members
 * page and filters it locally by exact account or by nick substring. The matches then replace the
 * adapter's rows. Picking one finishes the screen with the member's account as its result.
 */
package com.priderex.duanhun.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.RoomInviteAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.room.model.RoomInviteModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 抱上麦时搜索房间内的用户：按账号(ID)或昵称在当前在线成员中查找，选中后以结果码 100 带回 "account"
 * （RoomInviteActivity 以请求码 200 打开本页，收到后再交给它的调用方）
 */
public class InviteSearchActivity extends BaseActivity implements View.OnClickListener, RoomInviteAdapter.OnInviteListener {

    private EditText searchEdit;
    private RoomInviteAdapter adapter;
    private final RoomInviteModel inviteModel = new RoomInviteModel();

    public static void start(Activity activity) {
        // The caller receives the result in onActivityResult under request code 200.
        activity.startActivityForResult(new Intent(activity, InviteSearchActivity.class), 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_search);
        initTitleBar("搜索");
        searchEdit = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new RoomInviteAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            // Surrounding spaces are trimmed, so a key of only spaces counts as empty.
            search(searchEdit.getText().toString().trim());
        }
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            toast("请输入搜索内容");
            return;
        }
        hideIME();
        // The subscription is kept in the base activity's composite disposable, and results are
        // handled on the main thread because they update the list.
        mCompositeDisposable.add(inviteModel.getPageMembers(1, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(members -> showResult(key, members),
                        throwable -> toast(throwable.getMessage())));
    }

    private void showResult(String key, List<ChatRoomMember> members) {
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : members) {
            // The account must match exactly, while the nick only has to contain the key,
            // case-sensitively. For example, the key "12" matches account "12" but not "123", and
            // it matches the nick "a12b". Members with no nick can match only by account.
            if (key.equals(member.getAccount())
                    || (member.getNick() != null && member.getNick().contains(key))) {
                found.add(member);
            }
        }
        // The old rows are cleared first, so each search replaces the previous results rather than
        // adding to them.
        adapter.getMembers().clear();
        adapter.addMembers(found);
        if (found.isEmpty()) {
            toast("房间内没有找到该用户");
        }
    }

    @Override
    public void onInvite(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("account", chatRoomMember.getAccount());
        // The member's account is returned under the key "account" with result code 100.
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter is disposed before the activity is torn down.
            adapter.dispose();
        }
        super.onDestroy();
    }
}

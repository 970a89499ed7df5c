/*
 * Shows the chat room's online members as a paged list so the user can pick one, and returns that
 * member's account to the activity that started this screen. The presenter loads pages and reports
 * back through the ChatRoomMemberView callbacks. Those callbacks keep the page counter in step and
 * end the pull-to-refresh or load-more spinner. A refresh restarts from page 1 with a time cursor
 * of 0, and load-more uses the last listed member's enter time as the cursor. A choice made in the
 * adapter or in the search screen is sent back through the same result path.
 */
package com.priderex.duanhun.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.RoomInviteAdapter;
import com.priderex.duanhun.avroom.presenter.RoomInvitePresenter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.room.callback.ChatRoomMemberView;
import com.priderex.duanhun.room.callback.RoomCallbackUtils;
import com.priderex.duanhun.ui.search.InviteSearchActivity;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@RequiresPresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<ChatRoomMemberView, RoomInvitePresenter>
        implements ChatRoomMemberView, RoomInviteAdapter.OnInviteListener, RoomInviteAdapter.OnCountChangedListener {

    /**
     * Slot index taken from the "position" extra, defaulting to Integer.MIN_VALUE when it is
     * missing, and echoed back unchanged in the result so the caller knows which slot the account
     * is for.
     */
    private int position;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoomInviteAdapter adapter;

    /**
     * Page number for the next request: each loaded page sets it to the page just delivered, then
     * adds one.
     */
    private int page = 1;

    /**
     * Sends the current page together with a time cursor: 0 for a fresh list, or the last member's
     * enter time when loading more.
     */
    private void loadMembers(long time) {
        getMvpPresenter().loadPageMembers(page, time);
    }

    /**
     * The caller must handle request code 200, and the chosen member arrives with result code 100
     * from returnAccount.
     */
    public static void startForResult(FragmentActivity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onMemberAdded(String account, int currentPage) {
        this.page = currentPage;
        if (currentPage == 1) {
            refreshLayout.finishRefresh(0);
            showNoData(getString(R.string.data_error));
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onCountChanged(int resultId) {
        // A count of 0 means the adapter has nothing left to show, so the empty state replaces the
        // list.
        if (resultId == 0) {
            showNoData();
        }
    }

    @Override
    public void onInvite(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        returnAccount(member.getAccount());
    }

    public void reloadMembers() {
        page = 1;
        loadMembers(0);
    }

    /**
     * Sets result code 100 with the account and the original position, then closes, so every pick
     * leaves this screen.
     */
    private void returnAccount(String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("position", position);
        setResult(100, intent);
        finish();
    }

    @Override
    public void onChatMembersLoaded(List<ChatRoomMember> members, int currentPage) {
        // Trusts the page number reported with the data rather than the local counter.
        page = currentPage;
        if (currentPage == 1) {
            // The adapter's existing list is cleared in place before page 1 is added, so a refresh
            // replaces the rows instead of appending to them.
            List<ChatRoomMember> old = adapter.getMembers();
            if (!ListUtils.isEmpty(old)) {
                old.clear();
            }
            refreshLayout.finishRefresh(0);
            if (ListUtils.isEmpty(members)) {
                showNoData("暂无可抱用户");
            } else {
                hideStatus();
                adapter.addMembers(members);
            }
        } else {
            refreshLayout.finishLoadMore(0);
            if (!ListUtils.isEmpty(members)) {
                adapter.addMembers(members);
            }
        }
        // For example, when page 1 is delivered, page becomes 2, so the next load-more asks for
        // page 2.
        page++;
    }

    @Override
    public void onMemberResult(List<OnlineChatMember> members, int currentPage) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 200, result code 100 and a non-empty account is forwarded
        // through returnAccount, which attaches this screen's position before closing.
        if (requestCode == 200
                && resultCode == 100) {
            if (data != null && data.getExtras() != null) {
                String account = data.getExtras().getString("account");
                if (!TextUtils.isEmpty(account)) {
                    returnAccount(account);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_invite);

        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        initTitleBar(getString(R.string.title_online));
        Intent intent = getIntent();

        // 标题栏搜索按钮
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                InviteSearchActivity.start(RoomInviteActivity.this);
            }
        });

        // Must run before any pick can happen, because returnAccount reads position.
        if (intent != null) {
            position = intent.getIntExtra("position", Integer.MIN_VALUE);
        }
        adapter = new RoomInviteAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setCountListener(this);

        // Both branches check the network first and end the spinner at once when it is down, so
        // the layout never stays stuck in loading.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    RoomInviteActivity.this.refreshLayout.finishLoadMore();
                    return;
                }
                List<ChatRoomMember> members = adapter.getMembers();
                // With no members listed, no cursor exists, so load-more just ends.
                if (ListUtils.isEmpty(members)) {
                    RoomInviteActivity.this.refreshLayout.finishLoadMore();
                } else {
                    // 以最后一个成员的进入时间作为下一页的起点
                    loadMembers(members.get(members.size() - 1).getEnterTime());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    RoomInviteActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                reloadMembers();
            }
        });

        // The loading state stays until the first callback calls hideStatus or showNoData.
        showLoading();

        reloadMembers();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Released before super.onDestroy, while the adapter is still reachable.
            adapter.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        reloadMembers();
    }

    @Override
    public void onMembersCleared() {
        // Attaches this activity again through RoomCallbackUtils when the member list is cleared.
        RoomCallbackUtils.attachCallback(this);
    }
}

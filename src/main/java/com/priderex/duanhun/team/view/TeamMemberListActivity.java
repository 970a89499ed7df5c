/*
 * Lists the members of one team, which is passed in as a serialized TeamInfo, with
 * pull-to-refresh, paging and member removal. Every full load goes through loadTeamMembers. It
 * runs on each resume, refresh, retry and successful removal, resets the title count from the
 * response and replaces the adapter data. onLoadMoreRequested appends the presenter's next page.
 * Removal asks for confirmation in a dialog with part of its text highlighted, then has the
 * presenter kick the member and reloads on success. All subscriptions are added to
 * mCompositeDisposable.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.team.adapter.TeamMemberListAdapter;
import com.priderex.duanhun.team.presenter.TeamMemberListPresenter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@PresenterBinding(TeamMemberListPresenter.class)
public class TeamMemberListActivity extends BaseMvpActivity<MemberListView, TeamMemberListPresenter> implements MemberListView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TeamMemberListAdapter adapter;
    /**
     * Read from KEY_EXTRA_1 in onCreate; its id is sent with the presenter requests.
     */
    private TeamInfo teamInfo;

    /**
     * The TeamInfo goes under KEY_EXTRA_1, the key onCreate reads back.
     */
    public static void start(Activity context, TeamInfo team) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_EXTRA_1", team);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_team_member_list);
        // The title first shows the count from the passed TeamInfo, or 0 without one;
        // loadTeamMembers replaces it with the server's count.
        initTitleBar(getString(R.string.family_group_member_list, String.valueOf(teamInfo == null ? 0 : teamInfo.getMemberCount())));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
            @Override
            public void performAction(View view) {
                // Search opens with the same TeamInfo so results use the same team id and removal
                // rules.
                TeamMemberSearchActivity.start(TeamMemberListActivity.this, teamInfo);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty; rows arrive from loadTeamMembers, which onResume calls.
        adapter = new TeamMemberListAdapter(this, null, teamInfo.isFamilyGroup());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The remove callback is wired only when team info exists, since removal needs its id.
        if (teamInfo != null) {
            adapter.setListener(member -> onRemoveMemberRequested(member));
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyTeamMember familyTeamMember = TeamMemberListActivity.this.adapter.getItem(position);
                // A null item is ignored; otherwise the member's uid opens their homepage.
                if (familyTeamMember == null) {
                    return;
                }
                PersonalHomepageActivity.IntentLauncher.start(TeamMemberListActivity.this, familyTeamMember.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onRemoveMemberRequested(FamilyTeamMember member) {
        showRemoveDialog(member);
    }

    private void showRemoveDialog(final FamilyTeamMember member) {
        getDialogManager().showOkCancelDialog(buildRemoveMessage(member), new CommonDialog.ActionCallback() {
            @Override
            public void onOk() {
                // doOnSuccess runs before the observer's onSuccess, so the reload starts before
                // the success toast appears.
                getMvpPresenter().kickOutMember(String.valueOf(member.getUid()), teamInfo.getId())
                        .doOnSuccess(TeamMemberListActivity.this::reloadMembers)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String response) {
                                toast("移除成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });
    }

    private void reloadMembers(String response) throws Exception {
        loadTeamMembers();
    }

    /**
     * Colors the characters from index 5 up to length minus 5, end excluded; e.g. a 16-character
     * message colors indices 5 to 10. The message needs at least 10 characters, or the start would
     * pass the end and setSpan would throw.
     */
    private CharSequence buildRemoveMessage(FamilyTeamMember member) {
        final String noticeMessage = getString(R.string.tips_remove_member_from_group, member.getNick());
        final int startIndex = 5;
        final int endIndex = noticeMessage.length() - 5;
        final int colorId = R.color.color_725bfe;
        SpannableStringBuilder ssb = new SpannableStringBuilder(noticeMessage);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorId)),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        loadTeamMembers();
    }

    /**
     * Shows the loading state and the refresh spinner. On success it stops the spinner, sets the
     * title from the response count and shows the members. On error it toasts, stops the spinner
     * and shows the network-error state.
     */
    private void loadTeamMembers() {
        showLoading();
        refreshLayout.setRefreshing(true);
        getMvpPresenter().refreshMemberList(teamInfo.getId())
                .subscribe(new SingleObserver<RespTeamMember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespTeamMember teamMember) {
                        refreshLayout.setRefreshing(false);
                        initTitleBar(getString(R.string.family_group_member_list, String.valueOf(teamMember.getCount())));
                        showMembers(teamMember.getMembers());
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        showNetworkErr();
                    }
                });
    }

    public void showMembers(List<FamilyTeamMember> members) {
        // A null or empty result shows the no-data state and leaves the adapter's data as it was.
        if (!CollectionUtils.isEmpty(members)) {
            hideStatus();
            adapter.setNewData(members);
        } else {
            showNoData();
        }
    }

    @Override
    public void onRetryLoad() {
        loadTeamMembers();
    }

    @Override
    public void onLoadMoreRequested() {
        // A missing TeamInfo sends a null id. A non-empty page is appended and marked complete; an
        // empty page ends paging with the footer hidden; an error marks the load as failed.
        getMvpPresenter().loadNextPage(teamInfo == null ? null : teamInfo.getId())
                .subscribe(new SingleObserver<RespTeamMember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespTeamMember teamMember) {
                        List<FamilyTeamMember> members = teamMember.getMembers();
                        if (!CollectionUtils.isEmpty(members)) {
                            adapter.addData(members);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from search or a member's
        // homepage.
        loadTeamMembers();
    }

    @Override
    public void onRefresh() {
        loadTeamMembers();
    }
}

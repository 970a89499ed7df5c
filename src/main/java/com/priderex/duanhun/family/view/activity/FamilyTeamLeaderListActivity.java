/*
 * Shows the family's group leaders in a swipe-refreshable, pageable list, and lets the user open a
 * leader's homepage, remove a leader after a confirm dialog, or go to the add-leader screen.
 * loadData fetches the first page through the presenter's refresh single and passes the members to
 * showMembers, which replaces the adapter data and switches between the tip and the empty state.
 * onLoadMoreRequested appends further pages from loadNextPage. loadData runs on every onResume and
 * every swipe, so coming back from the add screen reloads the list. onCreate must have assigned
 * refreshLayout, tipView and leaderAdapter before loadData runs.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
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
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.family.presenter.FamilyTeamLeaderListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyTeamLeaderListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Every getMvpPresenter() cast to FamilyTeamLeaderListPresenter in this class relies on this
 * binding.
 */
@PresenterBinding(FamilyTeamLeaderListPresenter.class)
public class FamilyTeamLeaderListActivity extends BaseMvpActivity implements BaseView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView memberRecyclerView;
    private FamilyTeamLeaderListAdapter leaderAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView tipView;

    /**
     * Takes no arguments; the extras Bundle is empty and nothing is read from it in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyTeamLeaderListActivity.class);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    /**
     * Replaces the whole list with the first page. On success it stops the spinner and hands the
     * members to showMembers. On error it toasts the message, stops the spinner and shows the
     * network error state, leaving the current rows in the adapter.
     */
    private void loadData() {
        showLoading();
        refreshLayout.setRefreshing(true);
        ((FamilyTeamLeaderListPresenter) getMvpPresenter())
                .refresh()
                .subscribe(new SingleObserver<RespFamilymember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription's Disposable is added to the base class's shared
                        // mCompositeDisposable.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilymember respFamilymember) {
                        refreshLayout.setRefreshing(false);
                        // getMembers() may be null or empty; showMembers turns both into the empty
                        // state.
                        showMembers(respFamilymember.getMembers());
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        showNetworkErr();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_family_team_leader_list);
        initTitleBar(getString(R.string.family_team_leader_manager_title));
        // No result is read back from the add screen; the new leader appears because onResume
        // calls loadData.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_add) {
            @Override
            public void performAction(View view) {
                FamilyAddLeaderActivity.start(FamilyTeamLeaderListActivity.this);
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        memberRecyclerView = findViewById(R.id.rv_member);
        tipView = findViewById(R.id.tv_tip);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no rows; data arrives through showMembers after the first onResume.
        leaderAdapter = new FamilyTeamLeaderListAdapter(this, null);
        leaderAdapter.setEnableLoadMore(true);
        leaderAdapter.setOnLoadMoreListener(this, memberRecyclerView);
        leaderAdapter.setOnLeaderClickListener(new FamilyTeamLeaderListAdapter.OnLeaderClickListener() {
            @Override
            public void onAvatarClick(FamilyMemberInfo member) {
                PersonalHomepageActivity.IntentLauncher.start(FamilyTeamLeaderListActivity.this, member.getUid());
            }

            @Override
            public void onRemoveClick(FamilyMemberInfo member) {
                String tip = getString(R.string.family_remove_leader_tip, member.getName());
                // The colour span uses fixed offsets, from 21 to tip.length() - 5. The formatted
                // template must therefore put the name after exactly 21 characters and leave 5
                // after it. For example, a 30-character tip colours characters 21 to 24.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
                // highlight the member name inside the tip text
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FamilyTeamLeaderListActivity.this, R.color.color_725bfe)), 21, tip.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Only confirming acts. The uid is sent as a String. Failure only toasts and keeps
                // the list as it is.
                getDialogManager().showConfirmDialog(spannableStringBuilder, new CommonDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        ((FamilyTeamLeaderListPresenter) getMvpPresenter())
                                .removeGroup2(String.valueOf(member.getUid()))
                                .doOnSuccess(s -> loadData())
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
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
        });

        // The adapter is attached last, after its load-more and click listeners are wired.
        memberRecyclerView.setAdapter(leaderAdapter);
    }

    /**
     * Appends the next page. A null or empty page ends paging with loadMoreEnd(true). A non-empty
     * page is appended and load-more is re-armed. On error a toast is shown and the load is marked failed.
     */
    @Override
    public void onLoadMoreRequested() {
        ((FamilyTeamLeaderListPresenter) getMvpPresenter())
                .loadNextPage()
                .subscribe(new SingleObserver<RespFamilymember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilymember respFamilymember) {
                        List<FamilyMemberInfo> members = respFamilymember.getMembers();
                        if (!CollectionUtils.isEmpty(members)) {
                            leaderAdapter.addData(members);
                            leaderAdapter.loadMoreComplete();
                        } else {
                            leaderAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        leaderAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads only the first page, through the same path as onResume.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate. It repeats on every return to the
        // screen.
        loadData();
    }

    /**
     * With members, the tip says that adding a leader also creates a group chat, the status
     * overlay is hidden and the rows are replaced. With null or empty members, the tip says the
     * family has no leaders yet, the no-data state is shown and the adapter is emptied.
     */
    public void showMembers(List<FamilyMemberInfo> members) {
        if (!CollectionUtils.isEmpty(members)) {
            tipView.setText("新增群组长后,家族自动新增一个群聊小组");
            hideStatus();
            leaderAdapter.setNewData(members);
        } else {
            tipView.setText("家族还没有群组长");
            showNoData();
            leaderAdapter.setNewData(null);
        }
    }
}

/*
 * Lists pending requests to leave either the whole family or one group, with pull-to-refresh,
 * paging and approval. onCreate sets the mode once, depending on whether a "groupId" extra is
 * present. isFamilyMode then picks the title, the confirmation text and the FamilyModel approval
 * call, and decides whether the presenter receives null or the groupId. An approval asks for
 * confirmation first and reloads the first page on success. Every subscription joins
 * mCompositeDisposable.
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

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.family.presenter.FamilyLeaveListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyLeaveListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyLeaveListPresenter.class)
public class FamilyLeaveListActivity extends BaseMvpActivity
        implements BaseView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FamilyLeaveListAdapter adapter;
    /**
     * Null in family mode; otherwise it is the group passed to the presenter and to the group
     * approval call.
     */
    private String groupId;
    private boolean isFamilyMode = false;

    /**
     * No extras are set, so groupId stays null and the screen opens in family mode.
     */
    public static void startFamilyLeaveList(Context context) {
        Intent intent = new Intent(context, FamilyLeaveListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, FamilyLeaveListActivity.class);
        Bundle bundle = new Bundle();
        // The id is stored as a Serializable, but it is a String, so getStringExtra in onCreate
        // reads it back.
        bundle.putSerializable("groupId", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_leave_list);

        groupId = getIntent().getStringExtra("groupId");
        // Group mode is chosen whenever an id was passed, even an empty one.
        if (groupId != null) {
            isFamilyMode = false;
            initTitleBar(getString(R.string.family_group_leave_manager));
        } else {
            isFamilyMode = true;
            initTitleBar(getString(R.string.family_leave_manager_title));
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rv_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty, and scrolling to its end calls onLoadMoreRequested.
        adapter = new FamilyLeaveListAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setLeaveClickListener(new FamilyLeaveListAdapter.LeaveClickListener() {
            @Override
            public void onAvatarClick(FamilyApplyExitInfo leaveMember) {
                // 用户点击头像进入个人 详细资料
                PersonalHomepageActivity.IntentLauncher.start(FamilyLeaveListActivity.this, leaveMember.getUid());
            }

            @Override
            public void onAgree(FamilyApplyExitInfo leaveMember) {
                String tip;
                String leaveMemberName = leaveMember.getNick();
                if (isFamilyMode) {
                    tip = getString(R.string.family_allowed_member_leave_from_family_tip, leaveMemberName);
                } else {
                    tip = getString(R.string.family_allowed_member_leave_from_group_tip, leaveMemberName);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FamilyLeaveListActivity.this, R.color.color_725bfe)),
                        5, tip.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                getDialogManager().showOkCancelDialog(builder, new CommonDialog.ActionCallback() {
                    @Override
                    public void onOk() {
                        Single<String> single;
                        if (isFamilyMode) {
                            // Sends the request's own id, not the uid that the avatar click uses.
                            single = FamilyModel.Instance().agreeAndRemoveFromFamily(String.valueOf(leaveMember.getId()));
                        } else {
                            single = FamilyModel.Instance().agreeAndRemoveFromGroup(String.valueOf(leaveMember.getId()), groupId);
                        }
                        // Errors are toasted in doOnError, and the empty error consumer stops
                        // RxJava from treating them as unhandled. A success reloads the first
                        // page, so the approved request drops out of the list.
                        single.doOnSubscribe(disposable -> mCompositeDisposable.add(disposable))
                                .doOnSuccess(s -> loadData()).doOnError(error -> toast(error.getMessage()))
                                .subscribe(s -> { }, error -> { });

                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);

        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Shows the loading status and the spinner, then replaces the list through showLeaveApplies;
     * family mode passes null instead of a groupId.
     */
    private void loadData() {
        showLoading();
        swipeRefreshLayout.setRefreshing(true);
        ((FamilyLeaveListPresenter) getMvpPresenter()).reloadLeaveList(isFamilyMode ? null : groupId)
                .subscribe(new SingleObserver<List<FamilyApplyExitInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyApplyExitInfo> data) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLeaveApplies(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        swipeRefreshLayout.setRefreshing(false);
                        showNetworkErr();
                    }
                });
    }

    public void showLeaveApplies(List<FamilyApplyExitInfo> data) {
        // A null or empty result shows the no-data status but leaves any earlier rows in the
        // adapter.
        if (!CollectionUtils.isEmpty(data)) {
            hideStatus();
            adapter.setNewData(data);
        } else {
            showNoData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        ((FamilyLeaveListPresenter) getMvpPresenter()).loadNextLeaveList(isFamilyMode ? null : groupId)
                .subscribe(new SingleObserver<List<FamilyApplyExitInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyApplyExitInfo> data) {
                        if (!CollectionUtils.isEmpty(data)) {
                            adapter.addData(data);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page ends paging, so no further load-more requests are
                            // made.
                            adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // Marks the failure on the load-more footer instead of ending paging.
                        adapter.loadMoreFail();
                    }
                });
    }
}

/*
 * Shows the current user's family members as a paged list, with pull-to-refresh, a search action
 * and per-member removal. loadMembers fetches the first page through the presenter, writes the
 * member count from the response into the title and replaces the adapter data. onLoadMoreRequested
 * appends each later page. Removal goes through a confirm dialog, then the presenter's kickOut,
 * then a full reload. onResume, pull-to-refresh, the status-view retry and the view callback
 * refreshMemberList all call loadMembers. Every subscription is added to mCompositeDisposable.
 */
package com.priderex.duanhun.family.view.activity;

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
import com.priderex.duanhun.family.presenter.FamilyMemberListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberListAdapter;
import com.priderex.duanhun.family.view.FamilyMemberListView;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Des:家族的成员管理
 */
@PresenterBinding(FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyMemberListView,FamilyMemberListPresenter> implements FamilyMemberListView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once in onCreate. It only supplies the member count shown in the title until the first
     * load returns.
     */
    FamilyInfo familyInfo;

    /**
     * Builds the confirm-dialog text with the member name in the highlight colour. The span runs
     * from index 5 to five characters before the end, so a 14-character tip colours characters 5
     * to 8. This assumes the tip is at least 10 characters long.
     */
    private CharSequence createRemoveTip(FamilyMemberInfo info) {
        String tips = getString(R.string.tips_remove_member_from_family, info.getName());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe));
        // highlight the member name between the fixed prefix and suffix of the tip
        spannableString.setSpan(foregroundColorSpan, 5, tips.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Nothing is sent until the user presses OK. Cancel leaves the list untouched.
     */
    private void confirmRemoveMember(FamilyMemberInfo info) {
        getDialogManager().showOkCancelDialog(createRemoveTip(info), new CommonDialog.ActionCallback() {

            @Override
            public void onOk() {
                // doOnSuccess runs reload before the observer's onSuccess, so the list reload
                // starts before the success toast appears. If reload throws, the error reaches
                // onError instead.
                getMvpPresenter().kickOut(info).doOnSuccess(s -> reload(s)).subscribe(new SingleObserver<String>() {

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

            // The result string from kickOut is ignored. The whole first page is fetched again,
            // which also refreshes the count in the title.
            private void reload(String s) throws Exception {
                loadMembers();
            }
        });
    }

    /**
     * The bundle is empty. This screen reads no extras and gets its family from FamilyModel.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, FamilyMemberListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts both the status loading view and the swipe spinner. Both success and error stop the
     * spinner. On success the title and list are refreshed. On error a toast is shown and the
     * status view switches to the network-error state.
     */
    private void loadMembers() {
        showLoading();
        swipeRefreshLayout.setRefreshing(true);
        getMvpPresenter().reloadMembers().subscribe(new SingleObserver<RespFamilymember>() {

            @Override
            public void onSuccess(RespFamilymember member) {
                swipeRefreshLayout.setRefreshing(false);
                // Replaces the count taken from the cached family in onCreate with the count from
                // the server response.
                initTitleBar(getString(R.string.family_member_list, String.valueOf(member.getCount())));
                showMembers(member.getMembers());
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                showNetworkErr();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * A non-empty list replaces the adapter data. A null or empty list shows the no-data state and
     * leaves any old adapter items in place.
     */
    public void showMembers(List<FamilyMemberInfo> list) {
        if (!CollectionUtils.isEmpty(list)) {
            hideStatus();
            adapter.setNewData(list);
        } else {
            showNoData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the user has no cached family, the title shows 0 until the first load completes.
        familyInfo = FamilyModel.Instance().getMyFamily();
        setContentView(R.layout.activity_family_list_member);
        initTitleBar(getString(R.string.family_member_list, String.valueOf(familyInfo == null ? 0 : familyInfo.getMemberCount())));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {

            @Override
            public void performAction(View view) {
                FamilyMemberSearchActivity.start(FamilyMemberListActivity.this);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data. onCreate never loads members itself; the first load
        // comes from onResume, which always follows onCreate.
        adapter = new FamilyMemberListAdapter(this, null);
        adapter.setEnableLoadMore(true);
        // Binds paging to this RecyclerView. Scrolling near the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnRemoveMemberListener(new FamilyMemberListAdapter.OnRemoveMemberListener() {

            @Override
            public void onRemoveMember(FamilyMemberInfo info) {
                confirmRemoveMember(info);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field rather than the callback's raw adapter
                // parameter. A null item (for example a position outside the data) is ignored.
                FamilyMemberInfo info = FamilyMemberListActivity.this.adapter.getItem(position);
                if (info == null) {
                    return;
                }
                PersonalHomepageActivity.IntentLauncher.start(FamilyMemberListActivity.this, info.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // An empty page ends paging through loadMoreEnd(true). A failure shows a toast and marks
        // the load as failed.
        getMvpPresenter().loadNextMembers().subscribe(new SingleObserver<RespFamilymember>() {

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(RespFamilymember member) {
                List<FamilyMemberInfo> list = member.getMembers();
                if (!CollectionUtils.isEmpty(list)) {
                    // New pages are appended as they arrive, with no check against members already
                    // in the list.
                    adapter.addData(list);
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
    public void onRefresh() {
        loadMembers();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        loadMembers();
    }

    @Override
    public void refreshMemberList() {
        loadMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMembers();
    }
}

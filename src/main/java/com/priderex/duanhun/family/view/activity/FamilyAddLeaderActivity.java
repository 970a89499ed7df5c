/*
 * Lists family members for the user to pick as group leaders, and submits the picks. Members come
 * from the presenter's refresh and loadNextPage into a FamilyAddLeaderAdapter with
 * swipe-to-refresh and load-more. The adapter reports selection changes, which update
 * selectedMembers and the entry button's count and enabled state. Clicking the button shows a
 * confirmation dialog with the selected names coloured. Confirming calls FamilyModel.addGroups,
 * reloads the list and clears the selection. A result with code 1002 carrying a "member" extra
 * marks that member selected in the adapter.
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
import android.widget.Button;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.family.presenter.FamilyAddLeaderPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyAddLeaderAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 添加组长 </p>
 *
 */
@PresenterBinding(FamilyAddLeaderPresenter.class)
public class FamilyAddLeaderActivity extends BaseMvpActivity implements BaseView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Stays null until the adapter reports a selection, a refresh runs or an add succeeds. It
     * holds whatever list the adapter passed to onSelectionChanged.
     */
    private List<FamilyMemberInfo> selectedMembers;

    private FamilyAddLeaderAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Button entryButton;

    /**
     * Attaches an empty bundle, so the screen needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyAddLeaderActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows both the status view and the swipe spinner. Success and error each stop the spinner.
     */
    private void loadData() {
        showLoading();
        refreshLayout.setRefreshing(true);
        ((FamilyAddLeaderPresenter) getMvpPresenter()).refresh()
                .subscribe(new SingleObserver<RespFamilymember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription in the activity's shared mCompositeDisposable
                        // alongside the other requests.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilymember familymember) {
                        refreshLayout.setRefreshing(false);
                        // setNewData in showMembers replaces the whole list, so any pages loaded
                        // through load-more are dropped on refresh.
                        showMembers(familymember.getMembers());
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        showNetworkErr();
                    }
                });
    }

    public void showMembers(List<FamilyMemberInfo> members) {
        // A null or empty list shows the no-data state and leaves the adapter's current data as it
        // is.
        if (!CollectionUtils.isEmpty(members)) {
            hideStatus();
            adapter.setNewData(members);
        } else {
            showNoData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 is handled, whatever the request code. A missing member extra or
        // adapter ends it quietly.
        if (resultCode == 1002) {
            FamilyMemberInfo familyMemberInfo = (FamilyMemberInfo) data.getSerializableExtra("member");
            if (familyMemberInfo == null)
                return;
            if (adapter == null)
                return;
            adapter.markSelected(familyMemberInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == entryButton) {
            //点击按钮，将选中成员设置为群组长，成功后刷新列表
            if (selectedMembers == null || selectedMembers.size() == 0) {
                // With nothing selected, the user gets a toast and no dialog.
                toast("\u8bf7\u9009\u62e9\u7fa4\u7ec4\u957f");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\u662f\u5426\u786e\u5b9a\u5c06 ");
            // Records where each name starts and ends in the text, so each name alone can be
            // coloured afterwards.
            int startIndex[] = new int[selectedMembers.size()];
            int endIndex[] = new int[selectedMembers.size()];
            int index = 0;
            for (FamilyMemberInfo memberInfo : selectedMembers) {
                // Example: the prefix is 6 characters. For a name "Al", start is 6. Appending the
                // name and the separator makes the length 9, so end is 8 and the span covers
                // exactly "Al".
                startIndex[index] = stringBuilder.length();
                stringBuilder.append(memberInfo.getName());
                stringBuilder.append("\u3001");
                endIndex[index] = stringBuilder.length() - 1;
                ++index;
            }
            // Drops the separator after the last name. The selection is non-empty here, so there
            // is always one to remove.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("\u8bbe\u7f6e\u4e3a\u7fa4\u7ec4\u957f");
            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
            for (int i = 0; i < index; ++i) {
                // A fresh span per name is needed, because setting the same span object again
                // moves it rather than adding a second range.
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe));
                builder.setSpan(span, startIndex[i], endIndex[i], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            getDialogManager().showOkCancelDialog(builder, new CommonDialog.ActionCallback() {
                @Override
                public void onOk() {
                    // addGroups is not bound to DESTROY. doOnSuccess runs refreshAfterAdd before
                    // the observer's onSuccess, so the reload starts before the selection is
                    // cleared.
                    FamilyModel.Instance().addGroups(selectedMembers)
                            .doOnSuccess(s -> refreshAfterAdd(s)).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(String s) {
                            toast(s);
                            adapter.clearSelection();
                            // Uses a new empty list rather than null. The button is reset to 0 and
                            // disabled to match.
                            selectedMembers = new ArrayList<>();
                            entryButton.setText(getString(R.string.family_add_leader_btn_str, String.valueOf(0)));
                            entryButton.setEnabled(false);


                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
                }


                // Reloads the list from page 1 after the leaders are added. The string result is
                // not used.
                private void refreshAfterAdd(String s) throws Exception {
                    loadData();


                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add_leader);
        initTitleBar(getString(R.string.family_add_team_leader_title));
        // The title-bar search icon opens the search screen.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
                                @Override
                                public void performAction(View view) {
                                    FamilyAddLeaderSearchActivity.start(FamilyAddLeaderActivity.this);
                                }
                            }
        );
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_member);
        entryButton = findView(R.id.btn_entry);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data. loadData fills it.
        adapter = new FamilyAddLeaderAdapter(this, null);
        // Load-more is tied to recyclerView and calls onLoadMoreRequested when the list end is
        // reached.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setListener(new FamilyAddLeaderAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<FamilyMemberInfo> memberInfos) {
                // A null list is ignored, so the previous selection and button state remain.
                if (memberInfos == null)
                    return;
                selectedMembers = memberInfos;
                entryButton.setText(getString(R.string.family_add_leader_btn_str, String.valueOf(memberInfos.size())));
                // The button is enabled only when at least one member is selected.
                entryButton.setEnabled(memberInfos.size() > 0);
            }

            @Override
            public void onSelectionLimitReached(List<FamilyMemberInfo> memberInfos) {
                // The adapter decides when the limit is reached. This only shows the toast.
                toast("\u5355\u6b21\u6700\u591a\u53ef\u6dfb\u52a05\u4e2a\u7fa4\u7ec4\u957f");
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                PersonalHomepageActivity.IntentLauncher.start(FamilyAddLeaderActivity.this, memberInfo.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();

        // selectedMembers is still null at this point, so the button shows a count of 0.
        entryButton.setText(getString(R.string.family_add_leader_btn_str,
                String.valueOf(selectedMembers == null ? 0 : selectedMembers.size())));
        entryButton.setOnClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        ((FamilyAddLeaderPresenter) getMvpPresenter()).loadNextPage()
                .subscribe(new SingleObserver<RespFamilymember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilymember familymember) {
                        List<FamilyMemberInfo> memberInfos = familymember.getMembers();
                        // A non-empty page is appended. An empty or null page ends load-more, and
                        // the true argument hides the end footer.
                        if (!CollectionUtils.isEmpty(memberInfos)) {
                            adapter.addData(memberInfos);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // Marks the load as failed so the adapter lets the user retry.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A swipe reloads page 1 and resets the activity's selection list and button to 0 and
        // disabled.
        loadData();
        selectedMembers = new ArrayList<>();
        entryButton.setText(getString(R.string.family_add_leader_btn_str, String.valueOf(0)));
        entryButton.setEnabled(false);
    }
}

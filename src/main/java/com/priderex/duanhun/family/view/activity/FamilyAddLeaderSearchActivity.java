/*
 * Lets the user search the family's ordinary members and pick one. Each edit of the search box
 * disposes the previous search and clears the list. It then either shows the empty state or starts
 * a new search through FamilySearchAddLeaderPresenter, whose results fill the adapter. A tap on a
 * row returns the chosen member and closes the screen.
 */
package com.priderex.duanhun.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.presenter.FamilySearchAddLeaderPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberListAdapter;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 添加组长: 搜索成员 </p>
 * Searches the family's ordinary members; the member tapped goes back to FamilyAddLeaderActivity
 * (result code 1002, extra "member"), which selects them.
 */
@PresenterBinding(FamilySearchAddLeaderPresenter.class)
public class FamilyAddLeaderSearchActivity extends BaseMvpActivity implements BaseView {

    private static final int REQUEST_SEARCH_LEADER = 1001;
    /**
     * Passed to setResult with the picked member; RESULT_OK is not used, so the caller must check
     * for this code.
     */
    private static final int RESULT_MEMBER_PICKED = 1002;

    private FamilyMemberListAdapter adapter;
    /**
     * Subscription of the latest search, disposed on each edit so that a slower earlier search
     * cannot overwrite newer results.
     */
    private Disposable searchDisposable;

    /**
     * Takes an Activity so the picked member can come back through startActivityForResult.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FamilyAddLeaderSearchActivity.class), REQUEST_SEARCH_LEADER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        EditText searchEdit = findViewById(R.id.search_edit);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows come only from search results.
        adapter = new FamilyMemberListAdapter(this, null);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FamilyMemberInfo member = adapter.getItem(position);
            // A null row is ignored, and the screen stays open.
            if (member == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("member", member);
            setResult(RESULT_MEMBER_PICKED, data);
            finish();
        });
        recyclerView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchDisposable != null) {
                    // Disposing first keeps an older search's onSuccess from replacing the results
                    // for the newer text.
                    searchDisposable.dispose();
                }
                // The list is cleared at once, so stale rows never sit next to the new keyword
                // while it loads.
                adapter.setNewData(null);
                // Empty text, such as after deleting the last character, shows the empty state
                // without a request.
                if (StringUtil.isEmpty(editable.toString())) {
                    showNoData();
                    return;
                }
                showLoading();
                // The full current text is sent with no delay, so each keystroke starts its own
                // request.
                searchMembers(editable.toString());
            }
        });
    }

    private void searchMembers(String keyword) {
        ((FamilySearchAddLeaderPresenter) getMvpPresenter()).searchMembers(keyword)
                .subscribe(new SingleObserver<List<FamilyMemberInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the next edit can dispose it, and also added to
                        // mCompositeDisposable.
                        searchDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyMemberInfo> list) {
                        // An empty result shows the empty state; otherwise the status is hidden
                        // and the list replaces the adapter's data.
                        if (CollectionUtils.isEmpty(list)) {
                            showNoData();
                        } else {
                            hideStatus();
                            adapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Toasts the error message and shows the network error state; the list was
                        // already cleared in afterTextChanged.
                        toast(e.getMessage());
                        showNetworkErr();
                    }
                });
    }
}

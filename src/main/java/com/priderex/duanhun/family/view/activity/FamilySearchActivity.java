/*
 * Searches families as the user types. Every edit of the search box cancels the running query and
 * clears the list. For non-empty text it asks FamilySearchPresent for the first page, and
 * scrolling to the list's end asks it for the next page. Both requests are RxJava Singles
 * subscribed here: their disposables go into mCompositeDisposable, and the first-page one is also
 * kept in searchDisposable so the next edit can cancel it. Results fill FamilyAdapter, the same
 * callbacks drive the loading, no-data and network-error statuses, and a tapped row opens
 * FamilyHomeActivity with that family's id.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.presenter.FamilySearchPresent;
import com.priderex.duanhun.family.view.adapter.FamilyAdapter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 家族搜索 </p>
 * Searches families by the text typed (GET /family/family/search), a page at a time; a tap opens
 * the family's home.
 */
@PresenterBinding(FamilySearchPresent.class)
public class FamilySearchActivity extends BaseMvpActivity implements BaseView {

    private FamilyAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The first-page search now subscribed; it is disposed on each text change so that a slower
     * reply for an older keyword is not shown for the newer text.
     */
    private Disposable searchDisposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilySearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);
        recyclerView = findViewById(R.id.recycler_view);
        EditText searchEdit = findViewById(R.id.search_edit);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; only search results fill the list.
        adapter = new FamilyAdapter(this, null);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FamilyInfo familyInfo = adapter.getItem(position);
            // getItem can give null for a position outside the adapter's data, and the tap is then
            // ignored.
            if (familyInfo != null) {
                FamilyHomeActivity.start(FamilySearchActivity.this, familyInfo.getFamilyId());
            }
        });
        // Fires when the list scrolls near its end; loadNextPage appends rows to those of the
        // current keyword.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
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
                // Cancels the previous keyword's request first, so that its result does not land
                // on the list for the new text.
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                // Rows of the old keyword are cleared on every edit, including when the box is
                // emptied.
                adapter.setNewData(null);
                // Empty text, for example after deleting the last letter, ends with the no-data
                // status and sends no request.
                if (StringUtil.isEmpty(editable.toString())) {
                    showNoData();
                    return;
                }
                showLoading();
                search(editable.toString());
            }
        });
    }

    /**
     * Asks the presenter for the first page of keyword. An empty or null list gives the no-data
     * status; otherwise the rows replace whatever the adapter holds. An error shows its message as
     * a toast and then the network-error status.
     */
    private void search(String keyword) {
        ((FamilySearchPresent) getMvpPresenter()).searchFamilies(keyword)
                .subscribe(new SingleObserver<List<FamilyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyInfo> list) {
                        if (CollectionUtils.isEmpty(list)) {
                            showNoData();
                        } else {
                            hideStatus();
                            adapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        showNetworkErr();
                    }
                });
    }

    /**
     * Asks the presenter for the next page. No keyword or page number is passed from here.
     */
    private void loadNextPage() {
        ((FamilySearchPresent) getMvpPresenter()).loadNextPage()
                .subscribe(new SingleObserver<List<FamilyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyInfo> list) {
                        // An empty or null page ends loading more: loadMoreEnd(true) stops further
                        // load-more calls and hides the footer.
                        if (CollectionUtils.isEmpty(list)) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page keeps the rows already shown and puts the load-more footer
                        // into its failed state.
                        adapter.loadMoreFail();
                    }
                });
    }
}

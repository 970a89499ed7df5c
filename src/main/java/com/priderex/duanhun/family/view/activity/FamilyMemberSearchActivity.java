/*
 * Searches family members as the user types and lets each result be opened or removed. Each text
 * change cancels the search still in flight, clears the list, and either shows the no-data state
 * for empty text or starts a new presenter query. Results replace the adapter data, and an empty
 * result shows no-data. Removing a member asks for confirmation, calls the presenter's
 * kickOutMember, then reruns the search with the stored keyword. The presenter is cast at each use
 * because the activity extends the raw BaseMvpActivity.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.family.presenter.FamilyMemberSearchPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 *
 * 家族成员搜索(或踢出)
 */
@PresenterBinding(FamilyMemberSearchPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity implements BaseView {

    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private TextView cancelView;
    /**
     * Text of the latest non-empty search. Clearing the field does not reset it. It is used to
     * repeat the search after a removal.
     */
    private String keyword;
    private EditText searchEdit;
    /**
     * Subscription of the newest search. The text watcher disposes it so a slower, older query
     * cannot overwrite results for newer text.
     */
    private Disposable searchDisposable;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            AbsNimLog.i("afterTextChanged", editable.toString());
            // Cancel first, then clear. A stale result arriving after the clear could otherwise
            // refill the list.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            // Empty text sends no query and shows the no-data state over the list that was just
            // cleared.
            if (StringUtil.isEmpty(editable.toString())) {
                showNoData();
                return;
            }
            showLoading();
            keyword = editable.toString();
            searchMembers(keyword);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Same dialog text as the member list: the name is coloured from index 5 to five characters
     * before the end, so a tip of at least 10 characters is assumed.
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
     * Must run after setContentView, because it looks up views in the inflated layout. The text
     * watcher is attached here, so typing only triggers searches once the adapter exists.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cancelView = findViewById(R.id.cancel);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the member list, load-more is not enabled here, so each search shows a single
        // result set.
        adapter = new FamilyMemberListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnRemoveMemberListener(new FamilyMemberListAdapter.OnRemoveMemberListener() {

            @Override
            public void onRemoveMember(FamilyMemberInfo info) {
                confirmRemoveMember(info);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyMemberInfo info = FamilyMemberSearchActivity.this.adapter.getItem(position);
                if (info == null) {
                    return;
                }
                PersonalHomepageActivity.IntentLauncher.start(FamilyMemberSearchActivity.this, info.getUid());
            }
        });
    }

    /**
     * A failed query shows a toast and hides the status view. The list is left as it was.
     */
    private void searchMembers(String key) {
        ((FamilyMemberSearchPresenter) getMvpPresenter()).searchMembers(key).subscribe(new SingleObserver<List<FamilyMemberInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the next text change can cancel this query. It is also added to the
                // shared composite.
                searchDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<FamilyMemberInfo> infos) {
                showSearchResult(infos);
            }

            @Override
            public void onError(Throwable e) {
                hideStatus();
                toast(e.getMessage());
            }
        });
    }

    /**
     * After OK and a successful removal, reload reruns the search for the stored keyword, so the
     * removed member drops out of the results. The success toast follows.
     */
    private void confirmRemoveMember(FamilyMemberInfo info) {
        getDialogManager().showOkCancelDialog(createRemoveTip(info), new CommonDialog.ActionCallback() {

            @Override
            public void onOk() {
                ((FamilyMemberSearchPresenter) getMvpPresenter()).kickOutMember(info).doOnSuccess(s -> reload(s)).subscribe(new SingleObserver<String>() {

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

            private void reload(String s) throws Exception {
                // keyword holds the text of the search that produced the visible list, so the
                // refreshed results match what the user typed.
                searchMembers(keyword);
            }
        });
    }

    /**
     * Accepts any Context and adds an empty bundle. The screen reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void showSearchResult(List<FamilyMemberInfo> list) {
        // A null or zero-size result shows no-data. In that case the list was already cleared by
        // the text watcher.
        if (list == null || list.size() <= 0) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_family_member_search);
        initViews();
    }
}

/*
 * Searches one team's members as the user types, reusing the member list adapter for results,
 * opening profiles and removal. Each text change disposes of the previous search and clears the
 * list. It then shows the empty state for blank input, or stores the keyword and starts a new
 * presenter search. Removal confirms in a dialog, kicks the member through the presenter and
 * reruns the stored keyword's search on success. Subscriptions go into mCompositeDisposable, while
 * searchDisposable holds only the latest search so it can be cancelled.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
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
import com.priderex.duanhun.team.adapter.TeamMemberListAdapter;
import com.priderex.duanhun.team.presenter.TeamMemberSearchPresenter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@PresenterBinding(TeamMemberSearchPresenter.class)
public class TeamMemberSearchActivity extends BaseMvpActivity implements BaseView {

    private RecyclerView recyclerView;
    private TeamMemberListAdapter adapter;
    private EditText searchEdit;
    private TextView cancelView;
    /**
     * Last non-empty text searched; reused to refresh results after a removal.
     */
    private String keyword;
    private TeamInfo teamInfo;
    /**
     * Disposable of the most recent search, kept so the next text change can cancel it.
     */
    private Disposable searchDisposable;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cancelling the previous search stops an older, slower response from overwriting
            // results for the newer text.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            // Clearing first means stale rows never show while the new search loads or after the
            // text is emptied.
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
            // Empty text shows the no-data state without a request and leaves keyword at its
            // previous value.
            if (StringUtil.isEmpty(editable.toString())) {
                showNoData();
            } else {
                showLoading();
                keyword = editable.toString();
                searchMembers(keyword);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_search);
        // Same key that start writes the TeamInfo under.
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("KEY_EXTRA_1");
        initViews();
    }

    public static void start(Activity context, TeamInfo teamInfo) {
        Intent intent = new Intent(context, TeamMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_EXTRA_1", teamInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cancelView = (TextView) findViewById(R.id.cancel);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchWatcher);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without team info the adapter is built with the family-group flag false.
        adapter = new TeamMemberListAdapter(this, null, teamInfo != null && teamInfo.isFamilyGroup());
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (teamInfo != null) {
            // The remove callback is wired only when team info exists, since the kick request
            // needs its id.
            adapter.setListener(member -> onRemoveMemberRequested(member));
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyTeamMember member = TeamMemberSearchActivity.this.adapter.getItem(position);
                // A null item is ignored; otherwise the member's uid opens their homepage.
                if (member == null) {
                    return;
                }
                PersonalHomepageActivity.IntentLauncher.start(TeamMemberSearchActivity.this, member.getUid());
            }
        });
    }

    private void onRemoveMemberRequested(FamilyTeamMember member) {
        showRemoveDialog(member);
    }

    private void showRemoveDialog(final FamilyTeamMember member) {
        // On confirm the presenter kicks the member by uid and team id; doOnSuccess reruns the
        // search before the success toast, so the removed member drops out of the results.
        getDialogManager().showOkCancelDialog(buildRemoveMessage(member), new CommonDialog.ActionCallback() {
            @Override
            public void onOk() {
                ((TeamMemberSearchPresenter) getMvpPresenter()).kickOutMember(String.valueOf(member.getUid()), teamInfo.getId())
                        .doOnSuccess(TeamMemberSearchActivity.this::reloadMembers)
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
        // Uses the stored keyword rather than the current edit text; the two match after any
        // non-empty change.
        searchMembers(keyword);
    }

    /**
     * onSubscribe records the disposable so the next keystroke can cancel this search. On error
     * the loading state is hidden and the message toasted, leaving the already-cleared list empty.
     */
    private void searchMembers(String keyword) {
        ((TeamMemberSearchPresenter) getMvpPresenter()).search(keyword, teamInfo.getId())
                .subscribe(new SingleObserver<List<FamilyTeamMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyTeamMember> members) {
                        showSearchResults(members);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideStatus();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Same span rule as the member list: indices 5 up to length minus 5 are colored, so the
     * message needs at least 10 characters.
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

    public void showSearchResults(List<FamilyTeamMember> members) {
        // A null or empty result shows the no-data state; otherwise the rows replace the cleared
        // list.
        if (members != null && members.size() > 0) {
            hideStatus();
            adapter.setNewData(members);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }

    }
}

/*
 * Shows one family's home screen, with its header, its member or leader section and its group
 * list. It changes the title-bar actions and the entry button to match the user's membership and
 * role. onResume, onNewIntent and every successful join, group join, exit request or exit cancel
 * go through loadFamilyInfo. That call asks the presenter for the family, then onFamilyInfoLoaded
 * and renderFamilyInfo redraw the screen. The presenter keeps the last loaded FamilyInfo, which
 * the click handlers, menu and share callbacks read back. The familyId field is set from the
 * launch intent and reused by every reload.
 */
package com.priderex.duanhun.family.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.family.presenter.FamilyHomePresenter;
import com.priderex.duanhun.family.view.adapter.FamilyGroupAdapter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberAdapter;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.family.view.dialog.FamilyMoreDialog;
import com.priderex.duanhun.family.view.FamilyHomeView;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LoadingHelper;
import com.priderex.duanhun.ui.widget.MoreDialog;
import com.priderex.duanhun.ui.widget.decoration.DividerItemDecoration;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.family.view.widget.FullyLinearLayoutManager;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.family.bean.FamilyGroupInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 家族大厅
 */
@PresenterBinding(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyHomeView, FamilyHomePresenter>
        implements FamilyHomeView, View.OnClickListener, MoreDialog.DialogCallback {
    private final String firstInFamilyKey = "share_pref_is_first_in_family";
    private ImageView familyBg;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView groupCountText;
    private TextView memberCountText;
    private ImageView manageIcon;
    private ImageView groupRankIcon;

    private LinearLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchNameText;

    private LinearLayout memberLayout;
    private TextView memberTitleText;
    private RecyclerView memberRecycler;
    private LinearLayout groupLayout;
    private TextView groupTitleText;
    private RecyclerView groupRecycler;
    private LinearLayout noGroupLayout;

    private TextView allMembersText;
    private NestedScrollView scrollView;
    private Button entryButton;

    /**
     * Both adapters start with null data in onCreate and get their lists from renderFamilyInfo;
     * the member adapter is only filled when the user has joined.
     */
    private FamilyMemberAdapter memberAdapter;
    private FamilyGroupAdapter groupAdapter;
    /**
     * Read from the "KEY_EXTRA_1" extra in onCreate and again in onNewIntent; every reload uses
     * this field rather than the value passed to the refresh callbacks.
     */
    private String familyId;
    private MoreDialog loadingDialog;

    /**
     * Formats the join prompt with the given family or group name and colors part of it, for use
     * in the OK dialogs before a family or group join.
     */
    private CharSequence buildJoinTip(String name) {
        String template = getString(R.string.tips_join_family_or_group, name);
        SpannableStringBuilder tip = new SpannableStringBuilder(template);
        // The fixed offsets color everything except the first 4 and last 2 characters of the
        // formatted text; for a 12-character result, indices 4 to 9 are colored. Text typed at the
        // span's start would be included, text at its end would not.
        tip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe)), 4, template.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return tip;
    }

    /**
     * Called from the entry button; a null family, as before the first load finishes, does
     * nothing.
     */
    private void confirmJoinFamily(FamilyInfo info) {
        if (info == null) return;
        // Any non-zero enter status means the user is already in the family, so the button opens
        // the family group's team chat by its tid instead of asking to join.
        if (info.getEnterStatus() != 0) {
            NimTeamMessageActivity.start(this, info.getFamilyGroup().getTid());
            return;
        }
        // The join request is only sent after the user confirms this dialog.
        getDialogManager().showOkDialog(buildJoinTip(info.getFamilyName()), "确定", new CommonDialog.ActionCallback() {
            @Override
            public void onOk() {
                joinFamily();
            }
        });
    }

    /**
     * Runs after the user confirms the join dialog from the group list's onJoin callback.
     */
    private void joinFamilyGroup(FamilyGroupInfo info) {
        // Only an enter status of exactly 1 sends the group join; for any other status the
        // confirmation has no effect.
        if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 1){
            // doOnSuccess runs before the observer's onSuccess, so the family reload starts before
            // the progress dialog is dismissed and the toast shown.
            getMvpPresenter().joinGroup(String.valueOf(info.getId()))
                    .doOnSuccess(this::refreshAfterGroupJoin)
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription goes into the shared composite disposable, and the
                            // progress dialog opens as soon as the request is subscribed; both
                            // onSuccess and onError dismiss it.
                            mCompositeDisposable.add(d);
                            getDialogManager().showProgressDialog(FamilyHomeActivity.this);
                        }

                        @Override
                        public void onSuccess(String o) {
                            getDialogManager().dismissDialog();
                            toast("加入群");
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            // Errors with no message close the dialog without any toast.
                            if (e != null && !StringUtil.isEmpty(e.getMessage())) {
                                toast(e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * These three refresh methods ignore their argument and reload with the activity's familyId
     * field; they declare Exception because RxJava 2's Consumer, which doOnSuccess takes, may
     * throw.
     */
    private void refreshAfterGroupJoin(String familyId) throws Exception {
        loadFamilyInfo(this.familyId);
    }

    private void refreshAfterFamilyJoin(String familyId) throws Exception {
        loadFamilyInfo(this.familyId);
    }

    private void refreshAfterGroupApply(String familyId) throws Exception {
        loadFamilyInfo(this.familyId);
    }

    /**
     * Single path for fetching and redrawing the family; the subscription joins the shared
     * composite disposable.
     */
    private void loadFamilyInfo(String familyId) {
        getMvpPresenter().loadHomeInfo(familyId).subscribe(new SingleObserver<FamilyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(FamilyInfo familyInfo) {
                onFamilyInfoLoaded(familyInfo);
            }

            @Override
            public void onError(Throwable e) {
                // Any load failure hides the status view, shows the error message and closes the
                // screen, including reloads of a family that was already shown.
                hideStatus();
                showErrorAndExit(e.getMessage());
            }
        });
    }

    /**
     * Sends the family join request after confirmation; on success the screen reloads before the
     * dialog is dismissed, as doOnSuccess runs first.
     */
    private void joinFamily() {
        getMvpPresenter().applyJoin()
                .doOnSuccess(this::refreshAfterFamilyJoin)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        getDialogManager().showProgressDialog(FamilyHomeActivity.this);
                    }

                    @Override
                    public void onSuccess(String o) {
                        getDialogManager().dismissDialog();
                        toast("加入成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        if (e != null && !StringUtil.isEmpty(e.getMessage())) {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the header for every user, then picks the role-specific layout through setActionState,
     * then fills the group list; a null info leaves the screen as it was.
     */
    private void renderFamilyInfo(FamilyInfo info) {
        if (info == null) return;
        ImageLoader.loadImageWithPlaceholder(this, info.getBackground(), familyBg, R.mipmap.bg_family_home);

        ImageLoader.loadImageWithPlaceholder(this, info.getFamilyIcon(), coverImage, R.drawable.default_cover);
        nameText.setText(info.getFamilyName());
        // A null group list counts as "0" rather than failing on size().
        groupCountText.setText(getString(R.string.family_group_count, info.getGroups() == null ? "0" : String.valueOf(info.getGroups().size())));
        memberCountText.setText(getString(R.string.family_member_count, String.valueOf(info.getMemberCount())));

        // Enter status 0 means not joined: the leader's avatar and name are shown in place of the
        // member list.
        if (info.getEnterStatus() == 0) {
            setActionState(3);
            FamilyMemberInfo leader = info.getLeader();
            GlideApp.with(this)
                    .load(leader.getIcon())
                    .placeholder(R.drawable.default_cover)
                    .into(patriarchAvatar);
            patriarchNameText.setText(leader.getName());
        } else {
            // Position 2 maps to action state 0, with both the manage and group-rank icons;
            // position 1 maps to state 1, with the rank icon only; any other position maps to
            // state 2, with neither.
            if (info.getPosition() == 2) {
                setActionState(0);
            } else if (info.getPosition() == 1) {
                setActionState(1);
            } else {
                setActionState(2);
            }
            // This runs after setActionState, which re-enables the entry button, so a full family
            // group leaves the button disabled; reversing the order would let it be enabled again.
            if (!info.getFamilyGroup().isExists()) {
                if (info.getFamilyGroup().isFull()) {
                    entryButton.setEnabled(false);
                    entryButton.setText("家族群聊已满");
                } else {
                    // When the family group is not yet joined and has room, the join request is
                    // sent at once with no dialog. A success reloads the family, and errors are
                    // only printed. The subscription goes into the composite disposable.
                    mCompositeDisposable.add(getMvpPresenter().joinGroup(String.valueOf(info.getFamilyGroup().getId()))
                            .doOnSuccess(this::refreshAfterGroupApply)
                            .subscribe(s -> { }, Throwable::printStackTrace));
                }
            }

            // The member title and list are only updated for joined users; for non-joined users
            // the member layout is hidden by state 3.
            memberTitleText.setText(String.format(getResources().getString(R.string.family_member_title), String.valueOf(info.getMemberCount())));

            memberAdapter.setNewData(info.getMembers());
        }

        // The group title and list are filled for both joined and non-joined users, again treating
        // a null list as zero groups.
        groupTitleText.setText(String.format(getResources().getString(R.string.family_group_title), info.getGroups() == null ? "0" : String.valueOf(info.getGroups().size())));

        // An empty or null group list swaps the recycler for the empty-group layout; the adapter
        // keeps its previous data in that case.
        if (!CollectionUtils.isEmpty(info.getGroups())) {
            noGroupLayout.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(info.getGroups());
        } else {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the more-actions dialog next to the title-bar icon that was tapped, reading the
     * presenter's current family info.
     */
    private void showMoreMenu(View anchor) {
        FamilyMoreDialog dialog = new FamilyMoreDialog(this, getMvpPresenter().getFamilyInfo(), anchor);
        dialog.setMoreActionListener(new FamilyMoreDialog.MoreActionListener() {
            @Override
            public void onRankClick(DialogInterface dialog1, FamilyInfo familyInfo) {
                dialog1.dismiss();
                CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRankUrl());
            }

            @Override
            public void onRuleClick(DialogInterface dialog1, FamilyInfo familyInfo) {
                dialog1.dismiss();
                CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRuleUrl());
            }

            @Override
            public void onExitClick(DialogInterface dialog1, FamilyInfo familyInfo) {
                dialog1.dismiss();
                // Whether an exit request is already pending decides both the dialog text and
                // which button does work.
                boolean applyQuit = familyInfo.isApplyQuit();
                String okText = getString(R.string.ok);
                String tip;
                String cancelText = getString(R.string.cancel);
                // With a pending exit, the tip includes the quit time and the cancel button is
                // relabeled to withdraw the request.
                if (applyQuit) {
                    tip = getString(R.string.family_exit_family_invited_tip, familyInfo.getQuitTime());
                    cancelText = getString(R.string.family_cancel_exit);
                } else {
                    tip = getString(R.string.family_exit_family_tip);
                }
                getDialogManager().showOkCancelDialog(getString(R.string.common_tip), tip, okText, cancelText, new CommonDialog.ActionCallback() {
                    @Override
                    public void onOk() {
                        // With a pending exit, OK only closes the dialog; the request is withdrawn
                        // through the cancel button instead.
                        if (applyQuit) {
                            return;
                        }
                        // Sends the exit request; on success the family reloads before the toast
                        // is shown.
                        getMvpPresenter().exit()
                                .doOnSuccess(s -> refreshAfterApply(s))
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(String json) {
                                        toast("申请成功");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(FamilyHomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Cancel only calls cancelExit when an exit request is pending; otherwise
                        // it just closes the dialog.
                        if (!applyQuit) return;
                        getMvpPresenter().cancelExit()
                                .doOnSuccess(s -> refreshAfterCancel(s))
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(String json) {
                                        toast("撤销成功");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(FamilyHomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    // Both helpers ignore their argument and reload with the activity's familyId.
                    private void refreshAfterCancel(String familyId) throws Exception {
                        loadFamilyInfo(FamilyHomeActivity.this.familyId);
                    }

                    private void refreshAfterApply(String familyId) throws Exception {
                        loadFamilyInfo(FamilyHomeActivity.this.familyId);
                    }
                });

            }
        });
        dialog.show();
    }

    // 3: not joined; 0, 1, 2: joined, derived from the member's position
    private void setActionState(int role) {
        // Clearing the title-bar actions first keeps the icons from piling up, since every reload
        // calls this method again.
        mTitleBar.removeAllActions();
        switch (role) {
            case 3:
                entryButton.setText(getString(R.string.family_join_family));
                memberLayout.setVisibility(View.GONE);
                patriarchLayout.setVisibility(View.VISIBLE);
                manageIcon.setVisibility(View.GONE);
                groupRankIcon.setVisibility(View.GONE);
                // Non-joined users get a help icon that opens the family rule page instead of the
                // more menu.
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_help) {
                    @Override
                    public void performAction(View view) {
                        CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRuleUrl());
                    }
                });
                break;
            // State 0 is the only one that shows the manage icon; states 0, 1 and 2 all enable the
            // entry button and show the member layout.
            case 0:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageIcon.setVisibility(View.VISIBLE);
                groupRankIcon.setVisibility(View.VISIBLE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        FamilyHomeActivity.this.showMoreMenu(view);
                    }
                });
                break;
            // State 1 keeps the group-rank icon but hides the manage icon.
            case 1:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageIcon.setVisibility(View.GONE);
                groupRankIcon.setVisibility(View.VISIBLE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        FamilyHomeActivity.this.showMoreMenu(view);
                    }
                });
                break;
            // State 2 hides both the manage and group-rank icons.
            case 2:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageIcon.setVisibility(View.GONE);
                groupRankIcon.setVisibility(View.GONE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        FamilyHomeActivity.this.showMoreMenu(view);
                    }
                });
                break;
        }
    }

    /**
     * The family id travels under "KEY_EXTRA_1", the same key that onCreate and onNewIntent read.
     */
    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EXTRA_1", familyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Called from loadFamilyInfo's success path; hides the loading status before drawing.
     */
    @Override
    public void onFamilyInfoLoaded(FamilyInfo info) {
        hideStatus();
        renderFamilyInfo(info);
    }

    @Override
    public void reloadFamily(String id) {
        loadFamilyInfo(id);
    }

    /**
     * Shares the presenter's current family to the chosen platform; with no family loaded yet it
     * does nothing.
     */
    @Override
    public void onShareClick(Platform platform) {
        FamilyInfo info = getMvpPresenter().getFamilyInfo();
        if (info != null) {
            // The subscription ends when the activity is destroyed because of bindUntilEvent,
            // rather than through the composite disposable.
            ShareModel.get().shareFamily(platform, info.getFamilyId(), info.getFamilyIcon(), info.getFamilyName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            toast(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Closes loadingDialog if it is showing, then opens the friend picker.
     */
    @Override
    public void onShareToFriendClick() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SelectFriendActivity.start(this);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * A result with request code 101 and RESULT_OK sends the current family to the selected target
     * as a sharing message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String friendUid = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            // The session type defaults to 1 when the extra is missing.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingFamilyMessage(sessionType, friendUid, getMvpPresenter().getFamilyInfo());
        }
    }

    /**
     * Sends each click to its action by comparing the view id with the id of each registered view.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == manageIcon.getId()) {
            FamilyManageActivity.start(this);
        } else if (id == groupRankIcon.getId()) {
            CommonWebViewActivity.start(this, UriProvider.getFamilyGroupRankUrl(familyId));
        } else if (id == patriarchLayout.getId()) {
            // A missing family info or leader throws NullPointerException here, which is caught
            // and printed so the tap does nothing.
            try {
                PersonalHomepageActivity.IntentLauncher.start(this, getMvpPresenter().getFamilyInfo().getLeader().getUid());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (id == allMembersText.getId()) {
            FamilyMemberListActivity.start(this);
        } else if (id == entryButton.getId()) {
            confirmJoinFamily(getMvpPresenter().getFamilyInfo());
        }
    }

    /**
     * Reads the family id, binds the views and sets up both lists; the first data load happens in
     * onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_home);
        initTitleBar(getString(R.string.family_mine));
        familyBg = findViewById(R.id.iv_family_bg);
        scrollView = findViewById(R.id.sv_scroll_view);
        coverImage = findViewById(R.id.iv_cover);
        nameText = findViewById(R.id.tv_name);
        groupCountText = findViewById(R.id.tv_group_count);
        memberCountText = findViewById(R.id.tv_member_count);
        entryButton = findView(R.id.btn_entry);
        manageIcon = findViewById(R.id.iv_family_manage);
        groupRankIcon = findViewById(R.id.iv_group_rank);

        patriarchLayout = findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = findViewById(R.id.civ_patriarch_avatar);
        patriarchNameText = findViewById(R.id.tv_patriarch_name);

        allMembersText = findViewById(R.id.tv_all_member);
        memberLayout = findViewById(R.id.ll_family_member);
        memberTitleText = findViewById(R.id.tv_family_member_title);
        memberRecycler = findViewById(R.id.rv_family_member_list);

        groupLayout = findViewById(R.id.ll_family_group);
        groupTitleText = findViewById(R.id.tv_family_group_title);
        groupRecycler = findViewById(R.id.rv_family_group_list);

        noGroupLayout = findViewById(R.id.ll_no_group);


        // Members scroll horizontally with 20 dp spacing applied through the divider decoration.
        memberRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberRecycler.addItemDecoration(new DividerItemDecoration(0, DensityUtil.dip2px(this, 20.0F), 0, false));

        // Tapping a member opens that member's personal homepage; a null entry is ignored.
        memberAdapter = new FamilyMemberAdapter(this, null);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyMemberInfo member = (FamilyMemberInfo) adapter.getData().get(position);
                if (member == null) return;
                PersonalHomepageActivity.IntentLauncher.start(FamilyHomeActivity.this, member.getUid());
            }
        });
        memberRecycler.setAdapter(memberAdapter);

        // The group list is vertical and sits inside the NestedScrollView.
        groupRecycler.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        groupAdapter = new FamilyGroupAdapter(this, null);
        // onJoin asks for confirmation before joinFamilyGroup, which then also requires enter
        // status 1; onEnter opens the group's member-rank web page.
        groupAdapter.setGroupClickListener(new FamilyGroupAdapter.GroupClickListener() {
            @Override
            public void onJoin(FamilyGroupInfo group) {
                getDialogManager().showOkDialog(buildJoinTip(group.getName()), "确定", new CommonDialog.ActionCallback() {
                    @Override
                    public void onOk() {
                        joinFamilyGroup(group);
                    }
                });
            }

            @Override
            public void onEnter(FamilyGroupInfo info) {
                if (info == null) return;
                String groupId = String.valueOf(info.getId());
                CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyGroupMemberRankUrl(groupId));
            }
        });
        groupRecycler.setAdapter(groupAdapter);

        // All five views share this activity's onClick, which tells them apart by id.
        manageIcon.setOnClickListener(this);
        groupRankIcon.setOnClickListener(this);
        patriarchLayout.setOnClickListener(this);
        allMembersText.setOnClickListener(this);
        entryButton.setOnClickListener(this);
    }

    /**
     * A new intent switches the screen to the family id it carries and reloads with the loading
     * view showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        familyId = intent.getStringExtra("KEY_EXTRA_1");
        showLoading();
        loadFamilyInfo(familyId);
    }

    /**
     * Reloads on every resume, so changes made in screens opened from here show when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loading view is only shown while no family info exists yet; later reloads redraw in
        // place.
        if (getMvpPresenter().getFamilyInfo() == null) {
            showLoading();
        }
        loadFamilyInfo(familyId);
    }

    /**
     * Used when loading fails: shows the message and finishes the activity.
     */
    public void showErrorAndExit(String err) {
        toast(err);
        finish();
    }

    /**
     * Both loading methods use LoadingHelper on this activity.
     */
    @Override
    public void showLoading2() {
        LoadingHelper.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingHelper.hide(this);
    }
}

/*
 * Shows one team's chat session. The activity builds a TeamRoomMessageFragment from the launching
 * intent, then keeps the title, the invalid-team tip and the message list in step with team data.
 * Team info comes from the UIKit team provider, using a cached lookup or else a fetch that closes
 * the screen on failure. It also comes separately from TeamRepository, and that result is stored
 * in TeamModel's cache for the member list. Three UIKit observers are registered in onCreate and
 * unregistered in onDestroy, and event-bus streams trigger info reloads or single-row refreshes. A
 * chat-room event finishes the activity, and while resumed a string event ending in "@" opens the
 * member list.
 */
package com.priderex.duanhun.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.team.repo.TeamRepository;
import com.priderex.duanhun.ui.im.avtivity.BaseMessageActivity;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.team.bean.TeamEvent;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.eventbus.EventBusHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;

public class NimTeamRoomMessageActivity extends BaseMessageActivity {

    /**
     * Assigned in createMessageFragment; the observers, handleTeamEvent and updateTeamInfo all
     * call it without a null check.
     */
    private TeamRoomMessageFragment messageFragment;

    /**
     * Latest Team applied by updateTeamInfo; null until the first team info arrives.
     */
    private Team team;

    // 非群成员相关
    private View invalidTeamTipView;
    private TextView invalidTeamTextView;

    /**
     * Created in onCreate; supplies the TeamInfo that cacheTeamInfo stores in TeamModel.
     */
    private TeamRepository teamInfoLoader;

    private TextView toolbarTitleView;

    // 群资料变更通知和移除群的广播
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // With no team yet there is no id to match, so updates are dropped until
            // requestTeamInfo fills the field on resume.
            if (team == null) {
                return;
            }
            // The break means only the first team whose id matches the current team is applied.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimTeamRoomMessageActivity.this.team == null) {
                return;
            }
            // The parameter shadows the field, so the current team is reached through the outer
            // instance.
            if (team.getId().equals(NimTeamRoomMessageActivity.this.team.getId())) {
                // A removed team still goes through updateTeamInfo, which shows the invalid-team
                // tip whenever isMyTeam is false.
                updateTeamInfo(team);
            }
        }
    };

    // 群成员资料变更通知和移除群成员通知的广播，群成员信息刷新时刷新消息列表
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            // Member removals are only logged; unlike updates they do not redraw the message list.
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }

        @Override
        public void onUpdateTeamMember(List<TeamMember> member) {
            messageFragment.refreshMessageList();
        }
    };

    // 好友及黑名单变更通知
    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            // Every friend or blacklist change triggers the same full message list refresh.
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }
    };

    @Override
    protected void initToolBar() {
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {

        // Extras become the fragment's arguments with the session type forced to Team; with no
        // extras the fragment gets null arguments and no type.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        }

        messageFragment = new TeamRoomMessageFragment();
        messageFragment.setArguments(extras);
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_room_message;
    }

    /**
     * Must run before any updateTeamInfo call, which writes to invalidTeamTextView; onCreate calls
     * it right after super.onCreate.
     */
    protected void findViews() {
        toolbarTitleView = findViewById(R.id.tv_toolbar_title);

        invalidTeamTipView = findViewById(R.id.invalid_team_tip);
        invalidTeamTextView = (TextView) findViewById(R.id.invalid_team_text);

        findViewById(R.id.iv_back)
                .setOnClickListener(this::onBackClick);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        teamInfoLoader = new TeamRepository();

        // The same observer instances are unregistered in onDestroy, keeping registration paired.
        registerTeamUpdateObserver(true);

        // TeamEvents are handled on the main thread because handlers touch views; the subscription
        // ends at DESTROY.
        EventBusHelper.get().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTeamEvent);

        // Only room events whose code is 2 pass, and any such event closes this screen;
        // bindToLifecycle ends the stream at destroy, since it subscribes in onCreate.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(this::handleRoomEvent);
    }

    private void handleTeamEvent(TeamEvent event) throws Exception {
        // Operations 1 and 2 reload team info; 3 redraws only the row whose message uuid matches
        // the event; other values do nothing.
        switch (event.getOperation()) {
            case 1:
            case 2:
                requestTeamInfo();
                break;
            case 3:
                MessageListPanelEx listPanelEx = messageFragment.getMessageListPanel();
                int position = listPanelEx.getItemIndex(event.getMsgUuid());
                listPanelEx.refreshViewHolderByIndex(position);
            default:
                break;
        }
    }

    private void handleRoomEvent(RoomEvent event) throws Exception {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        registerTeamUpdateObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Team info is re-read on every resume, so changes made on other screens show up on
        // return.
        requestTeamInfo();

        subscribeAccountEvents();
    }

    private void subscribeAccountEvents() {
        // Bound until PAUSE and re-subscribed in each onResume, so only one subscriber listens
        // while the screen is visible.
        EventBusHelper.get().toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> openMemberList(o));
    }

    private void openMemberList(String account) throws Exception {
        // Only non-empty strings ending in "@" qualify, e.g. "hi @" opens the list but "hi" does
        // not; it passes the TeamInfo cached for sessionId by cacheTeamInfo.
        if (account != null && !Objects.equals(account, "") && account.endsWith("@")) {
            TeamMemberListActivity.start(this, TeamModel.get().getTeamInfoCache(sessionId));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 注册群监听器
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * 请求群基本信息
     */
    private void requestTeamInfo() {
        // A cached team is applied at once; otherwise it is fetched, and a failed or empty fetch
        // closes the screen. The TeamRepository request below runs in both cases.
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            // 请求群基本信息
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
        teamInfoLoader.getTeamInfo(sessionId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::cacheTeamInfo);

    }

    /**
     * The error argument is ignored; only a non-null TeamInfo is stored, both as the current team
     * and under this session's id.
     */
    private void cacheTeamInfo(TeamInfo info, Throwable error) throws Exception {
        if (info != null) {
            TeamModel.get().setCurrentTeamInfo(info);
            TeamModel.get().setTeamInfoCache(sessionId, info);
        }
    }

    private void onRequestTeamInfoFailed() {
        Toast.makeText(this, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The team id travels as the "account" extra; SINGLE_TOP with CLEAR_TOP reuses an existing
     * instance and clears activities above it instead of stacking another.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Title format is name plus member count, e.g. a team "Fans" with 12 members shows
     * "Fans(12人)".
     */
    private void updateTeamInfo(final Team t) {
        if (t == null) {
            return;
        }
        team = t;
        messageFragment.setTeam(team);

        setTitle(team == null ? sessionId : team.getName() + "(" + team.getMemberCount() + "人)");

        // 验证群信息和状态
        invalidTeamTextView.setText(t.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);

        // The tip is hidden when the user belongs to the team and shown otherwise.
        invalidTeamTipView.setVisibility(t.isMyTeam() ? View.GONE : View.VISIBLE);

    }

    @Override
    public void setTitle(CharSequence title) {
        // toolbarTitleView is null until findViews runs, so earlier setTitle calls are dropped
        // instead of failing.
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(title);
        }
    }
}

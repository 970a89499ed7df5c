/*
 * Team chat screen that hosts a NimTeamMessageFragment and keeps the toolbar title, the
 * invalid-team tip and the member-list and family-icon buttons in step with the NIM Team for
 * sessionId. onCreate finds the views and stops with a toast when the session id is empty. It then
 * registers team, member and contact observers plus a TeamEvent subscription that lasts until
 * destroy, and onDestroy unregisters the observers. Each onResume re-reads the team through
 * requestTeamInfo and listens for "@" mention strings until the next pause. NIM team changes flow
 * into updateTeamInfo, and member and contact changes only refresh the message list. The app-side
 * TeamInfo is written to TeamModel's cache for the management screen and the "@" member list.
 */
package com.priderex.duanhun.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.team.repo.TeamRepository;
import com.priderex.duanhun.ui.im.avtivity.BaseMessageActivity;
import com.priderex.duanhun.ui.widget.DragLayout;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamEvent;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.eventbus.EventBusHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;

public class NimTeamMessageActivity extends BaseMessageActivity {

    private ImageView teamMemberListButton;
    private View invalidTeamTip;
    private TextView invalidTeamText;

    /**
     * Last NIM team applied by updateTeamInfo; it is null until the first lookup succeeds, and the
     * team observer ignores updates while it is null.
     */
    private Team team;

    /**
     * Assigned in createMessageFragment and kept so that observers and event handlers can refresh
     * or update the list.
     */
    private NimTeamMessageFragment messageFragment;

    private DragLayout avatarImageLayout;
    private ImageView avatarImage;
    private TeamRepository teamRepo;
    private ImageView levelImage;


    /**
     * Only an update whose id matches the current team is applied, and the first match ends the
     * scan.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }
            for (Team item : teams) {
                if (item.getId().equals(team.getId())) {
                    updateTeamInfo(item);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team t) {
            if (t == null || team == null) {
                return;
            }
            // A removed team is still passed to updateTeamInfo, so the tip and buttons follow that
            // team's isMyTeam value.
            if (t.getId().equals(team.getId())) {
                updateTeamInfo(t);
            }
        }
    };

    /**
     * Member updates redraw the message list; removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Every friend or blacklist change refreshes the message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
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

    /**
     * The tid goes under "account" together with the common team session customization;
     * createMessageFragment forwards the intent's extras as the fragment arguments.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // The session type is added to the extras bundle. When the intent has no extras, the
        // fragment gets null arguments and no type.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putSerializable("type", SessionTypeEnum.Team);
        }

        messageFragment = new NimTeamMessageFragment();
        messageFragment.setArguments(bundle);
        messageFragment.setContainerId(R.id.message_fragment_container);

        return messageFragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_message;
    }

    /**
     * Also sets the toolbar title, so the title built in updateTeamInfo replaces the fixed one
     * from initToolBar.
     */
    @Override
    public void setTitle(CharSequence titleId) {
        super.setTitle(titleId);
        getToolBar().setTitle(titleId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both calls run on every resume. Team data is refreshed after returning from other
        // screens, and the "@" subscription made here is bound to PAUSE, so each resume adds
        // exactly one.
        requestTeamInfo();
        subscribeAtEvents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        teamRepo = new TeamRepository();
        // An empty session id leaves no team to show, so the screen ends before any observer or
        // subscription is registered.
        if (StringUtil.isEmpty(sessionId)) {
            onRequestTeamInfoFailed();
            return;
        }

        // The session id is parsed as a number to look up a cached user. A level image loads only
        // when that user, its level data and its URL are all present.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.parseLong(sessionId));
        if (userInfo != null && userInfo.getUserLevelVo() != null) {
            String userLevelUrl = userInfo.getUserLevelVo().getExperUrl();
            if (!TextUtils.isEmpty(userLevelUrl)) {
                ImageLoader.loadImageSimple(NimTeamMessageActivity.this, userLevelUrl, levelImage);
            }
        }

        setListeners();

        // Registered here and removed in onDestroy through the same method, so each observer is
        // added once per screen instance.
        registerTeamUpdateObserver(true);

        // 监听群通知的刷新
        EventBusHelper.get().observe(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onTeamEvent(event));

        // The speak limit is checked once at creation and is not re-checked on resume.
        initInputStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
    }

    protected void findViews() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListButton = (ImageView) findViewById(R.id.iv_team_member_list);
        avatarImageLayout = (DragLayout) findViewById(R.id.avatar_image_layout);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        levelImage = (ImageView) findView(R.id.iv_level);

        avatarImageLayout.setOnClickListener(view -> onFamilyIconClick(view));

        // The family icon loads only when the user has a family; the same check guards the click
        // that opens the family home page.
        if (FamilyModel.Instance().getMyFamily() != null) {
            ImageLoader.loadAvatarOrCover(getApplicationContext(), FamilyModel.Instance().getMyFamily().getFamilyIcon(), avatarImage, true);
        }
    }

    public void setListeners() {
        teamMemberListButton.setOnClickListener(view -> onMemberListClick(view));
    }

    private void onMemberListClick(View view) {
        // Opens the management screen with the NIM team id, which that screen compares with the
        // family group tid to choose its mode.
        NimTeamManagementActivity.start(this, team.getId());
    }

    /**
     * Operations 1 and 2 re-request team info, and 3 redraws the message row whose uuid the event
     * carries. Any other value is ignored.
     */
    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                requestTeamInfo();
                break;
            case 3:
                MessageListPanelEx panel = messageFragment.getMessageListPanel();
                int index = panel.getItemIndex(event.getMsgUuid());
                panel.refreshViewHolderByIndex(index);
                break;
        }
    }

    private void onAtMention(String key) throws Exception {
        // Opens the member list only for keys that are not empty and end in "@": for example "hi
        // @" matches but "@hi" does not. The TeamInfo passed is whatever onTeamInfoFetched last
        // cached for this session.
        if (key != null && !Objects.equals(key, "") && key.endsWith("@")) {
            TeamMemberListActivity.start(NimTeamMessageActivity.this, TeamModel.get().getTeamInfoCache(sessionId));
        }
    }

    private void subscribeAtEvents() {
        // 监听"@人"
        EventBusHelper.get().observe(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(key -> onAtMention(key));
    }

    private void onFamilyIconClick(View view) {
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyHomeActivity.start(this, FamilyModel.Instance().getMyFamily().getFamilyId());
        }
    }

    /**
     * Two lookups run. The NIM team comes from the provider's local copy or, failing that, a fetch
     * whose failure closes the screen. The app-side TeamInfo is requested as well in every case
     * and is only cached.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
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

        teamRepo.getTeamInfo(sessionId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((teamInfo, throwable) -> onTeamInfoFetched(teamInfo, throwable));
    }

    /**
     * Errors are not reported; a failed load writes nothing, so any earlier cache entry stays in
     * place.
     */
    private void onTeamInfoFetched(TeamInfo info, Throwable throwable) throws Exception {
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
     * 注册群信息、群成员更新监听
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void initInputStatus() {
        // A limit type of 0 hides the input status view; any other type shows the view with the
        // limit's details.
        SpeakPermissionChecker.SpeakLimit status = SpeakPermissionChecker.getInstance().getSpeakLimit(1);
        InputStatusView inputStatusView = (InputStatusView) findViewById(R.id.input_status);
        if (status.getType() == 0) {
            inputStatusView.setVisibility(View.GONE);
        } else {
            inputStatusView.setStatus(status);
            inputStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The team is stored first, so the fragment, the title and the member-list click all use the
     * same instance. Title example: a team named Fans with 12 members gives "Fans(12人)". The
     * invalid tip and the two buttons switch together on isMyTeam, so the tip shows exactly when
     * the buttons are hidden.
     */
    private void updateTeamInfo(Team team) {
        if (team == null) {
            return;
        }
        this.team = team;

        messageFragment.setTeam(this.team);

        setTitle(this.team == null ? sessionId : this.team.getName() + "(" + this.team.getMemberCount() + "人)");

        // Normal teams get their own invalid-tip text, and all other types share team_invalid_tip.
        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);

        teamMemberListButton.setVisibility(this.team.isMyTeam() ? View.VISIBLE : View.GONE);

        avatarImageLayout.setVisibility(this.team.isMyTeam() ? View.VISIBLE : View.GONE);
    }
}

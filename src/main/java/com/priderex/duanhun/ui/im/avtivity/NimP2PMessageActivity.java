/*
 * Shows a one-to-one chat screen for the peer in the "account" extra. It wraps a MessageFragment
 * and adds a toolbar title with a level badge, an online-state subtitle, a blacklist marker, a
 * tips banner and an input-status bar. onCreate registers EventBus and the user-info,
 * custom-notification, contact and online-state observers, and onDestroy removes them through the
 * same boolean-switch methods. Those observers re-run requestBuddyInfo, initTips, updateBlackTip
 * or displayOnlineState for the shared account field. start checks whether the peer is blocked
 * before launchChat opens or reuses the screen.
 */
package com.priderex.duanhun.ui.im.avtivity;

import app.util.ids.IdChecks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minebex.xinyue.R;
import com.priderex.duanhun.report.UserCardMenu;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.im.GoldPackageEvent;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.limit.PrivateChatLimit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.tencent.mars.xlog.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点对点聊天界面
 */
public class NimP2PMessageActivity extends BaseMessageActivity {
    /**
     * Banner shown by initTips only while shouldShowTips holds; closing it hides it and records
     * the account.
     */
    private View tipsLayout;
    private ImageView rightButton;
    private ImageView closeTipsButton;
    /**
     * Created on the first registration and then reused, so unregisterUserInfoObserver removes the
     * same instance that was added.
     */
    private UserInfoObserver userInfoObserver;
    /**
     * Filled by requestBuddyInfo; the level-up handler checks it for null because events can
     * arrive before that.
     */
    private ImageView levelIcon;
    /**
     * True from onResume until onStop, so it stays true while the screen is paused but still
     * visible; showCommandMessage reads it.
     */
    private boolean resumed = false;
    /**
     * Holds the private-chat-limit subscriptions from initTips; disposing it in onDestroy stops
     * late results from reaching the fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are set up so that level-up and gold-package events posted
        // during setup are not lost.
        EventBus.getDefault().register(this);
        initRightButton();
        requestBuddyInfo();
        displayOnlineState();
        // Each registration here is undone with false in onDestroy, so the two calls must stay
        // paired.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        initTips();
        // Applies the speak limit at once; onResume re-applies it after refreshing the current
        // user.
        updateInputStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        // Disposing last cancels any limit request still in flight, so onPrivateChatLimit cannot
        // run on a destroyed screen.
        disposables.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because launchChat uses CLEAR_TOP with SINGLE_TOP, a chat opened while this screen is on
        // top arrives here instead of creating a new instance.
        String sessionId = intent.getStringExtra("account");
        // The screen rebuilds only when switching to another peer. Example: account "123" with
        // extra "456" reloads everything, while extra "123" changes nothing. The observers are not
        // re-registered because they read account when an event fires.
        if (!TextUtils.isEmpty(account) && !account.equals(sessionId)) {
            account = sessionId;

            initRightButton();
            requestBuddyInfo();
            displayOnlineState();

            initTips();
            // The new fragment is kept in messageFragment so that later limit updates and
            // sendMessage target the new session.
            messageFragment = (MessageFragment) switchContent(createMessageFragment(intent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        long uid = AuthModel.get().getCurrentUid();
        // Re-fetches the current user and re-evaluates the speak limit only on success; errors
        // leave the input bar as it was.
        UserModel.get().getUserInfo(uid, true).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                updateInputStatus();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 设置状态栏颜色
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.black).statusBarColor(R.color.app_toolbar).init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        Bundle extras = intent.getExtras();
        // Reuses the launching extras, including account and customization, and adds the session
        // type the fragment needs to open a P2P session.
        extras.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    private void displayOnlineState() {
        // When online state is disabled the subtitle is left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account);
        setSubTitle(detailContent);
    }

    private void onPrivateChatLimit(PrivateChatLimit limit) throws Exception {
        // A result can arrive when no fragment is set; that case is logged instead of
        // dereferenced.
        if (messageFragment != null) {
            messageFragment.setPrivateChatLimit(limit);
        } else {
            Log.e("NimP2PMessageActivity", "reqPrivateChatLimit success but fragment null!");
        }
    }

    //////////////////////////// 底部 action bar ////////////////////////////////////

    private void updateInputStatus() {
        SpeakPermissionChecker.SpeakLimit speakLimit = SpeakPermissionChecker.getInstance().getSpeakLimit(3);
        InputStatusView inputLayout = findViewById(R.id.input_status);
        // Type 0 hides the bar; any other type hands the limit to the view and shows it.
        if (speakLimit.getType() == 0) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setStatus(speakLimit);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////////////// 操作 ///////////////////////////////

    private void initRightButton() {
        rightButton = findView(R.id.iv_right);

        long uid;
        // A non-numeric account falls back to uid 0, which is then passed through the same
        // IdChecks tests.
        try {
            uid = Long.parseLong(account);
        } catch (NumberFormatException e) {
            Log.e("NimP2PMessageActivity","addBlackList NumberFormatException");
            uid = 0L;
        }
        boolean isJcodeOrShortCode = IdChecks.isAlternateCode(uid) || IdChecks.isPrimaryCode(uid);

        final boolean isJcodeOrShortCodeFinal = isJcodeOrShortCode;

        // For ids that pass either check, the button becomes a notify toggle whose selected state
        // mirrors isNeedMessageNotify; other peers get the more menu.
        if (isJcodeOrShortCode) {
            rightButton.setImageResource(R.drawable.selector_vibrate);
            rightButton.setSelected(IMMessageManager.get().isNeedMessageNotify(account));
        } else {
            rightButton.setImageResource(R.drawable.ic_more_black);
        }
        rightButton.setVisibility(View.VISIBLE);
        // The branch is fixed when the listener is set; onNewIntent calls this again, so a new
        // peer gets a fresh listener.
        rightButton.setOnClickListener(view -> handleRightButtonClick(isJcodeOrShortCodeFinal,view));
    }

    private void initTips() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = findViewById(R.id.iv_close_tips);
        boolean shouldShowTips = shouldShowTips();
        // The banner decision and the limit request are independent: the limit is requested for
        // every call, including those made from the contact observer.
        if (shouldShowTips) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(view -> onCloseTipsClick(view));
        } else {
            tipsLayout.setVisibility(View.GONE);
            messageFragment.setPrivateChatLimit(null);
        }
        // A successful result overwrites the fragment's limit through onPrivateChatLimit; a
        // failure is only logged and the earlier limit stays.
        disposables.add(IMFriendModel.get().reqPrivateChatLimit(account)
                .subscribe(limit -> onPrivateChatLimit(limit)
                        , e -> Log.e("NimP2PMessageActivity",
                                "reqPrivateChatLimit fail err: %s", e.getMessage())));
    }



    private void handleRightButtonClick(boolean isJcodeOrShortCode,View v) {

        if (isJcodeOrShortCode) {
            // 切换开关
            final boolean newNotify = !IMMessageManager.get().isNeedMessageNotify(account);
            IMMessageManager.get().setMessageNotify(account, newNotify, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    rightButton.setSelected(newNotify);
                    if (newNotify) {
                        ToastUtils.showToast(getString(R.string.close_vibrate_tips));
                    } else {
                        ToastUtils.showToast(getString(R.string.open_vibrate_tips));
                    }
                }

                @Override
                public void onFailed(int code) {
                    ToastUtils.showToast("设置失败，请点击重试");
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.showToast("设置失败，请点击重试");
                }
            });
        } else {
            showMoreMenu();
        }
    }

    private void onCloseTipsClick(View v) {
        // Once the account is recorded, shouldShowTips returns false, so later initTips runs from
        // contact changes keep the banner hidden.
        IMFriendModel.get().addCloseTipsAccount(account);
        tipsLayout.setVisibility(View.GONE);
    }

    private void showMoreMenu() {
        long uid;
        try {
            // Uses the same fallback to 0 as initRightButton; the report item then receives that
            // uid.
            uid = Long.parseLong(account);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            uid = 0;
        }
        List<PopupDialogButton> list = new ArrayList<>(2);
        list.add(UserCardMenu.reportItem(this, "举报", uid, "CHAT"));

        PopupDialogButton blackBtn = new PopupDialogButton("拉黑", () -> {
            addToBlackList();
        });
        list.add(blackBtn);

        PopupDialogButton cancelBtn = new PopupDialogButton("取消", () -> {

        });
        list.add(cancelBtn);
        // The menu lists report, block and cancel in that order.
        getDialogManager().showPopupDialog(list);
    }

    private boolean shouldShowTips() {
        // The banner is shown only for non-friends whose tips were not closed, excluding the fixed
        // accounts 90000 and 90001. Example: a non-friend "123" with no closed tips gives true; a
        // friend gives false.
        return !IMFriendModel.get().isMyFriend(account)
               && !Objects.equals(account, String.valueOf(90000L))
               && !Objects.equals(account, String.valueOf(90001L))
                && !IMFriendModel.get().hasCloseTips(account);
    }

    public static void launchChat(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        // Under "customization" the extras carry the common P2P customization, which
        // createMessageFragment then passes to the fragment.
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        // If an instance is already in the task, the activities above it are cleared and that
        // instance receives onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    private void addToBlackList() {
        // The confirm dialog always appears; the check for account "90000058" runs only after
        // confirming and then shows a toast instead of blocking.
        getDialogManager().showConfirmCancelDialog("加入黑名单,你将不再收到对方的信息", true, new DialogHelper.DefaultDialogListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {
                if ("90000058".equals(account)) {
                    ToastUtils.showToast("不能拉黑小秘书哦!");
                    return;
                }
                // In the two-argument callback a null throwable means success. The toast uses the
                // application context so it can appear after this screen has closed.
                BlackListRepository.getInstance().addToBlackList2(account)
                        .subscribe((b, t) ->
                                Toast.makeText(BasicConfig.INSTANCE.getAppContext(),
                                        t == null ? "已经成功将对方加入黑名单" : "加入黑名单失败",
                                        Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void updateBlackTip() {
        // The marker is hidden first and shown only when the cached list is non-empty and contains
        // the peer.
        TextView tipTv = (TextView) getToolBar().findViewById(R.id.tv_add_black_tip);
        List<String> blackList2 = BlackListRepository.getInstance().getBlackList2();
        tipTv.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(blackList2)) {
            tipTv.setVisibility(blackList2.contains(account) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One boolean drives both directions, so register and unregister touch the same observers.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // This returns early under the same flag as displayOnlineState, so no listener is
        // registered when online state is disabled.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * The account lists are not matched against the peer, so any friend or blacklist change
     * re-runs initTips. Blacklist changes also refresh the marker.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            initTips();
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            initTips();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateBlackTip();
            initTips();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateBlackTip();
            initTips();
        }
    };

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // The title and badge are refreshed only when the changed accounts include the
                    // current peer.
                    if (accounts.contains(account)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void requestBuddyInfo() {
        // Reads only cached user info; without a cached entry the badge is shown but no image is
        // loaded.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));

        TextView toolbarTitle = (TextView) getToolBar().findViewById(R.id.tv_toolbar_title);
        levelIcon = (ImageView) getToolBar().findViewById(R.id.iv_level);
        String userTitleName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        SpannableStringBuilder userName = new SpannableStringBuilder(userTitleName);
        // For the accounts 90000 and 90001 the badge is hidden; for anyone else it is shown and
        // loaded from the cached level URL when there is one.
        if (account.equals(String.valueOf(90000L)) || account.equals(String.valueOf(90001L))) {
            levelIcon.setVisibility(View.GONE);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
            if (userInfo != null && userInfo.getUserLevelVo() != null) {
                String experUrl = userInfo.getUserLevelVo().getExperUrl();
                if (!TextUtils.isEmpty(experUrl)) {
                    ImageLoader.loadImageNoAnimation(this, experUrl, levelIcon);
                }
            }
        }
        toolbarTitle.setText(userName);
        toolbarTitle.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + userTitleName);
        // The default title is cleared so that only the custom toolbar TextView shows the name.
        setTitle("");
        updateBlackTip();
    }

    @SuppressLint("CheckResult")
    public static void start(Context context, String account) {
        // A blocked peer gets a toast and no chat; a failed lookup also only shows a toast.
        UserModel.get().requestSimpleUserInfoByUid(account)
                .subscribe(userInfo -> {
                    if (userInfo.isBlocked()) {
                        Toast.makeText(context, "该账号因违规已被封号", Toast.LENGTH_SHORT).show();
                    } else {
                        launchChat(context, account);
                    }
                }, throwable -> Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show());
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            // Nothing is unregistered when no observer was ever created.
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(account)) {
                displayOnlineState();
            }
        }
    };

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications from other sessions, or sessions that are not P2P, are ignored.
            if (!account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is not resumed are dropped, not queued.
        if (!resumed) {
            // 不在前台时暂不显示
            return;
        }

        String content = message.getContent();
        // The content is parsed as JSON. Example: {"id":1} shows the typing toast, while other ids
        // and unparsable content are silently ignored by the catch.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
        // The badge is updated only when it is visible, that is after requestBuddyInfo ran for a
        // peer other than the two fixed accounts.
        if (levelIcon != null && levelIcon.getVisibility() == View.VISIBLE) {
            String levelUrl = event.getLevelUrl();
            if (!TextUtils.isEmpty(levelUrl)) {
                ImageLoader.loadImageNoAnimation(this, levelUrl, levelIcon);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGoldPackageEvent(GoldPackageEvent event) {
        // The red packet made on GoldPackageCreationActivity goes into this chat.
        if (messageFragment != null && account.equals(event.getMessage().getSessionId())) {
            messageFragment.sendMessage(event.getMessage());
        }
    }
}

/*
 * Peer-to-peer chat screen that hosts the UI kit's MessageFragment and adds its own toolbar title,
 * level badge and input-restriction banner. onCreate registers EventBus, the user-info,
 * custom-notification, contact and online-state observers, and a chat-room event subscription.
 * onDestroy reverses each of these, so any new registration needs a matching removal there. Rx
 * subscriptions share one CompositeDisposable that is disposed on destroy. The speak limit, and
 * for non-friends the private-chat limit, load on create and again each time a resume refreshes
 * the current user's info.
 */
package com.priderex.duanhun.ui.im.avtivity;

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
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.limit.PrivateChatLimit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.tencent.mars.xlog.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimRoomP2PMessageActivity extends BaseMessageActivity {

    /**
     * True from onResume until onStop; showCommandMessage drops notifications while it is false.
     */
    private boolean isResumed = false;
    /**
     * Disposed once in onDestroy; RxJava disposes anything added after that straight away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Leaves the subtitle untouched when the UI kit has online state disabled.
     */
    private void displayOnlineState() {
        if (NimUIKitImpl.enableOnlineState()) {
            setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account));
        }
    }

    private void updateInputStatus() {
        // Limit type 0 hides the banner, and any other type shows it with that limit.
        SpeakPermissionChecker.SpeakLimit limit = SpeakPermissionChecker.getInstance().getSpeakLimit(3);
        InputStatusView inputStatus = findViewById(R.id.input_status);
        if (limit.getType() == 0) {
            inputStatus.setVisibility(View.GONE);
        } else {
            inputStatus.setStatus(limit);
            inputStatus.setVisibility(View.VISIBLE);
        }
        // Only non-friends outside the two fixed accounts trigger the private-chat limit request,
        // and failures are only logged.
        if (needsPrivateChatLimit()) {
            disposables.add(IMFriendModel.get().reqPrivateChatLimit(account)
                    .subscribe(this::onPrivateChatLimitLoaded, err -> {
                        Log.e("NimRoomP2PMessageActivity", "reqPrivateChatLimit fail err: %s", err.getMessage());
                    }));
        }
    }

    /**
     * If messageFragment is null when the limit arrives, the limit is logged and dropped.
     */
    private void onPrivateChatLimitLoaded(PrivateChatLimit limit) throws Exception {
        if (messageFragment != null) {
            messageFragment.setPrivateChatLimit(limit);
        } else {
            Log.e("NimRoomP2PMessageActivity", "reqPrivateChatLimit success but fragment null!");
        }
    }

    /**
     * Receives only the events that pass the filter in onCreate.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * False for friends and for account ids 90000 and 90001; requestBuddyInfo hides the level
     * badge for the same two ids.
     */
    private boolean needsPrivateChatLimit() {
        return !IMFriendModel.get().isMyFriend(account) &&
                !Objects.equals(account, String.valueOf(90000L)) &&
                !Objects.equals(account, String.valueOf(90001L));
    }

    /**
     * Opens the chat without the blocked-account check that start does, and the extras become
     * fragment arguments in createMessageFragment. CLEAR_TOP with SINGLE_TOP brings an existing
     * instance forward and clears the activities above it, instead of creating another instance.
     */
    public static void open(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Created on first registration and then reused, so unregistering removes the same object that
     * was registered.
     */
    private UserInfoObserver userInfoObserver;

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // The launch extras from open (account and customization), plus the P2P session type,
        // become the fragment arguments.
        Bundle arguments = intent.getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setShowGiftButton(false);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * Left empty so nothing is set up here; requestBuddyInfo fills in the title and back button.
     */
    @Override
    protected void initToolBar() {
    }

    /**
     * ContactChangedObserver
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        // Retitles on any friend change, even when the peer is not among the changed accounts.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };

    /**
     * 在线状态变更观察者
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(account)) {
                displayOnlineState();
            }
        }
    };

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications for this P2P session with the peer reach showCommandMessage.
            if (!account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            } else {
                showCommandMessage(message);
            }
        }
    };

    /**
     * 开启/关闭所有监听
     */
    private void registerObservers(boolean register) {
        // Passing true attaches, and false detaches, the user-info, custom-notification and
        // contact observers; online state is handled separately.
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * 注册/注销在线状态变更监听
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // Online-state listeners are neither registered nor removed while the feature is disabled.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private ImageView levelView;

    /**
     * Rebuilds the toolbar title, back button and level badge; runs on create and whenever the
     * peer's info changes.
     */
    private void requestBuddyInfo() {
        TextView nameTextView = findViewById(R.id.tv_toolbar_title);
        levelView = findViewById(R.id.iv_level);
        String name = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        nameTextView.setText(new SpannableStringBuilder(name));
        nameTextView.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo","requestBuddyInfo: " + name);
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> onBackClicked(v));
        // The account must be a decimal uid, since Long.valueOf parses it.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        if (!account.equals(String.valueOf(90000L)) && !account.equals(String.valueOf(90001L))) {
            levelView.setVisibility(View.VISIBLE);
            // Without cached info, level data or an icon URL, the badge stays visible and keeps
            // whatever image it held.
            if (userInfo != null && userInfo.getUserLevelVo() != null) {
                String experUrl = userInfo.getUserLevelVo().getExperUrl();
                if (!TextUtils.isEmpty(experUrl)) {
                    ImageLoader.loadAvatar(NimRoomP2PMessageActivity.this, experUrl, levelView);
                }
            }
        } else {
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the account first. A blocked account gets a toast instead of the chat, and a failed
     * lookup shows a different toast.
     */
    @SuppressLint("CheckResult")
    public static void start(Context context, String account) {
        UserModel.get().requestSimpleUserInfoByUid(account).subscribe(userInfo -> {
            if (userInfo.isBlocked()) {
                Toast.makeText(context, "该账号因违规已被封号", Toast.LENGTH_SHORT).show();
            }else {
                open(context, account);
            }
        }, err -> {
            Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
        });

    }


    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onReceiveLevelUpActivity to receive LevelUpEvent.
        EventBus.getDefault().register(this);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // Finishes the screen on chat-room events whose getEvent() is 2.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(it -> it.getEvent() == 2)
                .subscribe(this::onRoomEvent)
        );
        updateInputStatus();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_room_message;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
        // Skipped while the badge is unset or hidden, which covers the two fixed accounts.
        if (levelView == null || levelView.getVisibility() != View.VISIBLE) {
            return;
        }
        String icon = event.getLevelUrl();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadAvatar(this, icon, levelView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        long uid = AuthModel.get().getCurrentUid();
        // On success the banner and private-chat limit are recomputed; errors are ignored.
        UserModel.get().getUserInfo(uid, true).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(UserInfo info) {
                updateInputStatus();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so notifications still produce a toast while the
        // screen is paused but visible.
        isResumed = false;
    }

    /**
     * Shows a typing toast when the JSON content has id 1. fastjson's getIntValue reads a missing
     * id as 0, and any parse failure is swallowed.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResumed) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Runs a voice-room screen. onCreate reads the target room uid from the intent, then either asks
 * the presenter for room info when this is a first entry or a room change, or shows the room
 * already held in AvRoomDataManager. Presenter callbacks drive the rest: the password prompt,
 * entering, installing the room fragment, and leaving on errors. Chat-room events from
 * IMNetEaseManager pass through onRoomEvent, which plays the enter animation, handles kick-outs
 * and refreshes the background. State is shared through the AvRoomDataManager singleton
 * (mCurrentRoomInfo, haveStartDragon), which several exit paths release, and through two static
 * flags other screens can read.
 */
package com.priderex.duanhun.avroom.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.audio.manager.AudioPlayerManager;
import com.priderex.duanhun.avroom.fragment.ActionListFragment;
import com.priderex.duanhun.avroom.fragment.HomePartyFragment;
import com.priderex.duanhun.avroom.fragment.PicLoginDialogFragment;
import com.priderex.duanhun.avroom.presenter.AvRoomPresenter;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.RoomBindingBase;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.room.callback.RoomActionCallback;
import com.priderex.duanhun.service.OpenDiamondEggService;
import com.priderex.duanhun.service.OpenGoldEggService;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.ShowAllServiceLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.dragonball.DragonBallModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAParser;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own presenter view, so every result requested from AvRoomPresenter comes
 * back through one of the RoomActionCallback overrides below.
 */
@RequiresPresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<RoomActionCallback, AvRoomPresenter> implements View.OnClickListener, RoomActionCallback {
    /**
     * Uid of the room this screen targets, read from the ROOM_UID extra (0 when absent).
     * onRoomUpdated and handleExitRoom compare against it, and onNewIntent may replace it.
     */
    private long roomUid;
    /**
     * fromType and workAuthor are only handed on to the presenter's enterRoom. onNewIntent
     * overwrites them on every new intent, even for the same room.
     */
    private int fromType = 0;
    private String workAuthor = "";
    /**
     * Kept so dismissDialogs and onDestroy can close the password prompt.
     */
    private PicLoginDialogFragment pwdDialog;
    /**
     * The offline views are null until showOfflineView inflates the stub. showUserInfo does
     * nothing while any of the four is still null.
     */
    private RelativeLayout offlineLayout;
    private TextView nickView;
    private ImageView offlineAvatarBgView;
    private TextView offlineIdView;
    private ImageView avatarView;
    /**
     * Snapshot of the room set by onRoomChanged and playEnterAnimation. The offline view and the
     * home-page button read it instead of the manager, because showOfflineView releases the
     * manager's data.
     */
    private RoomInfo currentRoomInfo;
    private Disposable chatRoomDisposable;
    private ImageView roomBgView;
    private boolean isResumed;
    private RoomBindingBase binding;
    private SVGAParser svgaParser;
    /**
     * Only set for room type 3, so for other types it stays null and every use is null-checked.
     */
    private ActionListFragment roomFragment;
    /**
     * Gates onBackPressed. It turns true when the reveal animation ends, when the 4-second
     * fallback in onCreate fires, or at once when re-showing an already-joined room.
     */
    private boolean isEnterAnimationDone;
    /**
     * Static, so it outlives this instance. It is set while the password prompt is open and
     * cleared in onCreate, onActionStarted and the prompt's cancel path.
     */
    public static boolean pwdDialogShowing;
    /** True while the room screen is in front (resumed). */
    public static boolean isShowing;

    private final String[] recordAudioPermission = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * 处理踢人事件
     */
    private void handlerKickOutEvent(RoomEvent chatRoomEvent, String result) throws Exception {
        handleKickOut(chatRoomEvent.getReason());
    }

    /**
     * 显示房间信息
     */
    private void showCurrentRoom() {
        // Reads the manager's room rather than the field. checkRoomValid may call finish but does
        // not stop this method, so the null guard below is still needed.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        checkRoomValid(roomInfo);

        if (roomInfo != null) {
            loadRoomBackground(roomInfo);

            int type = roomInfo.getType();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The instanceof check reuses an existing HomePartyFragment across repeated calls, but
            // the replace below still re-attaches it each time.
            if (type == 3) {
                if (!(roomFragment instanceof HomePartyFragment)) {
                    roomFragment = HomePartyFragment.newInstance(roomUid);
                }
            }

            if (roomFragment != null) {
                // commitAllowingStateLoss lets this run from asynchronous presenter callbacks that
                // may arrive after the activity state was saved.
                transaction.replace(R.id.main_container, roomFragment).commitAllowingStateLoss();
            }

            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                binding.textRoomTip.setVisibility(View.GONE);
            }
            // The action list requested here comes back through onActionsLoaded.
            getMvpPresenter().requestActionDialog(2, roomInfo.roomId);
        }
    }

    /**
     * Closes both the shared dialog manager's dialog and the password fragment, which the manager
     * does not own.
     */
    private void dismissDialogs() {
        getDialogManager().dismissSafely();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    private void postLuckyMoneyEvent() {
        // Posted only from the password prompt's cancel path, just before the screen finishes.
        EventBus.getDefault().post(new ShowAllServiceLuckyMoneyDialog(null, 1));
    }

    private void showError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void markAnimationDone() {
        isEnterAnimationDone = true;
    }

    /**
     * Compares the uid's decimal string with the public chat hall uid, so 12345 is checked as
     * "12345". A match opens that screen instead and no room intent is built. The three extras set
     * here are read back in onCreate and onNewIntent.
     */
    public static void launch(Context context, long roomUid, int fromType, String workAuthor) {
        if (("" + roomUid).equals(PublicChatHallDataManager.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("fromType", fromType);
        intent.putExtra("workAuthor", workAuthor);
        // from a receiver or the application (the room notification) the room needs a task of its own
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null event or event code 0 is ignored. The other listed codes each map to one reaction,
     * and unlisted codes are dropped.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
                // 进入房间
                playEnterAnimation();
                break;
            case 2:
                // 被踢出房间
                if (AvRoomDataManager.get().haveStartDragon && AvRoomDataManager.get().isOwner(event.getAccount())) {
                    clearDragonBall().subscribe(s -> handlerKickOutEvent(event, s), throwable -> handleKickOut(event.getReason()));
                } else {
                    handleKickOut(event.getReason());
                }
                break;
            case 10:
                // 房间信息更新
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    loadRoomBackground(AvRoomDataManager.get().mCurrentRoomInfo);
                }
                break;
            case 11:
                // The toasts for codes 11 and 12 only appear when isOwner accepts the event's
                // account.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.set_room_manager);
                }
                break;
            case 12:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.remove_room_manager);
                }
                break;
            case 16:
                showRechargeDialog();
                break;
            // Codes 34 and 35 share one reaction, which is a presenter refresh of the online
            // count.
            case 34:
            case 35:
                getMvpPresenter().refreshOnlineNumber();
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case 39:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 54:
                showGiftExpired();
                break;
            default:
                break;
        }
    }

    /**
     * The shared dialog is dismissed first. A blacklist kick toasts and finishes, and a manager
     * kick toasts and finishes. An invalid room switches to the offline view and keeps the screen
     * open. Any other reason finishes without a message.
     */
    private void handleKickOut(ChatRoomKickOutEvent kickOutEvent) {
        if (kickOutEvent == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = kickOutEvent.getReason();
        getDialogManager().dismissSafely();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) { //被拉入黑名单
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) { //房间无效
            showOfflineView();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) { //被管理员踢出房间
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else {
            finish();
        }

    }

    /**
     * Circular reveal of the room background from the screen centre, growing from radius 0 to half
     * the screen height over 800 ms. On a 1920 px tall screen, centre y and the end radius are
     * both 960. Dialogs are dismissed once it starts, so a password prompt closes when entry
     * completes.
     */
    private void playEnterAnimation() {
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.frameRoomBg.setVisibility(View.VISIBLE);
        binding.textRoomTip.setVisibility(View.GONE);

        int yPosition = getResources().getDisplayMetrics().heightPixels / 2;
        Animator animator = ViewAnimationUtils.createCircularReveal(binding.frameRoomBg,
                UIUtil.getScreenWidth(this) / 2, yPosition, 0, yPosition);
        animator.setDuration(800);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isEnterAnimationDone = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        dismissDialogs();
    }

    /**
     * Returns until the offline stub has been inflated. With a null user only the default avatar
     * is set, and the nick and ID keep their previous text.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (offlineAvatarBgView == null ||
                avatarView == null ||
                nickView == null ||
                offlineIdView == null) {
            return;
        }
        if (userInfo == null) {
            avatarView.setImageResource(R.drawable.default_user_head);
        } else {
            ImageLoader.loadImageWithFadeIn(this, userInfo.getAvatar(), offlineAvatarBgView);
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), avatarView);
            nickView.setText(userInfo.getNick());
            offlineIdView.setText("ID: " + userInfo.bearId);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * With a known room, the stub is inflated once and its views cached, then the buttons are
     * wired and the owner's cached info is filled in; that info may be null. Without a room, an OK
     * dialog closes the screen. Either way the manager's room data is released afterwards.
     */
    private void showOfflineView() {
        if (currentRoomInfo != null) {
            if (offlineLayout == null) {
                offlineLayout = (RelativeLayout) binding.stubRoomOffline.getViewStub().inflate();

                avatarView = (ImageView) offlineLayout.findViewById(R.id.avatar);
                offlineAvatarBgView = (ImageView) offlineLayout.findViewById(R.id.avatar_bg);
                nickView = (TextView) offlineLayout.findViewById(R.id.nick);
                offlineIdView = (TextView) offlineLayout.findViewById(R.id.tv_offline_id);
            }
            offlineLayout.setVisibility(View.VISIBLE);
            offlineLayout.findViewById(R.id.home_page_btn).setOnClickListener(this);
            offlineLayout.findViewById(R.id.back_btn).setOnClickListener(this);
            showUserInfo(UserModel.get().getCacheUserInfoByUid(currentRoomInfo.getUid()));
        } else {
            getDialogManager().showOkDialog("房间未开播", this::closeActivity);
        }
        AvRoomDataManager.get().release();
    }

    private void showPasswordDialog(RoomInfo info) {
        pwdDialogShowing = true;
        // The room's password and the resumed state are passed to the dialog. On confirm the same
        // RoomInfo goes to enterRoom, and the outcome arrives through the presenter callbacks.
        pwdDialog = PicLoginDialogFragment.newInstance(getString(R.string.input_pwd), getString(R.string.ok), getString(R.string.cancel), info.getRoomPwd(), isResumed);
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setListener(new PicLoginDialogFragment.ResultListener2() {
            @Override
            public void onConfirm() {
                getMvpPresenter().enterRoom(info, fromType, workAuthor);
            }

            @Override
            public void onCancel() {
                pwdDialogShowing = false;
                pwdDialog.dismiss();
                postLuckyMoneyEvent();
                finish();
            }
        });
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    /**
     * Shorthand for launch with fromType 0 and an empty author.
     */
    public static void launchWithUid(Context context, long uid) {

        launch(context, uid, 0, "");
    }

    private void loadRoomBackground(RoomInfo info) {
        // With no background URL nothing is loaded, so the previous background stays. The default
        // drawable serves as both placeholder and error image.
        if (info != null && !EmptyUtils.isEmpty(info.getBackPic())) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.bg_room_default)
                    .placeholder(R.drawable.bg_room_default);
            Glide.with(this)
                    .load(info.getBackPic())
                    .apply(options)
                    .into(roomBgView);
        }
    }

    /**
     * finish() only schedules closing, so callers must still check the room themselves before
     * using it.
     */
    private void checkRoomValid(RoomInfo roomInfo) {
        if (roomInfo == null || !roomInfo.isValid()) {
            toast("房间已关闭或网络异常");
            AvRoomDataManager.get().release();
            finish();
        }

    }

    private void refreshRoomState() {
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    /**
     * Asks for room info by the uid string. The result arrives in onRoomChanged, which decides
     * between the password prompt and entering.
     */
    private void requestEnterRoom() {
        getMvpPresenter().requestRoomInfo(String.valueOf(roomUid));
    }

    /**
     * The granted callback is empty. The audio follow-up is done in onPermissionsGranted, which
     * restarts the RTC engine when a room is already held.
     */
    private void permission() {
        checkPermission(
                () -> {
                },
                R.string.ask_again,
                recordAudioPermission);
    }

    @Override
    public void onRoomUpdated(RoomInfo roomInfo) {
        // Both egg-opening services are stopped whenever a room update arrives, before the uid
        // check.
        if(OpenGoldEggService.running){
            OpenGoldEggService.stopService(AVRoomActivity.this);
        }
        if(OpenDiamondEggService.running){
            OpenDiamondEggService.stopService(AVRoomActivity.this);
        }
        // The screen only closes when the updated room is the one it targets.
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    /**
     * Runs after the presenter reports a successful entry. It shows the room, loads members and
     * requests the owner's info from the manager's room uid, then clears the password flag.
     */
    @Override
    public void onActionStarted() {
        showCurrentRoom();
        getMvpPresenter().loadNormalChatMember();
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().requestRoomOwnerInfo(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
        pwdDialogShowing = false;
        refreshRoomState();
    }

    @Override
    public void onActionsLoaded(List<ActionDialogInfo> actions) {
        // Actions that arrive while the fragment is absent or hidden are dropped, not queued.
        if (roomFragment != null && roomFragment.isVisible()) {
            roomFragment.onActionsLoaded(actions);
        }
    }

    @Override
    public void onActionCleared() {
        // Dialogs close and the shared room data is released before finishing, so the next launch
        // starts as a first entry.
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    @Override
    public void onCodeReceived(int reqId, String data) {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(data);
        finish();
    }

    /**
     * Stores the room first so the offline view and home button can use it even if validation
     * finishes the screen. An invalid or null room returns right after checkRoomValid.
     */
    @Override
    public void onRoomChanged(RoomInfo currentRoomInfo) {
        this.currentRoomInfo = currentRoomInfo;
        checkRoomValid(currentRoomInfo);
        if (currentRoomInfo == null || !currentRoomInfo.isValid()) {
            return;
        }
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Users whose platform role is 1 skip the password prompt, as do room owners.
        boolean isPlatUser = cacheLoginUserInfo != null && (cacheLoginUserInfo.getPlatformRole() == 1);

        // The prompt shows only on a first entry or room change, with a non-empty password, for
        // someone other than the room's uid. For example, user 100 opening room 200 with a
        // password the first time is prompted; reopening room 200 later enters directly.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(currentRoomInfo.getUid()) &&
                !TextUtils.isEmpty(currentRoomInfo.getRoomPwd()) &&
                currentRoomInfo.getUid() != AuthModel.get().getCurrentUid() && !isPlatUser) {
            // Avoids showing a dialog fragment on an activity that is already closing.
            if (isFinishing()) {
                return;
            }
            showPasswordDialog(currentRoomInfo);
        } else {
            getMvpPresenter().enterRoom(currentRoomInfo, fromType, workAuthor);
            String introduction = currentRoomInfo.getIntroduction();
            if (!EmptyUtils.isEmpty(introduction)) {
                // A non-empty announcement is queued as a tip message, with the same prefix in its
                // text and its content.
                ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("房间公告：");
                message.setContent("房间公告：" + introduction);
                IMNetEaseManager.get().addCloseScreenMessages(message);
            }
        }
    }

    @Override
    public void onStatusChanged(int status) {
        if (roomFragment != null) {
            roomFragment.onPositionChanged(status);
        }
    }

    /**
     * Requires mCurrentRoomInfo to be non-null. The stream is bound to the lifecycle, toasts
     * errors, and on success clears haveStartDragon. Nothing runs until a caller subscribes.
     */
    public Observable<String> clearDragonBall() {
        return DragonBallModel.get().clearDragonBar("" + AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .compose(bindToLifecycle())
                .doOnError(throwable -> showError(throwable))
                .doOnNext(result -> AvRoomDataManager.get().haveStartDragon = false);
    }

    public void showRechargeDialog() {
        getDialogManager().showConfirmCancelDialog("余额不足，是否充值", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                RechargeActivity.Companion.start(AVRoomActivity.this);
            }
        });
    }

    /**
     * A confirmation is only asked when the screen's room uid equals the login uid and the room
     * type is not 3. For example, login uid 500 on room 500 of type 3 exits at once. In both paths
     * exitRoom runs before finish.
     */
    public void handleExitRoom() {
        final long currentUid = AuthModel.get().getCurrentUid();
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomUid == currentUid && null != mRoomInfo && mRoomInfo.getType() != 3) {
            getDialogManager().showConfirmCancelDialog("当前正在开播，是否要关闭直播？", true, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    getMvpPresenter().exitRoom();
                    finish();
                }
            });
        } else {
            getMvpPresenter().exitRoom();
            finish();
        }
    }

    @Override
    public void onTextAccepted(String text) {
    }

    /**
     * Switches to the offline view. It relies on currentRoomInfo, falling back to the closing OK
     * dialog when it is null.
     */
    @Override
    public void onActionRefreshed() {
        dismissDialogs();
        showOfflineView();
    }

    @Override
    public void onTextRejected(String text) {
        getDialogManager().dismissSafely();
        toast(text);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the enter animation ends or the 4-second fallback fires.
        if (!isEnterAnimationDone) {
            return;
        }
        if (AvRoomDataManager.get().haveStartDragon) {
            // While the dragon-ball game runs, back asks for confirmation. Clearing the game then
            // sends a face message through a new HomePartyPresenter and finishes, and a clearing
            // error still finishes. Otherwise back goes to the default handling and exitRoom is
            // not called.
            getDialogManager().showConfirmCancelDialog(getResources().getString(R.string.pair_pause_des), false, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    clearDragonBall().subscribe(s -> exitAfterFaceMessage(s), throwable -> finish());
                }

                private void exitAfterFaceMessage(String result) throws Exception {
                    new HomePartyPresenter().sendFaceMessage();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons exist only in the offline layout. The home-page button opens the room
        // owner's profile and does nothing when no room is known.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.home_page_btn:
                if (currentRoomInfo != null) {
                    AppNavigator.showUserProfile(AVRoomActivity.this, currentRoomInfo.getUid());
                    finish();
                }
                break;
        }
    }

    @SuppressLint({"CheckResult"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        // Registered before any other step so events posted during setup reach the subscribers
        // below. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);
        pwdDialogShowing = false;
        roomBgView = (ImageView) findViewById(R.id.room_bg);
        permission();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras are read after the binding is set, because later steps use the binding and
        // roomUid together.
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        workAuthor = getIntent().getStringExtra("workAuthor");

        // Tells the RTC manager the room screen is open, and any other audio playback is stopped.
        // onDestroy resets the flag.
        RtcEngineManager.get().setOpenAVRoomActivity(true);
        AudioPlayerManager.stop();

        binding.textRoomTip.setVisibility(View.VISIBLE);
        svgaParser = new SVGAParser(this);
        //预加载礼物
        GiftModel.get().getGiftInfosByType();

        //监听房间事件的流程
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(chatRoomEvent -> {
                    onRoomEvent(chatRoomEvent);
                });
        // Fallback so back works after 4 seconds even if the enter event and its animation never
        // come.
        binding.textRoomTip.postDelayed(() -> markAnimationDone(), 4000);


        // When switching to a different room, the KTV mode is closed before entry begins.
        if (AvRoomDataManager.get().isChangeOtherRoom(roomUid)) {
            RtcEngineManager.get().closeKtvModel();
        }
        // A first entry or room change hides the background until the reveal animation and
        // requests room info. Re-opening the joined room skips the animation and shows it at once.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            binding.frameRoomBg.setVisibility(View.GONE);
            //统计进入房间次数
            StatUtil.onEvent("room_into", "语音房_进入房间次数");
            requestEnterRoom();
        } else {
            refreshRoomState();
            isEnterAnimationDone = true;
            showCurrentRoom();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and the RTC flag set in onCreate.
        EventBus.getDefault().unregister(this);
        RtcEngineManager.get().setOpenAVRoomActivity(false);
        if (null != chatRoomDisposable) {
            chatRoomDisposable.dispose();
            chatRoomDisposable = null;
        }
        super.onDestroy();

        if (pwdDialog != null && pwdDialog.isAdded()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPastDue() {
        toast("该礼物已过期");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The local roomUid shadows the field until it is assigned. A non-zero uid equal to the
        // current one just re-requests the room.
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        fromType = intent.getIntExtra("fromType", 0);
        workAuthor = intent.getStringExtra("workAuthor");
        if (roomUid != 0 && roomUid == this.roomUid) {
            requestEnterRoom();
            refreshRoomState();
        } else {
            // For a different uid, for example field 200 and intent 300, KTV closes, the uid is
            // adopted and the old fragment is removed. Entry is requested only if the manager
            // reports a first entry or change.
            RtcEngineManager.get().closeKtvModel();
            this.roomUid = roomUid;
            if (roomFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(roomFragment).commitAllowingStateLoss();
            }
            roomFragment = null;
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
                binding.frameRoomBg.setVisibility(View.GONE);
                requestEnterRoom();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both flags go false on pause and true in onResume. The password dialog receives
        // isResumed when it is created.
        isResumed = false;
        isShowing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the room fragment can handle requests it started itself.
        if (roomFragment != null) {
            roomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGranted(int reqCode, List<String> perms) {
        super.onPermissionsGranted(reqCode, perms);
        // The RTC engine is restarted only when a room is already held. Before entry there is
        // nothing to restart.
        if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
            Log.i(TAG, "onPermissionsGranted RECORD_AUDIO");
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                RtcEngineManager.get().reStartRtcEngine();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRecharge() {
        getDialogManager().showConfirmCancelDialog("余额不足，是否充值", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                RechargeActivity.Companion.start(AVRoomActivity.this);
            }
        });
    }

    /**
     * Any UserInfo posted on EventBus refreshes the background and the offline owner details. The
     * details only show once the offline stub exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            loadRoomBackground(roomInfo);
        }
        showUserInfo(userInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        isShowing = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The status bar is set up in onStart so it is re-applied each time the screen becomes
        // visible.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }


}

/*
 * Runs the room screen: it shows the mic-seat grid, the public chat screen and the bottom action
 * bar, and sends user actions to HomePartyPresenter or the core room and pay models. The layout
 * binding is set in onFindViews, and every other method reads it, so they depend on that call
 * having run first. initiate subscribes to chat-room events and RxBus events for the fragment's
 * lifetime, and onRoomEvent turns each event code into refreshes of mic data, bottom controls,
 * charm values or screen state. Between onResume and onPause a repeating mic-queue refresh runs on
 * a background executor. Its stop flag and pending task are guarded by the fragment's own monitor.
 */
package com.priderex.duanhun.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.ActionDialogPagerAdapter;
import com.priderex.duanhun.avroom.adapter.OnMicroActionListener;
import com.priderex.duanhun.avroom.adapter.RoomRankPagerAdapter;
import com.priderex.duanhun.avroom.rank.RankIndicatorStyle;
import com.priderex.duanhun.avroom.widget.RoomMoreDialog;
import com.priderex.duanhun.audio.widget.MusicPlayerView;
import com.priderex.duanhun.avroom.activity.RoomInviteActivity;
import com.priderex.duanhun.avroom.activity.RoomMsgActivity;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.avroom.presenter.RoomSettingPresenter;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.AbstractChatRoomBinding;
import com.priderex.duanhun.image.ClickThrottle;
import com.priderex.duanhun.report.MenuAction;
import com.priderex.duanhun.report.SoftKeyboardWatcher;
import com.priderex.duanhun.report.UserCardMenu;
import com.priderex.duanhun.room.callback.RoomEventView;
import com.priderex.duanhun.room.callback.RoomSettingView;
import com.priderex.duanhun.room.dialog.RoomBulletinPopup;
import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.duanhun.ui.widget.DotIndicatorFactory;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.duanhun.ui.widget.face.FaceSelectDialog;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.CheckRoom;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.bean.ShowRoomLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.executor.ThreadManager;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间页面：麦位、公屏与底部操作栏
 */
@RequiresPresenter(HomePartyPresenter.class)
public class AvRoomGameFragment extends BaseMvpFragment<RoomEventView, HomePartyPresenter> implements View.OnClickListener,
        GiftDialog.SendGiftListener, RoomEventView, OnMicroActionListener, RoomSettingView, UserInfoDialog.UserActionListener {
    /**
     * Data-binding object for the root view, assigned in onFindViews; almost every view access in
     * this class goes through it.
     */
    private AbstractChatRoomBinding binding;
    //房主的信息
    private UserInfo roomOwnerInfo;
    //我的id
    private long currentUid;
    /**
     * Null until first inflated from musicPlayerStub by showMusicPlayer or refreshMicState, so
     * every use checks for null. A ViewStub can only be inflated once, and this field is the guard
     * against a second inflate.
     */
    private MusicPlayerView musicPlayerView;
    private ViewStub musicPlayerStub;
    //音频音质，是高音质还是普通音质
    private int audioQuality;
    //是否关闭了公屏
    private boolean closeScreen;
    /**
     * Created and attached in onFindViews; only onSettingRoomLoaded uses it.
     */
    private RoomSettingPresenter roomSettingPresenter;
    //多人送礼请求
    private Disposable giftDisposable;
    //是否显示魅力值
    private boolean showCharmValue;
    /**
     * Reused while its target uid matches the requested user, so repeated taps on the same user do
     * not build a new dialog.
     */
    private UserInfoDialog userInfoDialog;
    /**
     * The pending refresh from scheduleRefresh; read and replaced only inside synchronized(this)
     * blocks.
     */
    private Future scheduledTask;
    /**
     * True from onPause until onResume; scheduleRefresh checks it under the lock, so a refresh
     * that finishes after pause does not queue another one.
     */
    private boolean refreshStopped;
    /**
     * Collects the wallet query and gold-send subscriptions so onDestroy can dispose them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Registered in onSetListener through SoftKeyboardWatcher; when the keyboard hides, the input
     * container is hidden with it.
     */
    private SoftKeyboardWatcher.KeyboardCallback inputVisibilityListener = new SoftKeyboardWatcher.KeyboardCallback() {

        @Override
        public void onKeyboardHidden(int keyBoardHigh) {
            binding.contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShown(int keyBoardHight) {
        }
    };
    /**
     * At most one emoji dialog exists at a time; its dismiss listener sets this back to null so
     * the next tap builds a fresh one.
     */
    private FaceSelectDialog emojiDialog = null;
    /**
     * Mic-queue panel built from the data manager's queue member map; it is cleared on dismiss the
     * same way as emojiDialog.
     */
    private GiftDialog micQueueDialog = null;
    /**
     * Self-rescheduling task: each run refreshes and then queues the next run through
     * scheduleRefresh.
     */
    private Runnable refreshRunnable = () -> refreshMicAndSchedule();

    /**
     * 刷新麦位状态，安排下一次刷新任务
     */
    private void refreshMicAndSchedule() {
        // After onResume the first run happens 10000 ms later, and each run queues the next one
        // 180000 ms (three minutes) out, until onPause sets the stop flag.
        getMvpPresenter().refreshMicQueue();
        scheduleRefresh(180000L);
    }

    /**
     * 安排一个新的定时刷新任务，处理旧任务和延迟时间
     */
    private void scheduleRefresh(long delayMs) {
        // A zero delay refreshes at once on the calling thread, without checking refreshStopped
        // and without touching scheduledTask.
        if (delayMs == 0) {
            getMvpPresenter().refreshMicQueue();
        } else {
            // Same lock as onResume and onPause, so setting the stop flag and swapping the task
            // cannot interleave with them.
            synchronized (this) {
                if (refreshStopped) {
                    return;
                }
                // Any earlier task that has not finished is cancelled, so at most one timed
                // refresh stays queued.
                if (scheduledTask != null && !scheduledTask.isDone()) {
                    scheduledTask.cancel(true);
                }
                // The runnable runs on ThreadManager's scheduled executor, so refreshMicQueue is
                // invoked from that thread rather than the main thread.
                scheduledTask = ThreadManager.getInstance().getScheduledExecutor().schedule(refreshRunnable, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 获得魅力值
     */
    private CharmValueResult convertGiftValues(List<GiftReceiveInfo.GiftValueVos> giftValues) {
        // Copies each uid and gift-value pair into a CharmValueInfo in the same order, e.g. (uid
        // 7, 100) and (uid 9, 20) give two entries in that order; an empty input gives an empty
        // list. The caller sets the timestamp separately.
        CharmValueResult result = new CharmValueResult();
        List<CharmValueInfo> charmValues = new ArrayList<>();
        for (GiftReceiveInfo.GiftValueVos giftValue : giftValues) {
            CharmValueInfo charmValueInfo = new CharmValueInfo();
            charmValueInfo.setGiftValue(giftValue.getGiftValue());
            charmValueInfo.setUid(giftValue.getUid());
            charmValues.add(charmValueInfo);
        }
        result.setGiftValueVos(charmValues);
        return result;
    }

    /**
     * 检查音频音质并更新
     */
    private void refreshAudioQuality() {
        // Acts only when a room is loaded and its quality differs from the cached value; the cache
        // is updated before the rejoin, so one change triggers one rejoin.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && audioQuality != AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality()) {
            audioQuality = AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality();
            getMvpPresenter().rejoinRtcChannel();
        }
    }

    //踢走当前麦位的用户（下麦）
    private void downMicByUser(UserInfo userInfo) {
        // The seat is found from the user's uid at the time of the call; this is the confirm
        // branch of downMic.
        long uid = userInfo.getUid();
        int micPosByUid = AvRoomDataManager.get().getMicPosition(uid);
        getMvpPresenter().downMicroPhone(micPosByUid, true);
    }

    //自己下麦
    private void downMicSelf() {
        // Uses AuthModel's uid directly rather than the currentUid field, so it works even if
        // initiate has not set that field.
        long uid = AuthModel.get().getCurrentUid();
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        getMvpPresenter().downMicroPhone(micPosition, true);
    }

    /**
     * 超级管理员踢人：先设为房间管理员，踢人后再取消管理员
     *
     * @param roomId        房间所属用户uid
     * @param currentRoomId the current room's roomId, which the kick itself is sent with
     * @param targetUid
     * @param targetName
     */
    @SuppressLint("CheckResult")
    private void kickMemberBySuperAdmin(long roomId, long currentRoomId, long targetUid, String targetName) {
        //请求设置房间管理员
        Log.i(TAG, "kickMemberBySuperAdmin roomUid: " + roomId + ", targetUid: " + targetUid + ", targetName: " + targetName);
        // The first argument is the room owner's uid and the role argument 1 grants admin. Only on
        // success is the kick issued, with the room id, and then role 2 is requested to revoke it.
        // The revoke is sent as soon as kickMember returns, without waiting for the kick's
        // outcome, and its own result is ignored.
        AvRoomModel.get().requestSetRoomAdmin(roomId, AuthModel.get().getCurrentUid(), 1)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    Log.i(TAG, "requestSetRoomAdmin result: " + result.toString());
                    if (result.isSuccess()) {
                        //房间管理员设置成功，房间踢人
                        getMvpPresenter().kickMember(targetUid, currentRoomId, targetName);
                        //取消房间管理员角色
                        AvRoomModel.get().requestSetRoomAdmin(roomId, AuthModel.get().getCurrentUid(), 2)
                                .subscribe();
                    } else {
                        // Both the server rejection and the error paths report the failure with
                        // the message text appended.
                        toast("踢出失败! " + result.getMessage());
                    }
                }, throwable -> {
                    toast("踢出失败! " + throwable.getMessage());
                    Log.e(TAG, "requestSetRoomAdmin throwable: " + throwable.getMessage());
                });
    }

    /**
     * 将指定用户抱下麦
     *
     * @param uid
     * @param position
     */
    private void downMicOfUser(long uid, int position) {
        // Used for the room-event codes 4 and 37 with the current user's own uid, and by
        // onRoomEventMessage; the room owner's uid comes from the current room info, which must be
        // non-null here.
        getMvpPresenter().downMicForCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid, position);
    }

    //发送公聊消息
    @SuppressLint("CheckResult")
    private void sendMessage() {
        // Checks run in this order: IM login, loaded room, open public screen, non-empty trimmed
        // text. The first one that fails ends the send.
        boolean imLogin = AuthModel.get().isImLogin();
        if (!imLogin) {
            ToastUtils.show("网络异常，请重试！");
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
            return;
        }
        String content = binding.inputEdit.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            return;
        }
        getMvpPresenter().sendTextMessage(content);
        // Ticks 0,1,2,3 one second apart; take(4) stops after the fourth and 3 - count turns them
        // into 3,2,1,0 on the button. doOnSubscribe disables it at once, and doFinally restores it
        // after the last tick or when the lifecycle binding disposes the stream.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(4)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> enableSendButton())
                .doOnSubscribe(disposable -> disableSendButton(disposable))
                .flatMap(count -> Observable.just(3 - count))
                .subscribe(time -> updateCountdown(time));
    }

    //允许发送
    private void enableSendButton() throws Exception {
        // Runs from doFinally, so the label and click are restored on completion, error or
        // disposal.
        binding.noticeText.setText("发送");
        binding.noticeText.setClickable(true);
    }

    //倒计时期间禁止点击发送
    private void disableSendButton(Disposable disposable) throws Exception {
        // Invoked from doOnSubscribe, so the button is unclickable before the first countdown
        // value is shown.
        binding.noticeText.setClickable(false);
    }

    private void updateCountdown(Long time) throws Exception {
        // Shows the remaining seconds as the button text.
        binding.noticeText.setText("" + time);
    }

    //显示输入键盘
    private void showKeyboard() {
        // Reached through sendMessageDelayed once the input area has been made visible and
        // focused.
        KeyboardUtils.showSoftInput(getActivity(), binding.inputEdit);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // Clears any charm result held by the data manager before this fragment decides whether to
        // load fresh values.
        AvRoomDataManager.get().setCharmValueResult(null);
        currentUid = AuthModel.get().getCurrentUid();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no room loaded, audioQuality and closeScreen keep their defaults (0 and false), so
        // the first real room values later count as changes.
        if (currentRoomInfo != null) {
            audioQuality = currentRoomInfo.getAudioQuality();
            closeScreen = currentRoomInfo.isCloseScreen();
        }
        // Room state first, because it updates the owner info and bottom-bar mode that the mic
        // controls are drawn on.
        refreshRoomState();
        refreshMicControls();
        // Seat and avatar taps in the mic view are delivered to this fragment's
        // OnMicroActionListener methods.
        binding.microView.setOnMicroItemClickListener(this);
        // All three subscriptions are bound to the fragment lifecycle, so they stop when it ends.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(roomEvent -> onRoomEvent(roomEvent));
        RxBus.getInstance().toObservable(ShowRoomLuckyMoneyDialog.class)
                .compose(bindToLifecycle())
                .subscribe(event -> onLuckyMoneyDialogEvent(event));
        RxBus.getInstance().toObservable(ShowUserInfoDialog.class)
                .compose(bindToLifecycle())
                .subscribe(event -> onShowUserInfoEvent(event));
        //离开模式下房主回到原麦位
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode()) {
            if (AvRoomDataManager.get().isRoomOwner(currentUid) && AvRoomDataManager.get().mCurrentRoomInfo != null) {
                Integer position = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
                if (position != null) {
                    // The uid is passed as a string, with false as the third argument, the same
                    // call moveToSeat makes.
                    getMvpPresenter().upMicroPhone(position, String.valueOf(currentUid), false);
                }
            }
        }
    }

    private void onShowUserInfoEvent(ShowUserInfoDialog showUserInfoDialog) throws Exception {
        // Forwards a fixed position of -2 together with the account carried by the event.
        getMvpPresenter().showMicOperations(-2, showUserInfoDialog.acount, false);
    }

    private void onLuckyMoneyDialogEvent(ShowRoomLuckyMoneyDialog event) throws Exception {
        // Passes the event's attachment straight to the presenter.
        getMvpPresenter().receiveLuckyMoney2(event.attachment);
    }

    //房间消息事件
    private void onRoomEvent(RoomEvent event) throws Exception {
        // Null events are ignored, and codes not listed in the switch fall to default and do
        // nothing.
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
                refreshRoomState();
                refreshRemoteMute();
                break;
            case 2:
                //聊天室失效时清理房间视图
                ChatRoomKickOutEvent kickOutEvent = event.getReason();
                // Only the CHAT_ROOM_INVALID reason clears the room view; other kick-out reasons
                // are not handled here.
                if (kickOutEvent != null && kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    leaveRoomCleanup();
                }
                break;
            case 4:
                // The current user is told and then taken off their own seat, found by uid at this
                // moment.
                toast(mContext.getResources().getString(R.string.kick_mic));
                downMicOfUser(currentUid, AvRoomDataManager.get().getMicPosition(currentUid));
                break;
            case 5:
                // The event's seat position is where the current user is placed.
                requestOpenMic(event.getMicPosition());
                break;
            case 6:
                onMemberUpMic(event.getMicPosition(), event.getAccount());
                break;
            case 7:
                onMicStateChanged(event.getMicPosition(), event.getPosState());
                break;
            case 8:
                onUserLeft(event.getAccount());
                break;
            case 9:
                onPositionUpdated(event.getMicPosition(), event.getAccount());
                break;
            case 10:
                refreshRoomState();
                refreshCloseScreen();
                refreshRemoteMute();
                refreshAudioQuality();
                break;
            case 11:
            case 12:
                refreshRoomState();
                break;
            case 20:
                // Null-checked before clearing because the binding field could be absent.
                MessageView messageView = binding.messageView;
                if (messageView != null) {
                    messageView.clearMessages();
                }
                break;
            case 36:
                refreshRoomView();
                Log.i(TAG, "ROOM_CHAT_RECONNECTION");
                break;
            case 37:
                // The toast appears only when the event's account belongs to the owner, but the
                // current user is taken off the seat either way.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.crowded_down);
                }
                downMicOfUser(currentUid, AvRoomDataManager.get().getMicPosition(currentUid));
                break;
            case 52:
            case 53:
                // Mic points are rebuilt unless the map already holds exactly 9 entries;
                // performFifth and performSixth use the same check.
                if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                    binding.microView.updateMicPoints();
                }
                // Single-gift info wins over multi-gift info. Its list is converted and stamped
                // with the gift's time, and an empty list syncs nothing; the multi-gift result is
                // passed on as is, if present.
                if (event.getGiftReceiveInfo() != null) {
                    GiftReceiveInfo giftReceiveInfo = event.getGiftReceiveInfo().getGiftSendInfo();
                    List<GiftReceiveInfo.GiftValueVos> charmList = giftReceiveInfo.getGiftValueVos();
                    if (!EmptyUtils.isEmpty(charmList)) {
                        CharmValueResult result = convertGiftValues(charmList);
                        result.setCurrentTime(giftReceiveInfo.getCurrentTime());
                        getMvpPresenter().syncCharmValue(result);
                    }
                } else if (event.getMultiGiftReceiveInfo() != null) {
                    CharmValueResult giftValueInfo = event.getMultiGiftReceiveInfo().getGiftValueInfo();
                    if (giftValueInfo != null) {
                        getMvpPresenter().syncCharmValue(giftValueInfo);
                    }
                }
                break;
            case 67:
                // Builds a charm result from the attachment's values and sync time; the attachment
                // is not null-checked.
                CharmValueAttachment charmValueAttachment = event.getCharmValueAttachment();
                CharmValueResult charmValueResult = new CharmValueResult();
                charmValueResult.setGiftValueVos(charmValueAttachment.getGiftValues());
                charmValueResult.setCurrentTime(charmValueAttachment.getSyncTime());
                getMvpPresenter().syncCharmValue(charmValueResult);
                break;
            default:
                break;
        }
    }

    //刷新房间状态
    private void refreshRoomState() {
        // Charm display depends on the room's show-gift-value flag, and values are loaded for the
        // owner's uid only when it is on.
        boolean showCharm = AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue();
        if (showCharm) {
            showCharmValue = true;
            getMvpPresenter().loadRoomCharmValues(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            binding.microView.setCharmStatus(true);
        } else {
            showCharmValue = false;
            binding.microView.setCharmStatus(false);
        }
        // The message view's gift button is rebound to this fragment on every refresh.
        binding.messageView.setGiftDialogBtnClickListener(this);
        refreshMicState();
        //礼物排行更新
        RankIndicatorStyle style = new RankIndicatorStyle(mContext, 0xB3999999, 0xffffffff);
        binding.bottomBanner.setAdapter(new RoomRankPagerAdapter(getContext(), getChildFragmentManager()));
        binding.bottomBanner.setHintView(style);
        // Pages stay for 5000 ms and transitions take 500 ms, the same timing as the activity
        // banner.
        binding.bottomBanner.setPlayDelay(5000);
        binding.bottomBanner.setAnimationDurtion(500);
        style.setPadding(0, DensityUtils.dip2px(getContext(), 2), 0, 0);
    }

    /**
     * 用户下麦并从管理员列表移除
     */
    void onUserLeft(String account) {
        // A user still on a seat is taken down first, using the seat position found by their uid.
        if (AvRoomDataManager.get().isOnMic(LevelUtils.toLong(account))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(LevelUtils.toLong(account));
            getMvpPresenter().downMicroPhone(micPosition, true);
        }
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException; every entry with a matching account is
        // removed, not just the first.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();//安全删除
            }
        }
        // Leaving as owner also clears the stored room-creator member.
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }


    /**
     * 刷新麦位与底部控件
     */
    void onPositionUpdated(int micPosition, String account) {
        // Same refresh sequence as onMemberUpMic and refreshRoomView: owner and bottom-bar mode,
        // mic buttons, then seat data.
        refreshMicState();
        refreshMicControls();
        binding.microView.updateMicData();
    }

    /**
     * 刷新麦位与底部控件
     */
    void onMemberUpMic(int micPosition, String account) {
        refreshMicState();
        refreshMicControls();
        binding.microView.updateMicData();
    }

    /**
     * 麦位状态变化后刷新
     */
    void onMicStateChanged(int position, int state) {
        // Seat data first, then only the mic buttons; the bottom-bar mode is not recomputed here.
        binding.microView.updateMicData();
        refreshMicControlsPublic();
    }

    //刷新麦位列表
    @Override
    public void onRoomEventRefreshed() {
        // Rebinds every item, unlike updateCharmValue, which updates one item with a payload.
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    //关闭魅力值显示
    @Override
    public void onRoomEventCleared() {
        // The owner's charm is zeroed and the room flag turned off; mCurrentRoomInfo must be
        // non-null here.
        showCharmValue = false;
        if (AvRoomDataManager.get().getmRoomOwerInfo() != null) {
            AvRoomDataManager.get().getmRoomOwerInfo().setCharmValue(0);
        }
        AvRoomDataManager.get().mCurrentRoomInfo.setShowGiftValue(false);
        binding.microView.setCharmStatus(false);
    }

    //清空输入框
    @Override
    public void onRoomEventDismissed() {
        // Only the text is cleared; the countdown on the send button is left running.
        binding.inputEdit.setText("");
    }

    void requestOpenMic(int micPosition) {
        // The open-mic flag is cleared before the current user is seated with true as the third
        // argument. The host activity must be a BaseMvpActivity for the tip dialog cast to
        // succeed.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().upMicroPhone(micPosition, String.valueOf(AuthModel.get().getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showBigTipsDialog(
                getString(R.string.tip_tips),
                getString(R.string.embrace_on_mic),
                "",
                true,
                null);

    }

    //底部控件刷新
    public void refreshMicControlsPublic() {
        // Public entry point so code outside this class can refresh the mic buttons.
        refreshMicControls();
    }

    public void showMusicPlayer() {
        // Inflated on first use only, then each call toggles the player's box.
        if (musicPlayerView == null) {
            musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
        }
        musicPlayerView.toggleBox();
    }

    /**
     * 活动弹窗轮播
     */
    public void showActionDialogBanner(List<ActionDialogInfo> actionDialogInfos) {
        // A null or empty list hides the banner. Otherwise it is reset and rebuilt, and auto-play
        // runs only with more than one item: one item gives stopPlay, two or more give startPlay.
        if (!ListUtils.isEmpty(actionDialogInfos)) {
            DotIndicatorFactory indicator = new DotIndicatorFactory(getContext(), Color.parseColor("#E3AC42"), Color.parseColor("#88ffffff"));
            binding.activityBanner.setVisibility(View.VISIBLE);
            binding.activityBanner.resetBanner();
            binding.activityBanner.setHintView(indicator);
            ActionDialogPagerAdapter adapter = new ActionDialogPagerAdapter(actionDialogInfos, getActivity());
            adapter.setFragmentManager(getChildFragmentManager());
            binding.activityBanner.setAdapter(adapter);
            binding.activityBanner.setPlayDelay(5000);
            binding.activityBanner.setAnimationDurtion(500);
            indicator.setPadding(0, DensityUtils.dip2px(getContext(), 2), 0, 0);
            if (actionDialogInfos.size() > 1) {
                binding.activityBanner.startPlay();
            } else {
                binding.activityBanner.stopPlay();
            }
        } else {
            binding.activityBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMicClick(int position, ChatRoomMember member) {
        // The seat index and the member on it (if any) are handed straight to the presenter.
        getMvpPresenter().onMicPositionClicked(position, member);
    }

    @Override
    public void onAvatarClick(int position) {
        // Avatar taps pass an empty account and false, unlike the event path that passes -2 and an
        // account.
        getMvpPresenter().showMicOperations(position, "", false);
    }

    @Override
    public void setMicMute(UserInfo item, boolean isMicMute) {
        // The flag is read in reverse: false closes the seat's mic and true opens it. The seat
        // comes from the user's uid.
        int micPosition = AvRoomDataManager.get().getMicPosition(item.getUid());
        if (!isMicMute) {
            getMvpPresenter().closeMicroPhone(micPosition);
        } else {
            getMvpPresenter().openMicroPhone(micPosition);
        }
    }

    @Override
    public void downMic(UserInfo item, boolean isOnWheat) {
        // Taking another user down asks for confirmation first; leaving one's own seat happens at
        // once.
        if (isOnWheat) {
            getDialogManager().showConfirmDialog("是否将该用户抱下麦位", new DialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    downMicByUser(item);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            downMicSelf();
        }
    }

    @Override
    public void kickFromRoom(long uid, String userId) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            boolean superManager = UserModel.get().isSuperManager();
            boolean currentUserRoomAdmin = AvRoomDataManager.get().isRoomAdmin();
            if (superManager && !currentUserRoomAdmin) {
                kickMemberBySuperAdmin(roomInfo.getUid(), roomInfo.roomId, uid, userId);
            } else {
                getMvpPresenter().kickMember(uid, roomInfo.roomId, userId);
            }
        }
    }

    @Override
    public void holdOnMic(UserInfo item) {
        // Integer.MIN_VALUE is the data manager's sentinel for no free seat.
        int position = AvRoomDataManager.get().findFreePosition();
        if (position == Integer.MIN_VALUE) {
            toast("麦位已满");
            return;
        }
        getMvpPresenter().inviteMicroPhone(item.getUid(), position);
    }

    @Override
    public void lockMic(UserInfo item) {
        int position = AvRoomDataManager.get().getMicPosition(item.getUid());
        // Seat found by uid; the owner's uid from the current room goes along with it.
        getMvpPresenter().lockMicroPhone(position, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }

    @Override
    public void clearCharm(UserInfo item) {
        // Clears the given user's charm in the current room, identified by the owner uid.
        getMvpPresenter().clearCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), item.getUid());
    }

    @Override
    public void sendGold2(UserInfo targetUser) {
        // The cached login user must be non-null, and users without a bound payment password are
        // stopped before any request is made.
        UserInfo curUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (!curUserInfo.isBindPaymentPwd()) {
            ToastUtils.show("请先设置支付密码");
            return;
        }
        // The wait dialog stays up until the wallet query returns or times out after 5000 ms; both
        // result handlers dismiss it.
        getDialogManager().showWaitDialog(getContext());
        //金币赠送，先查询金币数量返回成功再提示金币赠送框
        compositeDisposable.add(PayModel.get()
                .getWalletInfo(currentUid)
                .timeout(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> showGiveGoldDialog(targetUser, walletInfo),
                        throwable -> onWalletError(throwable)));
    }

    @Override
    public void onMicUpdated() {
        // Redraws the mic seats from the data manager.
        binding.microView.updateMicData();
    }

    /**
     * 查询金币数量返回
     *
     * @param targetUser
     * @param walletInfo
     */
    private void showGiveGoldDialog(UserInfo targetUser, WalletInfo walletInfo) throws Exception {
        // The wait dialog from sendGold2 is closed first, before the amount dialog opens.
        getDialogManager().dismissSafely();
        String nick = targetUser.getNick() + "(" + targetUser.bearId + ")";
        String content = "给 " + nick + "金币";
        SpannableString spannableString = new SpannableString(content);
        // The prefix "给 " is two characters, so the nick starts at index 2. For nick "A(5)" the
        // text is "给 A(5)金币" and the span covers 2 to 6; the greater-than-zero test only skips
        // coloring if the nick is not found.
        int nickIndex = content.indexOf(nick);
        if (nickIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")),
                    nickIndex, nickIndex + nick.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        getDialogManager().showGoldNumInputDialog(spannableString,
                "金币总额:" + walletInfo.getGoldNum(), new DialogHelper.InputListener() {

                    @Override
                    public void onConfirmInput(String input) {
                        try {
                            // Non-numeric input hits the catch and shows a toast; a number goes on
                            // to the password dialog, and sending starts only after a password is
                            // entered.
                            int sendNum = Integer.parseInt(input.trim());
                            PasswordDialog dialog = new PasswordDialog(getContext());
                            // The parsed amount and target are captured so the password callback
                            // can send without further state.
                            dialog.setPasswordListener(s -> sendGold4(targetUser, sendNum, s));
                            dialog.show();
                        } catch (Exception e) {
                            toast("输入金币数量必需为纯数字");
                        }
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
    }

    /**
     * Closes the wait dialog before reporting, so a failed or timed-out balance query does not
     * leave it open.
     */
    private void onWalletError(Throwable throwable) throws Exception {
        getDialogManager().dismissSafely();
        toast("获取金币余额信息失败");
    }

    private void sendGold4(UserInfo targetUser, int sendNum, String paymentPwd) {
        // The payment password is encrypted with DesCipher.encryptSafe before it leaves the
        // device; the request times out after 5000 ms.
        getDialogManager().showWaitDialog(getContext());
        //支付密码加密后提交
        compositeDisposable.add(PayModel.get()
                .sendGold(currentUid, targetUser.getUid(), sendNum, DesCipher.encryptSafe(paymentPwd))
                .timeout(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onGoldSent(result), throwable -> onGoldSendError(throwable)));
    }

    /**
     * Every outcome dismisses the wait dialog first; a server rejection shows the server's
     * message.
     */
    private void onGoldSent(ServiceResult result) throws Exception {
        getDialogManager().dismissSafely();
        Log.i(TAG, "sendGold result: " + result);
        if (result.isSuccess()) {
            toast("赠送成功");
        } else {
            toast("赠送失败" + result.getMessage());
        }
    }

    /**
     * Network failures and timeouts land here, with the exception message shown and logged.
     */
    private void onGoldSendError(Throwable throwable) throws Exception {
        getDialogManager().dismissSafely();
        toast("赠送失败" + throwable.getMessage());
        Log.i(TAG, "sendGold throwable: " + throwable.getMessage());
    }

    @Override
    public void unlockMic(int position) {
        // Same presenter call as onLockClick.
        getMvpPresenter().unlockMicroPhone(position);
    }

    @Override
    public void onLockClick(int position) {
        // Tapping a locked seat unlocks it directly, without a confirmation.
        getMvpPresenter().unlockMicroPhone(position);
    }

    @Override
    public void onCharmCleared() {
        // Turns charm display on in the field, the room info and the mic view together.
        showCharmValue = true;
        AvRoomDataManager.get().mCurrentRoomInfo.setShowGiftValue(true);
        binding.microView.setCharmStatus(true);
    }

    @Override
    public void updateCharmValue(int position, CharmValueInfo charmValue) {
        // Positions below -1 are ignored. The adapter has one item before the seats, so position
        // -1 maps to item 0 and position 3 to item 4; the gift value goes along as a partial-bind
        // payload.
        if (position < -1) {
            return;
        }
        int adapterIndex = position + 1;
        binding.microView.getAdapter().notifyItemChanged(adapterIndex, charmValue.getGiftValue());
    }

    @Override
    public void onSettingNameChanged(String name) {
    }

    @Override
    public void onSettingAnnouncementChanged(String announcement) {
    }

    @Override
    public void onSettingTabsLoaded(List<RoomSettingTabInfo> roomSettingTabInfos) {
    }

    @Override
    public void onSettingRoomLoaded(RoomInfo roomInfo) {
        // Only a loaded room whose audio quality equals 2 is handed to the settings presenter.
        if (roomInfo.getAudioQuality() == 2) {
            roomSettingPresenter.updateAudioQuality(roomInfo);
        }
    }

    @Override
    public void onSettingRoomUpdated(RoomInfo roomInfo) {
    }


    @Override
    public void sendMessage2(UserInfo targetUser) {
        // Opens a fresh gift dialog for the target each time, with this fragment receiving the
        // send callbacks.
        GiftDialog giftDialog = new GiftDialog(getActivity(), targetUser.getUid(), false);
        giftDialog.setSendListener(this);
        giftDialog.show();
    }

    @Override
    public SparseArray<ItemOption> getMicMemberRanks(int position, ChatRoomMember member, RoomInfo roomInfo) {
        // Returns null when either the member or the room is missing, otherwise a key-to-option
        // map.
        if (member == null || roomInfo == null) {
            return null;
        }

        // Keys 0 to 10, 12 to 14 and 16 are filled, and 11 and 15 are left empty; the initial
        // capacity of 10 grows as needed.
        SparseArray<ItemOption> items = new SparseArray<>(10);

        ItemOption sendGiftItem = UserCardMenu.sendGiftItem(getContext(), member, this);
        // Seat actions capture this position, so each option acts on the seat the menu was built
        // for.
        ItemOption forbidMicItem = UserCardMenu.forbidMicItem(position, () -> getMvpPresenter().closeMicroPhone(position));
        ItemOption embraceDownMicItem = UserCardMenu.embraceDownMicItem(member.getAccount(), member.getNick());
        ItemOption kickOutItem = UserCardMenu.kickOutItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), getDialogManager(), member.getNick());
        ItemOption viewProfileItem = UserCardMenu.viewProfileItem(getContext(), member.getAccount());
        ItemOption downMicItem = UserCardMenu.downMicItem(() -> downMicSelf());
        ItemOption allowMicItem = UserCardMenu.allowMicItem(position, () -> getMvpPresenter().openMicroPhone(position));

        ItemOption managerItem = UserCardMenu.managerItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), true);
        ItemOption cancelManagerItem = UserCardMenu.managerItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), false);

        ItemOption addBlacklistItem = UserCardMenu.addBlacklistItem(getContext(), member, String.valueOf(roomInfo.getRoomId()), member.getNick());
        ItemOption decorationItem = UserCardMenu.decorationItem(getContext(), LevelUtils.toLong(member.getAccount()));

        ItemOption embraceUpMic = UserCardMenu.embraceUpMicItem(member.getAccount());
        ItemOption closeSeatItem = UserCardMenu.lockPositionItem(getActivity(),
                () -> getMvpPresenter().lockMicroPhone(position, AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
        ItemOption openSeatItem = UserCardMenu.unlockPositionItem(getActivity(), () -> getMvpPresenter().unlockMicroPhone(position));

        // The clear-charm option routes through onRedPacketReceived, which parses the account as a
        // long and uses the seat position.
        ItemOption clearCharmItem = UserCardMenu.clearCharmItem(getContext(), account -> onRedPacketReceived(account, position));

        items.put(0, sendGiftItem);
        items.put(1, forbidMicItem);
        items.put(2, embraceDownMicItem);
        items.put(3, kickOutItem);
        items.put(4, viewProfileItem);
        items.put(5, downMicItem);
        items.put(6, allowMicItem);
        items.put(7, managerItem);
        items.put(8, cancelManagerItem);
        items.put(9, addBlacklistItem);
        items.put(10, decorationItem);
        items.put(12, embraceUpMic);
        items.put(13, closeSeatItem);
        items.put(14, openSeatItem);

        items.put(16, clearCharmItem);

        return items;
    }

    @Override
    public void onRoomTypeClick() {
        // Does nothing without a loaded room. The introduction is shown unless the check-room info
        // is active and has a non-empty replacement text.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        String desc = currentRoomInfo.getIntroduction();
        CheckRoom checkRoom = AvRoomModel.get().getCheckRoom();
        if (checkRoom != null && checkRoom.getCheck()) {
            String afterIntro = checkRoom.getCheckRoom().getAfterIntroduce();
            if (!TextUtils.isEmpty(afterIntro)) {
                desc = afterIntro;
            }
        }
        // The popup is told whether the current user is the room owner, and is placed 10 dp to the
        // right below the secondary text.
        RoomBulletinPopup popup = new RoomBulletinPopup(getContext(), desc, currentRoomInfo.getUid() == AuthModel.get().getCurrentUid());
        popup.showAsDropDown(binding.secondaryText, DensityUtils.dip2px(getContext(), 10), 0);
    }

    @Override
    public void onClick(View v) {
        // Only these four view ids are handled; any other click is ignored.
        switch (v.getId()) {
            case R.id.input_send:
                sendMessage();
                break;
            case R.id.room_owner_avatar:
                // Tapping the owner avatar does nothing when the owner is unknown or is the
                // current user.
                if (roomOwnerInfo != null && roomOwnerInfo.getUid() != currentUid) {
                    showUserInfoDialog();
                }
                break;
            case R.id.tv_room_desc:
                onRoomTypeClick();
                break;
            case R.id.tv_room_music:
                showMusicPlayer();
                break;
        }
    }

    private void showUserInfoDialog() {
        // The card gets a single send-gift option whose listener overrides nothing.
        List<ItemOption> items = new ArrayList<>();
        ItemOption sendGiftItem = new ItemOption("送礼物", R.drawable.user_card_gift, new ItemOption.ItemListener() {
        });
        items.add(sendGiftItem);

        // mContext must be a FragmentActivity, because its support fragment manager hosts the
        // dialog.
        FragmentActivity activity = (FragmentActivity) mContext;
        if (userInfoDialog == null || userInfoDialog.getTargetUid() != roomOwnerInfo.getUid()) {
            userInfoDialog = new UserInfoDialog(mContext, roomOwnerInfo.getUid(), items);
            userInfoDialog.setListener(this);
        }
        // A dialog that is already added and visible is not shown again, which avoids adding the
        // same fragment twice.
        if (!userInfoDialog.isAdded() || !userInfoDialog.isVisible()) {
            userInfoDialog.show(activity.getSupportFragmentManager(), "UserInfoDialog");
        }
    }

    @Override
    public void onRankListLoaded(List<ItemOption> items, String account) {
        // Same reuse rule as showUserInfoDialog, but with the option list supplied by the
        // presenter.
        FragmentActivity activity = (FragmentActivity) mContext;
        long targetUid = LevelUtils.toLong(account);
        if (userInfoDialog == null || userInfoDialog.getTargetUid() != targetUid) {
            userInfoDialog = new UserInfoDialog(mContext, LevelUtils.toLong(account), items);
            userInfoDialog.setListener(this);
        }
        if (!userInfoDialog.isAdded() || !userInfoDialog.isVisible()) {
            userInfoDialog.show(activity.getSupportFragmentManager(), "UserInfoDialog");
        }
    }

    @Override
    public void showMenu(List<PopupDialogButton> items) {
        // Shows the presenter-built buttons in the shared popup.
        getDialogManager().showPopupDialog(items);
    }

    @Override
    public void onRankCleared() {
        // Redraws the mic buttons, then tells the user with the same text the kick-off-mic event
        // uses.
        refreshMicControls();
        toast(R.string.kick_mic);
    }

    /**
     * 麦位操作弹窗
     *
     * @param orgMic
     * @param position
     * @param uid
     */
    @Override
    public void onMicStateChanged(RoomMicInfo orgMic, int position, long uid) {
        // Buttons are added in this order: invite, lock toggle, mute toggle, move-here (only for
        // non-super-managers), cancel. The lock and mute labels reflect the seat's current state.
        List<PopupDialogButton> buttons = new ArrayList<>(5);

        PopupDialogButton upMic = new PopupDialogButton(getString(R.string.embrace_up_mic), () -> openInviteActivity(position));
        PopupDialogButton muteMic = new PopupDialogButton(orgMic.isMicMute() ? "开启麦声音" : "关闭麦声音", () -> {
            toggleMicMute(orgMic, position);
        });
        PopupDialogButton lockMic = new PopupDialogButton(orgMic.isMicLock() ? "解锁麦位" : "锁定麦位", () -> toggleMicLock(orgMic, position));
        //添加的按钮的顺序
        buttons.add(upMic);
        buttons.add(lockMic);
        buttons.add(muteMic);
        if (!(UserModel.get().isSuperManager())) {
            PopupDialogButton setSeat = new PopupDialogButton("移到此座位", () -> moveToSeat(position, uid));
            buttons.add(setSeat);
        }
        // The cancel button carries style 1 and no action.
        PopupDialogButton cancel = new PopupDialogButton("取消", 1, null);
        buttons.add(cancel);
        getDialogManager().showPopupDialog(buttons);
    }

    private void moveToSeat(int position, long uid) {
        // Seats the given uid at the tapped position, with false as the third argument, the same
        // call initiate uses for away mode.
        getMvpPresenter().upMicroPhone(position, uid + "", false);
    }

    /**
     * 麦位锁定操作
     */
    private void toggleMicLock(RoomMicInfo orgMic, int position) {
        // The lock state read when the popup was built decides the action, so a change after
        // opening is not seen.
        if (orgMic.isMicLock()) {
            getMvpPresenter().unlockMicroPhone(position);
        } else {
            getMvpPresenter().lockMicroPhone(position, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    /**
     * 麦位禁麦操作
     */
    private void toggleMicMute(RoomMicInfo orgMic, int position) {
        // Same as toggleMicLock: the mute state captured at popup time picks open or close.
        if (orgMic.isMicMute()) {
            getMvpPresenter().openMicroPhone(position);
        } else {
            getMvpPresenter().closeMicroPhone(position);
        }
    }

    /**
     * 清除指定麦位用户的魅力值
     *
     * @param txt 用户uid
     */
    @Override
    public void onRedPacketReceived(String txt, int count) {
        // txt must be a decimal uid, or Long.parseLong throws NumberFormatException; count is used
        // as the seat position.
        clearMicCharmOfUser(Long.parseLong(txt), count);
    }

    private void clearMicCharmOfUser(long uid, int position) {
        // Does nothing while charm display is off.
        if (showCharmValue) {
            getMvpPresenter().upMicForCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid, position);
        }
    }

    @Override
    public void onRoomEventMessage(String account, int position) {
        // The account must parse as a long; the user at that position is taken down through the
        // charm-value presenter call.
        downMicOfUser(Long.parseLong(account), position);
    }

    @Override
    public void onRedPacketOpened(RedLuckyMoneyAttachment attachment, ServiceResult<ReceiveLuckMoneyInfo> response, Throwable exception) {
    }

    @Override
    public void onLuckyMoneyStarted(int time, String orderId, boolean isWaitOpen, RoomInfo roomInfo) {
    }

    @Override
    public void onLuckyMoneyEnded(int time, String orderId, boolean isWaitOpen, RoomInfo roomInfo) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent antiSpamEvent) {
        // Runs on the main thread through EventBus; this fragment registers in onCreate and
        // unregisters in onDestroy.
        Toast.makeText(getContext(), "发送失败，乐音小镇提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setBlacklist(boolean isBlock, String account) {
        //拉黑功能
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Needs a loaded room, otherwise the user is asked to leave and re-enter.
        if (roomInfo == null) {
            toast("操作失败, 请退出房间后重试！");
            return;
        }
        // Same split as kickFromRoom: a super manager without room admin status borrows admin
        // rights first.
        if (UserModel.get().isSuperManager() && !AvRoomDataManager.get().isRoomAdmin()) {
            setRoomAdminAndBlock(roomInfo.getUid(), roomInfo.roomId, isBlock, account);
            Log.i(TAG, "blockUserBySuperAdmin isBlock: " + isBlock + ", account: " + account);
        } else {
            Log.i(TAG, "markBlackList isBlock: " + isBlock + ", account: " + account);
            AvRoomModel.get().markBlackList(roomInfo.roomId, account, isBlock, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    Log.i(TAG, "markBlackList onSuccess isBlock: " + isBlock + ", account: " + account);
                    // Only this direct path reports the operation as black or unblack; the
                    // super-admin path does not report.
                    String opType;
                    if (isBlock) {
                        opType = "black";
                        toast("已经成功将对方加入黑名单");
                    } else {
                        opType = "unblack";
                        toast("已经成功将对方移出黑名单");
                    }
                    //上报房间操作
                    AvRoomModel.get().reportRoomOp(roomInfo.roomId, AuthModel.get().getCurrentUid(),
                            account, opType);
                }

                @Override
                public void onFail(int code, String error) {
                    Log.e(TAG, "markBlackList onFail isBlock: " + isBlock + ", account: " + account + ", code: " + code);
                    if (isBlock) {
                        toast("加入黑名单失败");
                    } else {
                        toast("移出黑名单失败");
                    }
                }
            });
        }
    }

    /**
     * 请求设置房间管理员 和房间黑名单
     *
     * @param roomUid
     * @param roomId
     * @param isBlock
     * @param account
     */
    @SuppressLint("CheckResult")
    private void setRoomAdminAndBlock(long roomUid, long roomId, boolean isBlock, String account) {
        // Grants admin with role 1; the block itself and the revoke happen in onAdminSetForBlock.
        AvRoomModel.get().requestSetRoomAdmin(roomUid, AuthModel.get().getCurrentUid(), 1)
                .compose(bindToLifecycle())
                .subscribe(result -> onAdminSetForBlock(isBlock, account, roomId, roomUid, result), throwable -> onAdminSetError(throwable));
    }

    private void onAdminSetForBlock(boolean isBlock, String account, long roomId, long roomUid, ServiceResult result) throws Exception {
        if (result.isSuccess()) {
            Log.i(TAG, "requestSetRoomAdmin onSuccess isBlock: " + isBlock + ", account: " + account);
            // The revoke below is sent right after markBlackList is issued, not from its
            // callbacks, so it does not wait for the block result.
            AvRoomModel.get().markBlackList(roomId, account, isBlock, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    Log.i(TAG, "markBlackList onSuccess isBlock: " + isBlock + ", account: " + account);
                    if (isBlock) {
                        toast("已经成功将对方加入黑名单");
                    } else {
                        toast("已经成功将对方移出黑名单");
                    }
                }

                @Override
                public void onFail(int code, String error) {
                    Log.e(TAG, "markBlackList onFail isBlock: " + isBlock + ", account: " + account + ", code: " + code);
                    if (isBlock) {
                        toast("加入黑名单失败");
                    } else {
                        toast("移出黑名单失败");
                    }
                }
            });
            //取消管理员身份
            AvRoomModel.get().requestSetRoomAdmin(roomUid, AuthModel.get().getCurrentUid(), 2).subscribe();
        } else {
            // A failed admin grant stops the whole operation; no block is attempted.
            toast("拉黑失败! " + result.getMessage());
            Log.e(TAG, "requestSetRoomAdmin fail result: " + result.toString());
        }
    }

    private void onAdminSetError(Throwable throwable) throws Exception {
        toast("拉黑失败! " + throwable.getMessage());
        Log.e(TAG, "requestSetRoomAdmin fail throwable: " + throwable.getMessage());
    }

    /**
     * 单人送礼
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String auctionDesc, boolean crossRoom) {
        // The request runs on the io scheduler; success is ignored and only errors reach
        // onGiftError.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Nothing is sent without room info or a gift. Only a failure of this single-target request
        // is reported.
        if (currentRoomInfo != null && giftInfo != null) {
            GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUid, currentRoomInfo.getUid(), giftNum,
                    giftInfo.getGoldPrice(), auctionDesc, crossRoom)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> { }, throwable -> onGiftError(throwable));
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targets, int giftNum, String auctionDesc,
                                   boolean isAll, boolean crossRoom) {
        // giftInfo and targets are read here before any null check, so both must be non-null.
        Log.i(TAG, "onSendGiftBtnClick giftId: %d, member size: %d, number: %d", giftInfo.getGiftId(), targets.size(), giftNum);
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        // Uids keep the target order; an empty target list still sends a request with an empty uid
        // list.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            uids.add(targets.get(i).getUid());
        }
        // Gift type 3 goes through the whole-mic lucky-bag call. That call is neither
        // lifecycle-bound nor stored in giftDisposable, so a later send does not cancel it.
        if (giftInfo.getGiftType() == 3) {
            //福袋赠送全麦，单独处理
            GiftModel.get().sendLuckyBagToWholeMicro(giftInfo.getGiftId(), uids,
                    currentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> { }, throwable -> onGiftError(throwable));
        } else {
            // A new multi-gift send cancels any earlier one still in flight.
            if (giftDisposable != null) {
                giftDisposable.dispose();
            }
            giftDisposable = GiftModel.get().sendRoomMultiGift(giftInfo.getGiftId(), uids,
                    currentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), auctionDesc, isAll, crossRoom)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onGiftSendResult(result), throwable -> onGiftError(throwable));
        }
    }

    /**
     * Success is only logged; charm updates arrive separately through the room gift events.
     */
    private void onGiftSendResult(ServiceResult result) throws Exception {
        Log.i(TAG, "onSendGiftBtnClick result: " + result);
    }

    private void onGiftError(Throwable throwable) throws Exception {
        toast("送礼失败, " + throwable.getMessage());
        Log.e(TAG, "onSendGiftBtnClick throwable: " + throwable.getMessage());
    }

    private void refreshMicState() {
        // INVISIBLE rather than GONE keeps the layout space when the user is off a seat.
        boolean microOn = AvRoomDataManager.get().isOnMic(currentUid);
        binding.secondaryText.setVisibility(microOn ? View.VISIBLE : View.INVISIBLE);
        binding.coverImage.setVisibility(microOn ? View.VISIBLE : View.INVISIBLE);
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return;
        }
        // Owner info comes only from the cache, so it may stay null until the owner has been
        // cached.
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(info.getUid());
        // When the user is on a seat and the owner is known, the music player is inflated if
        // needed and given the owner's avatar as background.
        if (roomOwnerInfo != null && microOn) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
            }
            //设置背景效果
            musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
        }
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Platform role 1 always gets the extended controls; for others it depends on being on a
        // seat.
        if (cacheLoginUserInfo != null && cacheLoginUserInfo.getPlatformRole() == 1) {
            binding.bottomView.showMoreControls();
        } else {
            if (microOn) {
                binding.bottomView.showAllControls();
            } else {
                binding.bottomView.showChatOnly();
            }
        }
    }

    private void refreshMicControls() {
        // With a room loaded the mic button is always enabled, its open state is the inverse of
        // isMute, and the speaker button is open unless remote mute is on. With no room, the mic
        // button is disabled and closed.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
            if (RtcEngineManager.get().isMute) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }

    }

    private void refreshRemoteMute() {
        // Updates only the speaker button, and only while a room is loaded.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    private void refreshCloseScreen() {
        //刷新公屏开关
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            getMvpPresenter().showCloseScreenTip(closeScreen);
            if (closeScreen) {
                binding.messageView.clearMessages();
            }
        }
    }

    /**
     * Called when the chat room becomes invalid, when a new intent targets another room, and in
     * onDestroyView.
     */
    private void leaveRoomCleanup() {
        binding.messageView.onReset();
        binding.microView.resetMics();
        if (musicPlayerView != null) {
            musicPlayerView.unregisterEventBus();
        }
    }

    public void sendMessageDelayed() {
        // The 80 ms delay lets the input area become visible and focused before the soft keyboard
        // is requested.
        binding.contentLayout.postDelayed(() -> {
            showKeyboard();
        }, 80);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getActivity(), binding.inputEdit);
    }

    private void openInviteActivity(int openMicPosition) {
        // The result returns to onActivityResult, which expects request code 200 and result code
        // 100.
        RoomInviteActivity.startForResult(getActivity(), openMicPosition);
    }

    public void refreshRoomView() {
        refreshMicState();
        refreshMicControls();
        binding.microView.updateMicData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 100 and extras counts. A blank account or a missing
        // position (default Integer.MIN_VALUE) drops the result.
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getMvpPresenter().inviteMicroPhone(LevelUtils.toLong(account), position);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void onFindViews() {
        // The binding wraps the already-inflated root view; the stub is found separately so it can
        // be inflated later.
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub =  (ViewStub) mView.findViewById(R.id.vs_music_player);
        binding.setClickListener(this);
        roomSettingPresenter = new RoomSettingPresenter();
        // This fragment is attached as the view of both the settings presenter and the main
        // presenter.
        roomSettingPresenter.attachMvpView(this);
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An absent ROOM_UID gives 0 and is ignored; cleanup happens only when the uid names a
        // different room. mCurrentRoomInfo must be non-null when the extra is present.
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid != 0 && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            leaveRoomCleanup();
        }
    }

    @Override
    public void onResume() {
        // The player's volume slider is resynced only if the player has already been inflated.
        super.onResume();
        if (musicPlayerView != null) {
            musicPlayerView.syncVolumeProgress();
        }
        // The stop flag is cleared before scheduling, since scheduleRefresh returns early while it
        // is set; the first refresh comes 10000 ms later.
        synchronized (this) {
            refreshStopped = false;
        }
        scheduleRefresh(10000L);
    }

    @Override
    public void onPause() {
        // Setting the flag and cancelling under one lock means a run already in progress still
        // calls scheduleRefresh, finds the flag set and returns without queuing.
        super.onPause();
        synchronized (this) {
            refreshStopped = true;
            if (scheduledTask != null && !scheduledTask.isDone()) {
                scheduledTask.cancel(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the message and mic views and unregisters the player from its event bus.
        leaveRoomCleanup();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and disposes the last multi-gift request and the gold-transfer
        // subscriptions.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (giftDisposable != null) {
            giftDisposable.dispose();
        }
        compositeDisposable.dispose();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, and it is needed for
        // onAntiSpamEvent to receive events.
        EventBus.getDefault().register(this);
    }

    private void registerKeyboardListener() {
        // Attaches the keyboard callback to the host activity's window.
        SoftKeyboardWatcher.attach(getActivity(), inputVisibilityListener);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onSetListener() {
        // Bottom-bar buttons are routed to the perform methods of BottomViewListener.
        binding.bottomView.setBottomViewListener(new BottomViewListener());
        //隐藏键盘和表情
        binding.contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the content area drops focus, hides the input area and the keyboard.
                // Returning false lets the touch go on to other handlers.
                binding.inputEdit.clearFocus();
                binding.contentLayout.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });
        registerKeyboardListener();
        // Throttled so rapid taps on the primary text do not fire onClick repeatedly.
        ClickThrottle.Companion.setThrottledClickListener(binding.primaryText, this);
        ClickThrottle.Companion.setThrottledClickListener(binding.primaryText, this);
    }

    //底部操作栏点击
    private class BottomViewListener extends MenuAction {
        private void onEmojiDismissed(DialogInterface dialog) {
            // Clearing the reference lets the next tap build a new emoji dialog.
            emojiDialog = null;
        }

        private void onPanelDismissed(DialogInterface dialog) {
            // Clearing the reference lets the next tap rebuild the queue panel with fresh data.
            micQueueDialog = null;
        }

        @Override
        public void performFirst() {
            // The more dialog is given the current local mute flag.
            boolean setMute = RtcEngineManager.get().isMute;
            RoomMoreDialog moreDialog = new RoomMoreDialog();
            moreDialog.setFlag(setMute);
            Log.i(TAG, "onMoreBtnClick setMute: " + setMute);
            moreDialog.setListener(new RoomMoreDialog.RoomMoreListener() {
                @Override
                public void onScreenToggled() {
                    // Requests the opposite of the room's current close-screen state; only a
                    // success is passed on to the other room members over IM, and errors are
                    // silently dropped.
                    AvRoomModel.get().closeScreen(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                            !AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe((stringServiceResult, throwable) -> {
                                if (throwable == null) {
                                    //通知公屏开关变化
                                    IMNetEaseManager.get().closeOpenScreen(stringServiceResult.getRoomId(), stringServiceResult).subscribe();
                                }
                            });
                }

                @Override
                public void onGiftValueToggled() {
                    // Turning charm display off needs confirmation unless the user opted out;
                    // turning it on does not.
                    if (AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue()) {
                        // The isNoticeAgain preference defaults to true, so the warning is shown
                        // until the user changes it.
                        boolean isNoticeAgain = (boolean) SharedPreferenceUtils.get("isNoticeAgain", true);
                        if (isNoticeAgain) {
                            getDialogManager().showCheckConfirmDefault("关闭魅力值将会清除麦上所有魅力值数据，确认关闭吗？", false,
                                    new DialogHelper.CheckedConfirmListener() {
                                        @Override
                                        public void onResult(boolean isChecked) {
                                            // The checkbox state is saved as the new preference
                                            // value, and charm is closed whatever the checkbox
                                            // says.
                                            SharedPreferenceUtils.put("isNoticeAgain", isChecked);
                                            getMvpPresenter().closeRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                                        }
                                    });
                        } else {
                            getMvpPresenter().closeRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                        }
                    } else {
                        getMvpPresenter().openRoomCharmValue(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                    }
                }

                @Override
                public void onMusicClicked() {

                }
            });
            moreDialog.show(getChildFragmentManager(), "roomMoreDialog");
        }


        @Override
        public void performSecond() {
            // Needs the user's own queue entry, a seat mic that is not muted, and a non-audience
            // RTC role; if any is missing, the tap does nothing.
            Log.i(TAG, "onOpenMicBtnClick");
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (roomQueueInfo == null) {
                return;
            }
            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
            if (roomMicInfo == null || roomMicInfo.isMicMute() || RtcEngineManager.get().isAudienceRole) {
                return;
            }
            // Local mute and the open-mic flag are both flipped, then the button redraws from the
            // new engine state.
            boolean isMute = !RtcEngineManager.get().isMute;
            AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
            RtcEngineManager.get().setMute(isMute);
            Log.i(TAG, "onOpenMicBtnClick setMute: " + isMute);
            refreshMicControls();
        }

        @Override
        public void performThird() {
            // The value logged is the value the engine is set to.
            boolean setRemoteMute = !RtcEngineManager.get().isRemoteMute;
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
            Log.i(TAG, "onRemoteMuteBtnClick setRemoteMute: " + setRemoteMute);
            refreshRemoteMute();
        }

        @Override
        public void performFourth() {
            // Records the click statistic before opening the message screen.
            StatUtil.onEvent("room_news_click", "语音房_底部消息按钮");
            RoomMsgActivity.start(mContext);
        }

        /**
         * 房间排麦列表
         */
        @Override
        public void performFifth() {
            // Mic points are rebuilt if needed, and a single panel instance is reused while it
            // stays open.
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.updateMicPoints();
            }
            if (micQueueDialog == null) {
                micQueueDialog = new GiftDialog(getContext(), AvRoomDataManager.get().getmMicQueueMemberMap(), null);
                micQueueDialog.setPresenter(getMvpPresenter());
                micQueueDialog.setSendListener(AvRoomGameFragment.this);
                micQueueDialog.setOnDismissListener(dialog -> onPanelDismissed(dialog));
            }
            if (!micQueueDialog.isShowing()) {
                micQueueDialog.show();
            }
        }

        /**
         * 心情表情
         */
        @Override
        public void performSixth() {
            // Only users on a seat or the room owner may send emoji; others get a toast.
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.updateMicPoints();
            }
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get().isRoomOwner()) {
                toast("上麦才能发表情哦!");
            } else {
                if (emojiDialog == null) {
                    emojiDialog = new FaceSelectDialog(getContext());
                    emojiDialog.setOnDismissListener(dialog -> onEmojiDismissed(dialog));
                }
                if (!emojiDialog.isShowing()) {
                    emojiDialog.show();
                }
            }

        }

        /**
         * 打开文字输入框
         */
        @Override
        public void performSeventh() {
            // mCurrentRoomInfo must be non-null here; a closed public screen stops the input
            // before any request.
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }
            // The user info is fetched with true as the second argument before the
            // speak-permission check; the callback can arrive after the fragment has left.
            UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).subscribe(new SingleObserver<UserInfo>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    // The detached and no-activity checks stop the view work once the fragment is
                    // gone.
                    if (isDetached()) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    if (SpeakPermissionChecker.getInstance()
                            .checkSpeakPermission(getContext(), getDialogManager())) {
                        StatUtil.onEvent("room_input_box_click", "语音房_底部文字输入框点击");
                        // The input area is shown and focused first, so the delayed keyboard call
                        // has a visible, focused field.
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.inputEdit.setFocusableInTouchMode(true);
                        binding.inputEdit.requestFocus();
                        sendMessageDelayed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show("网络异常");
                }
            });
        }
    }
}

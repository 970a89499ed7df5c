/*
 * Runs the screen of a voice party room. It hosts a game child fragment and binds the current room
 * from AvRoomDataManager to the layout. It also reacts to chat-room events by refreshing views,
 * updating the online count, queuing box-prize notices and playing gift, magic and car effects.
 * Car effects share one FIFO list, effectQueue, whose head is the effect being loaded or played;
 * each is looked up in a cache directory under the MD5 of its URL, downloaded when absent, played
 * as SVGA or MP4, and the finish or failure callbacks move on to the next entry. Box-prize notices
 * use a second list, pendingMessages, drained by a six-second RxJava interval, while the shared
 * carPlaying flag decides whether a newly queued effect starts at once.
 */
package com.priderex.duanhun.avroom.fragment;

import download.engine.core.DownloadTask;
import download.engine.core.Downloader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.FragmentChatroomGameMainBinding;
import com.priderex.duanhun.image.ClickThrottle;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.avroom.rank.RoomRankDialog;
import com.priderex.duanhun.avroom.widget.GiftV2View;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.avroom.widget.RoomMoreDialog2;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.duanhun.ui.widget.ShareListenerKt;
import com.priderex.duanhun.utils.RoomUtil;
import com.priderex.duanhun.utils.UrlImageSpanBuilder;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CheckRoom;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.xlog.Log;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 语音房
 *
 */
public class HomePartyFragment extends ActionListFragment implements View.OnClickListener, ShareDialog.ShareActionListener, RoomMoreDialog2.MoreActionListener, AvRoomDataManager.AVRoomDataListener {

    // 游戏 Fragment
    private AvRoomGameFragment contentFragment;
    /**
     * Plays received gift and magic animations; released in onDestroy before the superclass
     * teardown.
     */
    private GiftV2View giftView;
    private TextView roomIdView;
    private ImageView prettyBearIcon;
    /**
     * Original horizontal padding of roomIdView, captured in onFindViews so onOwnerInfoUpdate can
     * restore it after it widens the view for the pretty-ID icon.
     */
    private int roomIdPaddingLeft;
    private int roomIdPaddingRight;
    /**
     * Owner uid of the room, first read from the ROOM_UID argument and later overwritten by
     * refreshRoomView with the current room's uid; followRoomOwner refuses any value of zero or
     * below.
     */
    private long roomUid;
    private UserInfo roomOwnerInfo;
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;
    private AnimView animView;
    // 是否有进场特效正在播放
    private boolean carPlaying;
    /**
     * Plays the user's car entry effect only when the user and car exist, the car is in use, its
     * status equals 3 and gift effects are enabled for the room; any failed check returns
     * silently.
     */
    private void playCarEffectForUser(final UserInfo userInfo) throws Exception {
        if (userInfo == null) {
            return;
        }
        final CarInfo carInfo = userInfo.getCarInfo();
        if(carInfo == null || !carInfo.isUsing() || carInfo.getStatus() != 3){
            return;
        }
        if(AvRoomDataManager.get().mIsNeedGiftEffect == false) {
            return;
        }

        // The effect is queued locally before the room message is sent, so it plays even when
        // sending fails; success is ignored and a failure is only logged.
        enqueueCarEffect(carInfo);
        IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(carInfo, userInfo.getUid(), userInfo.getNick())
                .subscribe(result -> {
                }, throwable -> Log.e(logTag, "sendCarPlayRoomMsgBySdk fail err: " + throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    private void loadCurrentUserInfo() {
        long uid = AuthModel.get().getCurrentUid();
        UserModel.get().getUserInfo(uid, false)
                .compose(HomePartyFragment.this.bindToLifecycle())
                .subscribe(userInfo -> playCarEffectForUser(userInfo));
    }

    /**
     * The uid is stored under ROOM_UID, the key that onInitArguments reads back into roomUid.
     */
    public static HomePartyFragment newInstance(long uid) {
        HomePartyFragment homePartyFragment = new HomePartyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", uid);
        homePartyFragment.setArguments(bundle);
        return homePartyFragment;
    }

    @SuppressLint("CheckResult")
    private void checkFollowState(long uid) {
        AttentionModel.get().isFocused(AuthModel.get().getCurrentUid(), uid)
                .compose(HomePartyFragment.this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isFocused -> updateFollowVisibility(isFocused));
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the header does not
     * shift when the follow state changes.
     */
    private void updateFollowVisibility(Boolean isFocused) throws Exception {
        if (isFocused) {
            binding.followButton.setVisibility(View.INVISIBLE);
        } else {
            binding.followButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void followRoomOwner() {
        if (roomUid <= 0) {
            toast("关注失败");
            return;
        }
        AttentionModel.get().addFocus(AuthModel.get().getCurrentUid(), roomUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AddFocusResult>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull AddFocusResult addFocusResult) {
                        binding.followButton.setVisibility(View.INVISIBLE);
                        toast("关注成功");
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Download callbacks can arrive on a worker thread, and AnimView and the visibility change
     * must run on the UI thread, so off-main calls are posted to the main-looper handler.
     */
    private void playMp4(File file) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(() -> postPlayMp4(file));
        } else {
            startMp4Playback(file);
        }
    }

    private void postPlayMp4(File file) {
        startMp4Playback(file);
    }

    /**
     * Sets carPlaying only when playback really starts; enqueueEffect checks this flag to decide
     * whether a new effect waits in the queue.
     */
    private void startMp4Playback(File file) {
        carPlaying = true;
        animView.setVisibility(View.VISIBLE);
        animView.startPlay(file);
    }

    /**
     * Decodes the SVGA file with the MD5 key as its cache key and plays it once in carSvgaView;
     * the SVGACallback set in onFindViews advances the queue when the animation finishes.
     */
    private void playSvgaFile(final File file, final String key) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            svgaParser.decodeFromInputStream(inputStream, key, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    carPlaying = true;
                    carSvgaView.setVisibility(View.VISIBLE);
                    // One loop with clear-after-stop means the animation runs a single pass and
                    // its last frame is removed instead of staying on screen.
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true);
                    carSvgaView.setImageDrawable(new SVGADrawable(videoItem));
                    carSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    carPlaying = false;
                    carSvgaView.setVisibility(View.GONE);
                }
            }, true);
        } catch (IOException e) {
            Log.e("HomePartyFragment", "startPlaySvga fail err: " + e.getMessage());
        }
    }

    /**
     * The most recent SVGA and MP4 downloads are kept so that onDestroy can pause them; each new
     * download replaces the reference to the previous one.
     */
    private DownloadTask svgaDownloadTask;
    private DownloadTask mp4DownloadTask;
    private FragmentChatroomGameMainBinding binding;
    /**
     * Box-prize messages waiting to be shown; index 0 is the notice currently on screen until the
     * next timer tick removes it.
     */
    private List<ChatRoomMessage> pendingMessages;
    private TextView boxNotifyView;
    private RoomMoreDialog2 moreMenuDialog;
    private RoomRankDialog rankDialog;
    private Animation boxNotifyAnimation;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Shows the reviewed title only when the check result exists, is flagged as checked, and
     * carries a non-empty after-title; otherwise the current title is left as it is.
     */
    private void checkRoomTitle(CheckRoom checkRoom) {
        if (checkRoom != null && checkRoom.getCheck() && checkRoom.getCheckRoom() != null
                && !TextUtils.isEmpty(checkRoom.getCheckRoom().getAfterTitle())) {
            binding.roomTitleView.setText(checkRoom.getCheckRoom().getAfterTitle());
        }
    }

    /**
     * Appends a notice and, when no timer exists or the list has just gone from empty to one,
     * restarts the interval so the new notice shows at once. Example: A arrives at 0 s and B at 2
     * s; A shows at 0 s, B is only appended, at 6 s A is removed and B shown, at 12 s B is removed
     * and nothing shows.
     */
    private void queueMessage(ChatRoomMessage msg) {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        pendingMessages.add(msg);
        // A size of one means the old timer was idly filtering empty ticks, so it is disposed and
        // replaced rather than waiting up to six seconds for its next tick.
        if (messageTimer == null || pendingMessages.size() == 1) {
            if (messageTimer != null) {
                messageTimer.dispose();
            }
            // The fresh interval emits tick 0 immediately; this flag stops that first tick from
            // removing the message that was just added.
            skipNextTick = true;
            messageTimer = Observable.interval(0, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(tick -> removeFirstMessage(tick))
                    .filter(tick -> hasPendingMessages(tick))
                    .subscribe(tick -> showNextPendingMessage(tick));
        }
    }

    /**
     * True only between a timer restart and its first tick.
     */
    private boolean skipNextTick;

    /**
     * Interval driving pendingMessages; disposed when restarted and in onDestroy.
     */
    private Disposable messageTimer;

    /**
     * Each later tick drops the notice shown on the previous tick, then clears the flag so every
     * following tick removes one entry.
     */
    private void removeFirstMessage(Long tick) throws Exception {
        // 上一次已展示的消息出队，刚入队后的第一次计时不出队
        if (pendingMessages.size() > 0 && !skipNextTick) {
            pendingMessages.remove(0);
        }
        skipNextTick = false;
    }

    /**
     * Filters out ticks when nothing is left, so the timer keeps running idle until queueMessage
     * restarts it.
     */
    private boolean hasPendingMessages(Long tick) throws Exception {
        return pendingMessages.size() > 0;
    }

    private void showNextPendingMessage(Long tick) throws Exception {
        showBoxPrizeNotify(pendingMessages.get(0));
    }

    /**
     * Effects are shown only while the fragment is resumed; events arriving in the background are
     * dropped, not queued.
     */
    private void showGiftEffect(GiftSingleReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo != null && isResumed()) {
            giftView.onGiftReceived(giftReceiveInfo.getGiftSendInfo());
        }
    }

    /**
     * When the room's public screen is closed, adds the first stored message and then a tip, in
     * that order, to the closed-screen messages; otherwise, when the room has animation effects
     * turned off, adds a single tip instead. Nothing is added when no room is set.
     */
    private void showRoomTipMessages() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            ChatRoomMessage roomTipMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            ChatRoomMessage chatRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            roomTipMessage.setContent("房间公屏已关闭");
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
            IMNetEaseManager.get().addCloseScreenMessages(roomTipMessage);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
            ChatRoomMessage roomTipMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
            roomTipMessage.setContent("礼物特效");
            IMNetEaseManager.get().addCloseScreenMessages(roomTipMessage);
        }

    }

    private void showMagicEffect(MagicReceivedInfo magicReceivedInfo) {
        if (magicReceivedInfo != null && isResumed()) {
            giftView.onMagicReceived(magicReceivedInfo);
        }
    }

    private void showMultiMagicEffect(MultiMagicReceivedInfo magicReceivedInfo) {
        if (magicReceivedInfo != null && isResumed()) {
            giftView.onMultiMagicReceived(magicReceivedInfo);
        }
    }

    private void showPopupMenu() {
        ShareDialog popupMenuDialog = new ShareDialog(getActivity());
        popupMenuDialog.setType(1);
        popupMenuDialog.setShareActionListener(this);
        popupMenuDialog.show();
    }

    @Override
    public void onMiniClick() {
        getActivity().finish();
    }

    @Override
    public void onShareClick() {
        showPopupMenu();
    }

    /**
     * In KTV mode with the owner on the mic a confirm dialog comes first; otherwise an active
     * dragon game needs confirmation before it is cleared; in all other cases the room is exited
     * at once.
     */
    @Override
    public void onBackClick() {
        if (AvRoomDataManager.get().isKTV && AvRoomDataManager.get().isOwnerOnMic()) {
            getDialogManager().showConfirmCancelDialog(
                    "KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?",
                    false,
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((AVRoomActivity) getActivity()).handleExitRoom();
                        }
                    });
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showConfirmCancelDialog(getResources().getString(R.string.pair_pause_des), false, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        ((AVRoomActivity) getActivity()).clearDragonBall().subscribe(s -> {
                            contentFragment.getMvpPresenter().sendFaceMessage();
                            // The exit runs 500 ms after the face message is sent; if clearing
                            // fails the room is exited straight away.
                            binding.roomIdOnlineView.postDelayed(() -> ((AVRoomActivity) getActivity()).handleExitRoom(), 500);
                        }, throwable -> ((AVRoomActivity) getActivity()).handleExitRoom());

                    }
                });
            } else {
                ((AVRoomActivity) getActivity()).handleExitRoom();
            }
        }

    }

    @Override
    public void onPositionChanged(int position) {
        // Refreshes the header after the base class has handled the position change.
        super.onPositionChanged(position);
        refreshRoomInfo();
    }

    @Override
    public void onPlatformShare(Platform platform) {
        // Shares the current room to the chosen platform; without a current room only the
        // statistics event is recorded. The dialog is dismissed once the request ends, and the
        // returned text or the error message is toasted.
        StatUtil.onEvent("room_share_click", "语音房_分享");
        RoomInfo playingRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (playingRoom == null) {
            return;
        }
        ShareModel.get().shareRoom(platform, playingRoom.getUid(), playingRoom.getTitle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doAfterTerminate(this::dismissDialog)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull String s) {
                        toast(s);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onActionsLoaded(List<ActionDialogInfo> actionDialogInfos) {
        if (contentFragment == null || !contentFragment.isAdded()) {
            return;
        }
        contentFragment.showActionDialogBanner(actionDialogInfos);
    }

    private void dismissDialog() throws Exception {
        getDialogManager().dismissDialog();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        contentFragment = new AvRoomGameFragment();
        // Committing now attaches the game fragment synchronously, so it exists before
        // refreshRoomView and the room-event subscription below use it.
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, contentFragment).commitNowAllowingStateLoss();
        refreshRoomView();
        // Only room managers load the room check, which can replace the title with a reviewed one.
        if (AvRoomDataManager.get().isManager()) {    // 是房管才判断房间信息
            loadCheckRoom(true);
        }
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom != null) {
            // The owner viewing their own room never sees the follow button, so no follow query is
            // made.
            if (currentRoom.getUid() == AuthModel.get().getCurrentUid()) {
                binding.followButton.setVisibility(View.INVISIBLE);
            } else {
                checkFollowState(currentRoom.getUid());
            }
            // haveSelfChange marks a gift-effect setting chosen by the user; only when it is false
            // does the room's own setting overwrite mIsNeedGiftEffect.
            if (!AvRoomDataManager.get().haveSelfChange) {
                AvRoomDataManager.get().mIsNeedGiftEffect = currentRoom.isHasAnimationEffect();
            }
        }
        // All chat-room events go through onRoomEvent for as long as the fragment's lifecycle
        // allows.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(roomEvent -> onRoomEvent(roomEvent));
    }

    /**
     * The subscription is added to mCompositeDisposable; the result feeds checkRoomTitle.
     */
    private void loadCheckRoom(final boolean isCheckBlack) {
        mCompositeDisposable.add(AvRoomModel.get()
                .getCheckRoom(AuthModel.get().getCurrentUid(), isCheckBlack)
                .subscribe(checkRoom -> checkRoomTitle(checkRoom))
        );
    }


    /**
     * When the downloaded file is missing or unreadable, the queue moves on via the main thread
     * instead of playing.
     */
    private void onMp4Downloaded(DownloadTask task) {
        File file = new File(task.getPath());
        if (file.exists() && file.canRead()) {
            playMp4(file);
        } else {
            handler.post(this::playNextEffect);
        }
    }

    /**
     * Same as the MP4 case: a readable file is played with its MD5 key, otherwise the next effect
     * is played on the main thread.
     */
    private void onSvgaDownloaded(String key, DownloadTask task) {
        File file = new File(task.getPath());
        if (file.exists() && file.canRead()) {
            playSvgaFile(file, key);
        } else {
            handler.post(this::playNextEffect);
        }
    }

    /**
     * Looks up the SVGA in the svga cache directory under the MD5 of its URL; a readable cached
     * file plays at once, otherwise it is downloaded to that same path, so a second request for
     * the same URL skips the download. Nothing happens when effects are disabled or the URL is
     * empty.
     */
    private void playSvga(String carSvgaUrl) {
        if (AvRoomDataManager.get().mIsNeedGiftEffect == false) {
            return;
        }

        if (TextUtils.isEmpty(carSvgaUrl)) {
            return;
        }

        String path = BasicConfig.INSTANCE.getCacheDir("svga");
        String key = Md5Util.md5OfString(carSvgaUrl);

        File carSvgaFile = new File(path + File.separator + key);
        if (carSvgaFile.exists() && carSvgaFile.canRead()) {
            playSvgaFile(carSvgaFile, key);
        } else {
            svgaDownloadTask = Downloader.getInstance()
                    .setUrl(carSvgaUrl)
                    .setPath(path + File.separator + key)
                    .setCallback(task -> onSvgaDownloaded(key, task));
            svgaDownloadTask.start();
        }
    }

    /**
     * MP4 counterpart of playSvga, using the mp4 cache directory; new File(path, key) and path +
     * separator + key name the same file, so a completed download is found as cached next time.
     */
    private void playGiftMp4(String giftMp4) {
        if (AvRoomDataManager.get().mIsNeedGiftEffect == false) {
            return;
        }

        if (TextUtils.isEmpty(giftMp4)) {
            return;
        }

        String path = BasicConfig.INSTANCE.getCacheDir("mp4");
        String key = Md5Util.md5OfString(giftMp4);

        File giftMp4File = new File(path, key);
        if (giftMp4File.exists() && giftMp4File.canRead()) {
            playMp4(giftMp4File);
        } else {
            mp4DownloadTask = Downloader.getInstance()
                    .setUrl(giftMp4)
                    .setPath(path + File.separator + key)
                    .setCallback(task -> onMp4Downloaded(task));
            mp4DownloadTask.start();
        }
    }


    private final String logTag = "HomePartyFragment";
    /**
     * Pending car effects as (type, url) pairs, 0 for SVGA and 1 for MP4; index 0 is the effect
     * being loaded or played.
     */
    private List<Pair<Integer, String>> effectQueue = new ArrayList<>();

    /**
     * Called after an effect finishes or fails: removes the finished head and starts the new head
     * if one remains. Example: with [A, B], A finishing leaves [B] and B starts; B finishing
     * leaves [] and nothing starts. Only a call on an already empty queue hides both effect views.
     */
    private void playNextEffect() {
        if (ListUtils.isEmpty(effectQueue)) {
            carSvgaView.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
            return;
        }

        effectQueue.remove(0);
        if (!ListUtils.isEmpty(effectQueue)) {
            // 播放下一个
            Pair<Integer, String> effect = effectQueue.get(0);
            playEffect(effect);
        }
    }

    /**
     * Starts an effect by its type: 0 plays it as SVGA, 1 as MP4.
     */
    private void playEffect(Pair<Integer, String> effect) {
        if (effect.first == 0) {
            playSvga(effect.second);
        } else if (effect.first == 1) {
            playGiftMp4(effect.second);
        }
    }

    /**
     * Refreshes the owner ID, pretty-ID badge, bound room data, gift-effect flag, online count and
     * lock icon. When the owner info is not cached yet, it is only requested here and the ID text
     * is left unchanged.
     */
    private void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (roomOwnerInfo != null) {
            binding.roomIdOnlineView.setText("ID:" + roomOwnerInfo.getErbanNo());
            binding.prettyBearView.setVisibility(roomOwnerInfo.isHasPrettyBearId() ? View.VISIBLE : View.GONE);
        } else {
            UserModel.get().requestUserInfo(roomInfo.getUid());
        }

        binding.bindRoomInfo(roomInfo);
        binding.setGiftEffectEnabled(AvRoomDataManager.get().mIsNeedGiftEffect);
        binding.onlineCountView.setText("" + roomInfo.onlineNum);
        binding.lockIcon.setVisibility(EmptyUtils.isEmpty(roomInfo.getRoomPwd()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 房间盒子开奖通知
     */
    private void showBoxPrizeNotify(ChatRoomMessage msg) {
        // Without a current room no notice is built; the notice view is inflated once and reused
        // for every message.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        if (boxNotifyView == null) {
            boxNotifyView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        }

        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) msg.getAttachment();
        attachment.getBoxType();
        String nick = attachment.getNick();
        // Nicknames longer than four characters are cut to four plus an ellipsis, so "abcdefg"
        // shows as "abcd...".
        if (nick.length() > 4) {
            nick = nick.substring(0, 4) + "...";
        }

        // An act type of 2 selects the second background drawable; any other value uses the
        // default one.
        if (attachment.getActType() == 2) {
            boxNotifyView.setBackgroundResource(R.drawable.new_bg_box_notification_2);
        } else {
            boxNotifyView.setBackgroundResource(R.drawable.new_bg_box_notification);
        }

        // The nickname and the prize name, value and count share one highlight colour, while the
        // fixed words stay white.
        ForegroundColorSpan span1 = new ForegroundColorSpan(0xfffff600);
        ForegroundColorSpan span2 = new ForegroundColorSpan(0xfffff600);

        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(boxNotifyView)
                .appendSpan("恭喜! ", new ForegroundColorSpan(Color.WHITE))
                .appendSpan(nick + " ", span1)
                .appendSpan(attachment.getBoxTypeStr(), new ForegroundColorSpan(Color.WHITE))
                .appendSpan(attachment.getPrizeName(), span2)
                .appendSpan("(" + attachment.getPlatformValue() + ")", span2)
                .appendSpan("x" + attachment.getPrizeNum(), new ForegroundColorSpan(Color.WHITE));

        boxNotifyView.setText(spanBuilder.build());

        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }

        // The reused view must have no parent before it is added again, so the container is
        // cleared before the view is re-added and the animation restarted.
        binding.boxNotifyContainer.removeAllViews();
        binding.boxNotifyContainer.setVisibility(View.VISIBLE);
        binding.boxNotifyContainer.removeView(boxNotifyView);
        binding.boxNotifyContainer.addView(boxNotifyView);
        binding.boxNotifyContainer.startAnimation(boxNotifyAnimation);
        // When the animation ends the notice is removed and the container hidden; the next timer
        // tick can then show another notice. Setting the listener again on each call replaces the
        // previous one.
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxNotifyContainer.removeAllViews();
                binding.boxNotifyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
    }

    /**
     * Room messages about a car queue its MP4 URL when present, otherwise its SVGA effect, and
     * only while gift effects are enabled.
     */
    private void handleCarAttachment(CarAttachment carAttachment) {
        if (carAttachment == null) {
            return;
        }

        String carSvgaUrl = carAttachment.mp4Url;
        String carSvga = carAttachment.effect;
        if (AvRoomDataManager.get().mIsNeedGiftEffect == false) {
            return;
        }

        if (!EmptyUtils.isEmpty(carSvgaUrl)) {
            Pair<Integer, String> effect = new Pair<>(1, carSvgaUrl);
            enqueueEffect(effect);
        } else if (!EmptyUtils.isEmpty(carSvga)) {
            Pair<Integer, String> effect = new Pair<>(0, carSvga);
            enqueueEffect(effect);
        }
    }

    /**
     * Same MP4-over-SVGA choice as handleCarAttachment, but starts playback through playGiftMp4 or
     * playSvga directly instead of playEffect; logs and returns when the car has neither effect.
     */
    private void enqueueCarEffect(CarInfo carInfo) {
        String carSvgaUrl = carInfo.getMp4Url();
        String carSvga = carInfo.getEffect();
        // 现在两个特效都没有
        if (EmptyUtils.isEmpty(carSvga) && EmptyUtils.isEmpty(carSvgaUrl)) {
            Log.e(logTag, "playEnterRoomEffect fail.");
            return;
        }

        if (!EmptyUtils.isEmpty(carSvgaUrl)) {
            Pair<Integer, String> effect = new Pair<>(1, carSvgaUrl);
            effectQueue.add(effect);
            if (!carPlaying) {
                playGiftMp4(carSvgaUrl);
            }
        } else if (!EmptyUtils.isEmpty(carSvga)) {
            Pair<Integer, String> effect = new Pair<>(0, carSvga);
            effectQueue.add(effect);
            if (!carPlaying) {
                playSvga(carSvga);
            }
        }
    }

    /**
     * Queues the effect and starts it only when nothing is playing; otherwise playNextEffect
     * reaches it after the current effects end.
     */
    private void enqueueEffect(Pair<Integer, String> effect) {
        effectQueue.add(effect);
        if (!carPlaying) {
            playEffect(effect);
        }
    }

    /**
     * 显示在线榜单
     */
    private void showOnlineRankDialog() {
        // One rank dialog is created lazily and reused; it is shown only when not already added
        // and visible, so repeated clicks do not stack dialogs.
        if (rankDialog == null) {
            rankDialog = RoomRankDialog.Companion.newInstance(2);
        }

        if (!rankDialog.isAdded() || !rankDialog.isVisible()) {
            rankDialog.show(getChildFragmentManager(), "RoomRankOnlineDialog");
        }
    }

    private void showRoomMoreDialog() {
        // The more-menu dialog is built once with this fragment as its listener and shown again on
        // later clicks.
        if (moreMenuDialog == null) {
            moreMenuDialog = new RoomMoreDialog2(getActivity());
            moreMenuDialog.setActionListener(this);
        }
        moreMenuDialog.show();
    }

    /**
     * Posted from refreshRoomView so that focus is requested after the new title has been laid
     * out.
     */
    private void requestInputFocus() {
        binding.roomTitleView.setFocusable(true);
        binding.roomTitleView.requestFocus();
    }

    /**
     * Dispatches chat-room events by their numeric code; codes not listed are ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }

        int event = roomEvent.getEvent();
        switch (event) {
            case 1:
                showRoomTipMessages();
                refreshRoomView();
                loadCurrentUserInfo();
                break;
            case 10:
            case 14:
                refreshRoomView();
                break;
            case 34:
                // The account is compared with the current uid as text, so the user's own join or
                // leave does not change the count; the new count comes from increaseOnlineNum or
                // decreaseOnlineNum on the current room.
                if (!roomEvent.getAccount().equals(AuthModel.get().getCurrentUid() + "")) {
                    binding.onlineCountView.setText("" + AvRoomDataManager.get().mCurrentRoomInfo.increaseOnlineNum());
                }
                break;
            case 35:
                if (!roomEvent.getAccount().equals(AuthModel.get().getCurrentUid() + "")) {
                    binding.onlineCountView.setText("" + AvRoomDataManager.get().mCurrentRoomInfo.decreaseOnlineNum());
                }
                break;
            case 49:
                queueMessage(roomEvent.getChatRoomMessage());
                break;
            case 50:
                // Collects the ids of mic members that have both an account and a nickname,
                // converting each account with LevelUtils.toLongId, and sends the whole-mic gift
                // only when at least one id was found; the request's result is not observed.
                List<Long> userIds = new ArrayList<>();
                SparseArray<RoomQueueInfo> value = AvRoomDataManager.get().getmMicQueueMemberMap();
                for (int i = 0; i < value.size(); i++) {
                    RoomQueueInfo info = value.get(value.keyAt(i));
                    ChatRoomMember member = info.mChatRoomMember;
                    if (member != null && !TextUtils.isEmpty(member.getAccount()) && !TextUtils.isEmpty(member.getNick())) {
                        userIds.add(LevelUtils.toLongId(member.getAccount()));
                    }
                }
                if (userIds.size() > 0) {
                    GiftModel.get().sendWholeMicroGift(roomEvent.getChatRoomMessage(), userIds, RoomUtil.getCurrentRoomUid(), "")
                            .subscribe();
                }
                break;
            case 51:
                // Car messages are handled only when the event carries a car attachment.
                CarAttachment carAttachment = roomEvent.mRoomCarMsgAttachment;
                if (null != carAttachment) {
                    handleCarAttachment(carAttachment);
                }
                break;
            case 52:
                showGiftEffect(roomEvent.getGiftReceiveInfo());
                break;
            case 57:
                showMagicEffect(roomEvent.getMagicReceivedInfo());
                break;
            case 64:
                showMultiMagicEffect(roomEvent.getMultiMagicReceivedInfo());
                break;
            case 83:
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    toast("没有录音权限，上麦别人将会听不见你的声音");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds the whole header from the current room and ends with refreshRoomInfo; does nothing
     * while no room is set.
     */
    public void refreshRoomView() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            binding.bindRoomInfo(roomInfo);
            // The room's animation setting applies unless the user changed it, and the binding
            // then mirrors the resulting flag.
            if (!AvRoomDataManager.get().haveSelfChange) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
            binding.setGiftEffectEnabled(AvRoomDataManager.get().mIsNeedGiftEffect);
            // Owner info is taken from the cache only; refreshRoomInfo requests it when it is
            // absent.
            roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            binding.roomTitleView.setText(getRoomTitle(roomInfo));
            binding.roomTitleView.post(this::requestInputFocus);
            binding.roomTagView.setText("[" + roomInfo.getRoomTag() + "]");
            // The owner ID comes from the owner's mic info when present, otherwise the room id is
            // shown instead.
            RoomQueueInfo RoomOwerInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            if (RoomOwerInfo != null) {
                binding.ownerIdView.setText("ID: " + RoomOwerInfo.mRoomMicInfo.getBearId());
            } else {
                binding.ownerIdView.setText("ID: " + roomInfo.getRoomId());
            }

            // The nameplate is drawn as a 15 dp image span, and only when the room has a nameplate
            // picture.
            if (!TextUtils.isEmpty(roomInfo.getRoomNameplatePic())) {
                UrlImageSpanBuilder spanBuilder = new UrlImageSpanBuilder(binding.nameplateView);
                spanBuilder.appendSpan(roomInfo.getRoomNameplatePic(), DensityUtil.dpToPx(binding.nameplateView.getContext(), 15.0F));
                binding.nameplateView.setText(spanBuilder.build());
            }

            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                binding.roomPwdIcon.setVisibility(View.VISIBLE);
            } else {
                binding.roomPwdIcon.setVisibility(View.GONE);
            }
            // Keeps roomUid in step with the displayed room, so the follow button targets the
            // current owner.
            roomUid = roomInfo.getUid();
            refreshRoomInfo();
        }
    }

    /**
     * Returns the reviewed after-title when a checked result with a non-empty after-title exists,
     * otherwise the room's own title; e.g. title "A" with a checked after-title "B" yields "B".
     */
    private String getRoomTitle(RoomInfo roomInfo) {
        String roomTitle = roomInfo.getTitle();
        CheckRoom checkRoom = null;
        checkRoom = AvRoomModel.get().getCheckRoom();
        if (checkRoom != null && checkRoom.getCheckRoom() != null && checkRoom.getCheck()) {
            if (!TextUtils.isEmpty(checkRoom.getCheckRoom().getAfterTitle())) {
                roomTitle = checkRoom.getCheckRoom().getAfterTitle();
            }
        }
        return roomTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon finishes the activity directly; during a dragon game it asks for
                // confirmation and clears the game first, finishing even if clearing fails.
                if (AvRoomDataManager.get().haveStartDragon) {
                    getDialogManager().showConfirmCancelDialog(getResources().getString(R.string.pair_pause_des), false, new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            ((AVRoomActivity) getActivity()).clearDragonBall().compose(bindToLifecycle()).subscribe(s -> {
                                new HomePartyPresenter().sendFaceMessage();
                                getActivity().finish();
                            }, throwable -> getActivity().finish());
                        }
                    });
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.room_title:
            case R.id.ll_id:
            case R.id.tv_online_count:
                showOnlineRankDialog();
                break;
            case R.id.tv_follow:
                followRoomOwner();
                break;
            case R.id.room_more:
                showRoomMoreDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Downloader is initialised here, before playSvga or playGiftMp4 call
        // Downloader.getInstance().
        Downloader.init(getContext());
    }

    @Override
    public void onDestroy() {
        if (giftView != null) {
            giftView.release();
        }

        super.onDestroy();

        if (boxNotifyAnimation != null) {
            boxNotifyAnimation.cancel();
        }

        if (svgaDownloadTask != null) {
            svgaDownloadTask.pause();
        }

        if (mp4DownloadTask != null) {
            mp4DownloadTask.pause();
        }

        if (messageTimer != null) {
            messageTimer.dispose();
        }

        AvRoomDataManager.get().removeDataUpdateListener(this);
    }

    @Override
    public void onFindViews() {
        giftView = mView.findViewById(R.id.gift_view);
        roomIdView = mView.findViewById(R.id.tv_room_id);
        // Saved before any padding change, so these hold the layout's own values.
        roomIdPaddingLeft = roomIdView.getPaddingLeft();
        roomIdPaddingRight = roomIdView.getPaddingRight();
        prettyBearIcon = mView.findViewById(R.id.img_liang);
        binding = DataBindingUtil.bind(mView);
        binding.setFragment(this);
        carSvgaView = mView.findViewById(R.id.room_car_svga);
        animView = mView.findViewById(R.id.view_anim);
        animView.enableVersion1(true);
        svgaParser = new SVGAParser(mContext);
        carSvgaView.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
        // When the SVGA pass ends, the flag is cleared and the next queued effect starts.
        carSvgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                carPlaying = false;
                playNextEffect();
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });

        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return false;
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            // AnimView may report completion or failure off the UI thread; both paths clear
            // carPlaying and then advance the queue on the main thread.
            @Override
            public void onVideoComplete() {
                carPlaying = false;
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    handler.post(() -> advanceOnComplete());
                } else {
                    playNextEffect();
                }
            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                carPlaying = false;
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    handler.post(() -> advanceOnMain());
                } else {
                    playNextEffect();
                }
            }

            private void advanceOnComplete() {
                playNextEffect();
            }

            private void advanceOnMain() {
                playNextEffect();
            }
        });
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);

        if (bundle != null) {
            roomUid = bundle.getLong("ROOM_UID", 0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        binding.roomTitleView.setText("");
        binding.roomIdOnlineView.setText(getString(R.string.room_id_online_number, 0, 0));
        if (contentFragment != null) {
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onOwnerInfoUpdate(RoomQueueInfo roomQueueInfo) {

        String idText = String.format("ID: %d", roomQueueInfo.mRoomMicInfo.getBearId());
        if (!isVisible()) {
            return;
        }
        roomIdView.setText(idText);
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomQueueInfo.mRoomMicInfo.getUid());
        if (userInfo != null && userInfo.isHasPrettyBearId()) {
            prettyBearIcon.setVisibility(View.VISIBLE);
            // With the pretty-ID icon shown, the ID text gets 15 dp left and 5 dp right padding;
            // otherwise the saved padding is restored while the top and bottom padding are kept.
            roomIdView.setPadding(DensityUtils.dpToPx(getContext(), 15.0F), 0, DensityUtils.dpToPx(getContext(), 5.0F), 0);
        } else {
            prettyBearIcon.setVisibility(View.GONE);
            roomIdView.setPadding(roomIdPaddingLeft, roomIdView.getPaddingTop(), roomIdPaddingRight, roomIdView.getPaddingBottom());
        }
    }

    @Override
    public void onSetListener() {
        ClickThrottle.Companion.setThrottledClickListener(binding.onlineCountView, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AvRoomDataManager.get().addDataUpdateListener(this);
    }


    @Override
    public void onReportClick() {
        ShareListenerKt.applyShareListenerTertiary(this);
    }

    @Override
    public void onDeleteClick() {
        ShareListenerKt.applyShareListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onInAppShareClick() {
        ShareListenerKt.applyShareListenerSecondary(this);
    }


}

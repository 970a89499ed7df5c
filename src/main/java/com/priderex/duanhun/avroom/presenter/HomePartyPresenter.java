/*
 * Turns the seat actions of an interactive party room into server and chat-room calls, and reports
 * the results back through RoomEventView callbacks. The actions include clicking a seat, taking or
 * leaving it, locking it, opening or closing its mic, inviting, kicking and charm values. Shared
 * room state comes from the AvRoomDataManager singleton: the current RoomInfo, the mic queue map
 * and the owner's record. Charm results from the server pass through syncCharmValue, which keeps
 * only results whose currentTime is newer than lastCurrentTime, stores them and pushes changed
 * per-user values to the view. Taking a seat runs upMicroPhone, then postUpMicroPhone, then a
 * delayed UpMicroTask, then UpMicroCallback. Many subscriptions are bound by bindToLifecycle or
 * held in disposables.
 */
package com.priderex.duanhun.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.duanhun.room.callback.RoomEventView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.utils.CurrentIds;
import com.priderex.xchat_android_core.OldHttpObserver;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.kick.KickModel;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.exception.AntiSpamHitException;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.HomePartyModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.mars.xlog.Log;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 主要负责麦序管理层
 * 互动派对房
 */

public class HomePartyPresenter extends BaseMvpPresenter<com.priderex.duanhun.room.callback.RoomEventView> {

    private static final String TAG = "HomePartyPresenter";

    /**
     * Gate for lockMicroPhone: true means no lock request is pending. It is set false before the
     * request and back to true in both callbacks, so repeated taps while a request is pending are
     * dropped.
     */
    private boolean isLockingMic = true;
    ///是否成功获得释放麦位的结果
    private boolean unLockMicPosResultSuccess = true;

    /**
     * Package-private so UpMicroTask, in the same package, can send the seat request through this
     * model.
     */
    final HomePartyModel homePartyModel = new HomePartyModel();
    /**
     * Serves every charm value request: load, clear, open, close, and the seat-change calls made
     * for charm values.
     */
    private final AvRoomModel avRoomModel = new AvRoomModel();

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * presenter. Only postUpMicroPhone uses it, to delay and de-duplicate seat requests.
     */
    private final Handler handler = new Handler();
    /**
     * Server timestamp of the last accepted charm result. It starts at 0, so the first result with
     * a positive currentTime is accepted.
     */
    private long lastCurrentTime;
    /**
     * Previous accepted charm result. isCharmValueNew compares against it, and syncCharmValue
     * replaces it only after every entry of a new result has been compared.
     */
    private CharmValueResult charmValueResult;

    /**
     * Holds the invite, kick, unlock and text-message subscriptions so onDestroyPresenter can
     * dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Only subscriptions added to this set are disposed here; streams using bindToLifecycle
        // are ended by the base class.
        disposables.dispose();
    }

    /**
     * Writes info's gift value into the seat entry of info's uid, and into the owner record when
     * the uid is the owner's. It then returns the seat index the view should redraw. If that seat
     * has no entry or no member, the result is the away position when the uid is the owner's and
     * away mode is on with a position set; otherwise it is -2. Example: owner not seated, awayMode
     * true, awayPosition 8 gives 8.
     */
    private int updateMicCharmValue(CharmValueInfo info) {
        int micPosition = AvRoomDataManager.get().getMicPosition(info.getUid());
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueMemberInfoByMicPosition != null) {
            roomQueueMemberInfoByMicPosition.setCharmValue(info.getGiftValue());
        }

        // 更新房主魅力值
        boolean isRoomOwner = false;
        RoomQueueInfo roomOwnerInfo = AvRoomDataManager.get().getmRoomOwerInfo();

        // Compares against the owner's mic uid, not the chat member, so the owner record is
        // updated even when it has no mChatRoomMember.
        if (roomOwnerInfo != null && roomOwnerInfo.mRoomMicInfo != null && info.getUid() == roomOwnerInfo.mRoomMicInfo.getUid()) {
            roomOwnerInfo.setCharmValue(info.getGiftValue());
            isRoomOwner = true;
        }

        // 获取占位
        if (roomQueueMemberInfoByMicPosition == null || roomQueueMemberInfoByMicPosition.mChatRoomMember == null) {
            // All three room checks are needed: getAwayPosition is an Integer, and unboxing a null
            // would throw when assigned to the int micPosition.
            if (isRoomOwner
                    && AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode()
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null) {
                micPosition = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
            } else {
                micPosition = -2;
            }
        }

        return micPosition;
    }

    @NonNull
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo, List<Integer> dragons, int customNotificationConfig) {
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> list = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(loginUserInfo.getNick());
        faceReceiveInfo.setFaceId(26);
        faceReceiveInfo.setUid(loginUserInfo.getUid());
        faceReceiveInfo.setResultIndexes(dragons);
        list.add(faceReceiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(47,
                customNotificationConfig);
        faceAttachment.setUid(loginUserInfo.getUid());
        faceAttachment.setFirstNum(dragons.get(0));
        faceAttachment.setSecondNum(dragons.get(1));
        faceAttachment.setThirdNum(dragons.get(2));
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", faceAttachment);
    }

    /**
     * Adapter with the predicate shape syncCharmValue's filter needs; it passes the arguments to
     * isCharmValueNew in that method's order.
     */
    private boolean filterCharmValue(CharmValueResult result, CharmValueInfo info) throws Exception {
        return isCharmValueNew(info, result);
    }

    /**
     * Runs in loadRoomCharmValues' doOnSuccess. It matches each entry's uid, as a string, against
     * the owner member's account and copies the value to the owner record. It then stores the
     * whole result in the data manager and refreshes the view. If data or its list is null,
     * nothing is stored and the view is not refreshed.
     */
    private void handleCharmValueResult(ServiceResult<CharmValueResult> result) throws Exception {
        if (result.getData() != null && result.getData().getGiftValueVos() != null) {
            //  获取房主信息 和 设置房主魅力值
            RoomQueueInfo roomOwerInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            if (roomOwerInfo != null && roomOwerInfo.mChatRoomMember != null) {
                for (CharmValueInfo giftValueVo : result.getData().getGiftValueVos()) {
                    if (String.valueOf(giftValueVo.getUid()).equals(roomOwerInfo.mChatRoomMember.getAccount())) {
                        roomOwerInfo.setCharmValue(giftValueVo.getGiftValue());
                    }
                }
            }

            AvRoomDataManager.get().setCharmValueResult(result.getData());
            getMvpView().onRoomEventRefreshed();
        }
    }

    /**
     * Handles both halves of the receive call's result pair. On success, a lucky-money message
     * goes to the chat room only when goldNum > 0; with 0 coins the view is still told but nothing
     * is sent. On error only a toast is shown, and the view is not called.
     */
    private void handleLuckyMoneyReceived(RedLuckyMoneyAttachment redLuckyMoneyInfo, ServiceResult<ReceiveLuckMoneyInfo> infoServiceResult, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (infoServiceResult.getData().getGoldNum() > 0) {
                IMNetEaseManager.get().sendLuckyMoneyMsgToIM(redLuckyMoneyInfo);
            }
            getMvpView().onRedPacketOpened(redLuckyMoneyInfo, infoServiceResult, throwable);
        } else {
            ToastUtils.showToast(throwable.getMessage());
        }
    }

    /**
     * The index from updateMicCharmValue, including -2 for "no seat found", is passed to the view
     * unchanged.
     */
    private void notifyCharmValue(CharmValueInfo info) throws Exception {
        int micPosition = updateMicCharmValue(info);
        getMvpView().updateCharmValue(micPosition, info);
    }

    private void setCachedCharmValue(CharmValueResult result) throws Exception {
        this.charmValueResult = result;
    }

    private boolean isNewerCharmResult(CharmValueResult result) throws Exception {
        // Strictly greater, so a result carrying the same currentTime as the last accepted one is
        // dropped, and so is a null result. Example: last 1000, incoming 1000 is rejected,
        // incoming 1001 is accepted.
        return result != null && result.getCurrentTime() > lastCurrentTime;
    }

    /**
     * Only the first argument's time is stored. syncCharmValue passes the same object twice and
     * calls this before the entries are emitted, so an equal-time result arriving later is already
     * refused.
     */
    private void updateLastCurrentTime(CharmValueResult charmValueResult, CharmValueResult charmValue) throws Exception {
        this.lastCurrentTime = charmValueResult.getCurrentTime();
    }

    /**
     * Does nothing if the seat has no queue entry; otherwise it hands that seat's mic info and the
     * given uid to the view.
     */
    private void showMicRoomInfo(int micPosition, long uid) {
        // 查找到相应的位置信息
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) return;
        if (getMvpView() != null) {
            getMvpView().onMicStateChanged(roomQueueInfo.mRoomMicInfo, micPosition, uid);
        }
    }

    /**
     * An entry counts as new unless the cached previous result already holds the same uid with the
     * same gift value. If there is no cache, or its list is null, everything is new. Example:
     * cache {uid 5: 100}; incoming {5: 100} gives false and {5: 120} gives true.
     */
    private boolean isCharmValueNew(CharmValueInfo info, CharmValueResult syncResult) {
        if (info == null) {
            return false;
        }

        if (this.charmValueResult == null || this.charmValueResult.getGiftValueVos() == null)
            return true;

        for (CharmValueInfo giftValueInfo : this.charmValueResult.getGiftValueVos()) {
            if (giftValueInfo.getUid() == info.getUid() && giftValueInfo.getGiftValue() == info.getGiftValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sends a charm result to the room as a custom message carrying its sync time and gift list.
     * Does nothing without a current room, and both send callbacks ignore the outcome.
     */
    private void sendCharmValueMessage(CharmValueResult result) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomInfo == null) return;

        AuthModel.get().getCurrentUid();
        CharmValueAttachment attachment = new CharmValueAttachment(42, 421);
        attachment.setSyncTime(result.getCurrentTime());
        attachment.setGiftValues(result.getGiftValueVos());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);

        IMNetEaseManager.get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * Asks the model to close the seat at position for the room's uid. On success a super manager
     * also sends a mic-queue message for that position; a failure is only logged.
     */
    public void closeMicroPhone(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        homePartyModel.closeMicroPhone(position, roomInfo.getUid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), data);
                if (UserModel.get().isSuperManager()) {
                    IMNetEaseManager.get().sendRoomMicQueueMessage(50,
                            504,
                            0L,
                            "", position);
                }
            }

            @Override
            public void onFail(int code, String error) {
                Log.i(TAG, "用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);

            }
        });
    }

    /**
     * Sends the current dragons result. On success it pushes a RoomEvent holding the sent message
     * into the chat-room event stream and adds the message to the local list; on failure it
     * returns silently.
     */
    public void sendFaceMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        List<Integer> dragons = AvRoomDataManager.get().dragons;
        ChatRoomMessage chatRoomCustomMessage = buildFaceMessage(roomInfo, dragons, 473);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomCustomMessage, false)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (throwable != null) return;
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                            .setEvent(48)
                            .setChatRoomMessage(chatRoomMessage));
                    IMNetEaseManager.get().addMessages(chatRoomMessage);
                });
    }

    /**
     * Builds the action menu for a clicked seat or user and passes it to the view with the target
     * account. Items are picked by integer key from the SparseArray the view supplies. The choice
     * depends on the current user's role (room owner, admin, or other), on whether the target is
     * the current user, and on the target's mic, admin and seat state.
     */
    public void showMicOperations(final int position, final String account, boolean close) {
        final RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }

        RoomQueueInfo roomQueueInfo;
        // The away seat belongs to the owner, so clicking it targets the owner record rather than
        // the queue entry at that index.
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null && position == AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition()) {
            roomQueueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        } else {
            roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        }

        ChatRoomMember chatRoomMember = null;
        RoomMicInfo roomMicInfo = null;
        // Without a queue entry there is no RoomMicInfo, so every branch below leaves out the seat
        // keys 6/1 and 14/13.
        if (roomQueueInfo == null) {
            chatRoomMember = AvRoomDataManager.get().getChatRoomMember(account);
        } else {
            chatRoomMember = roomQueueInfo.mChatRoomMember;
            roomMicInfo = roomQueueInfo.mRoomMicInfo;
        }

        // Fallback member so the menu can still be built: it has the account and, if cached, the
        // nick, but no extension.
        if (chatRoomMember == null) {
            chatRoomMember = new ChatRoomMember();
            chatRoomMember.setAccount(account);
            com.priderex.xchat_android_core.user.bean.UserInfo dbUserInfo = UserModel.get().getCacheUserInfoByUid(LevelUtils.parseUid(account));
            if (dbUserInfo != null) {
                chatRoomMember.setNick(dbUserInfo.getNick());
            }
        }

        //***start*** ----------数据处理---------
        // 当前用户
        boolean owner = Objects.equals(String.valueOf(CurrentIds.getCurrentUid3()), chatRoomMember.getAccount());
        // 是否是管理员
        boolean admin = AvRoomDataManager.get().isRoomAdmin(chatRoomMember.getAccount());
        // 是否是房主
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount());
        // 是否在麦上
        boolean onMic = AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount());
        // 保存菜单的数据
        List<ItemOption> menuItems = new ArrayList<>();
        // Returns before asking the view for items, so no menu is built when no view is attached.
        if (getMvpView() == null) return;
        // 菜单项按编号从视图提供的集合中取出
        SparseArray<ItemOption> itemOptions = getMvpView().getMicMemberRanks(position, chatRoomMember, currentRoomInfo);
        //***end***-----------数据处理----------

        //*****start*****------点击菜单UI显示---------

        // 如果是房主
        if (AvRoomDataManager.get().isRoomOwner()) {
            // Owner looking at someone else gets keys 0, 11, 10, 15; then 2 if the target is on a
            // mic, else 12; the seat keys; 3; 7 or 8 depending on admin status; 9; and 16 when
            // gift values are shown. Example: target on mic, seat muted and unlocked, not admin,
            // values hidden gives 0,11,10,15,2,6,13,3,7,9.
            if (!owner) {
                menuItems.add(itemOptions.get(0));
                menuItems.add(itemOptions.get(11));
                menuItems.add(itemOptions.get(10));
                menuItems.add(itemOptions.get(15));
                if (onMic) {
                    menuItems.add(itemOptions.get(2));
                } else {
                    menuItems.add(itemOptions.get(12));
                }
                // Seat keys: 6 when the mic is muted, else 1; 14 when locked, else 13.
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemOptions.get(6));
                    } else {
                        menuItems.add(itemOptions.get(1));
                    }
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemOptions.get(14));
                    } else {
                        menuItems.add(itemOptions.get(13));
                    }
                }
                menuItems.add(itemOptions.get(3));
                if (!admin) {
                    menuItems.add(itemOptions.get(7));
                } else {
                    menuItems.add(itemOptions.get(8));
                }
                menuItems.add(itemOptions.get(9));
                if (AvRoomDataManager.get().mCurrentRoomInfo.isShowGiftValue()) {
                    menuItems.add(itemOptions.get(16));
                }
                if (getMvpView() != null) {
                    getMvpView().onRankListLoaded(menuItems, chatRoomMember.getAccount());
                }
            } else {
                // Owner looking at self: 5 only when on a mic, then the seat keys, then 16 when
                // gift values are shown.
                if (onMic) {
                    menuItems.add(itemOptions.get(5));
                }

                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemOptions.get(6));
                    } else {
                        menuItems.add(itemOptions.get(1));
                    }
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemOptions.get(14));
                    } else {
                        menuItems.add(itemOptions.get(13));
                    }
                }

                if (currentRoomInfo.isShowGiftValue()) {
                    menuItems.add(itemOptions.get(16));
                }

                if (getMvpView() != null) {
                    getMvpView().onRankListLoaded(menuItems, chatRoomMember.getAccount());
                }
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) { // 如果是管理员
            // Admin looking at self gets the same keys as the owner looking at self; key 16 is
            // added after the branch.
            if (owner) {
                if (onMic) {
                    menuItems.add(itemOptions.get(5));
                }
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        menuItems.add(itemOptions.get(6));
                    } else {
                        menuItems.add(itemOptions.get(1));
                    }
                    if (roomMicInfo.isMicLock()) {
                        menuItems.add(itemOptions.get(14));
                    } else {
                        menuItems.add(itemOptions.get(13));
                    }
                }
            } else {
                // Unboxed only after the null check. When the clicked seat is the away seat, only
                // the base keys 0, 11, 10, 15 (plus 16 below) are offered.
                boolean isAway = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == position;
                //如果不是自己
                menuItems.add(itemOptions.get(0));
                menuItems.add(itemOptions.get(11));
                menuItems.add(itemOptions.get(10));
                menuItems.add(itemOptions.get(15));
                if (!isAway) {
                    if (onMic) {
                        menuItems.add(itemOptions.get(2));
                    } else {
                        menuItems.add(itemOptions.get(12));
                    }
                    if (roomMicInfo != null) {
                        menuItems.add(roomMicInfo.isMicMute() ? itemOptions.get(6) : itemOptions.get(1));
                        if (roomMicInfo.isMicLock()) {
                            menuItems.add(itemOptions.get(14));
                        } else {
                            menuItems.add(itemOptions.get(13));
                        }
                    }

                    // Keys 3 and 9 are offered only when the target is neither an admin nor the
                    // room owner.
                    if (!admin && !roomOwner) {
                        menuItems.add(itemOptions.get(3));
                        menuItems.add(itemOptions.get(9));
                    }
                }
            }
            if (currentRoomInfo.isShowGiftValue()) {
                menuItems.add(itemOptions.get(16));
            }

            if (getMvpView() != null) {
                getMvpView().onRankListLoaded(menuItems, chatRoomMember.getAccount());
            }
        } else { // 如果是普通用户

            // Ordinary user looking at self: only key 5, and only when on a mic, so the list
            // passed to the view can be empty.
            if (owner) {
                if (onMic) {
                    menuItems.add(itemOptions.get(5));
                }

                if (getMvpView() != null) {
                    getMvpView().onRankListLoaded(menuItems, chatRoomMember.getAccount());
                }
            } else {
                menuItems.add(itemOptions.get(0));
                menuItems.add(itemOptions.get(11));
                menuItems.add(itemOptions.get(10));
                menuItems.add(itemOptions.get(15));
                getMvpView().onRankListLoaded(menuItems, chatRoomMember.getAccount());

            }
        }
        //*****end*****------点击菜单UI显示---------
    }

    /**
     * Resets the channel and stops the player before rejoining with the current uid. Audio quality
     * 1 uses the normal rejoin and 2 the high-quality one; any other value leaves the channel
     * reset with no rejoin. Needs a non-null current room.
     */
    public void rejoinRtcChannel() {
        RtcEngineManager.get().resetChannel();
        PlayerModel.get().stop();
        long currentUid = AuthModel.get().getCurrentUid();
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 1) {
            RtcEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid, false);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
            RtcEngineManager.get().reJoinHighQualityChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid, true, false);
        }
    }

    /**
     * On success the returned result is both broadcast to the room and applied locally through
     * syncCharmValue. syncCharmValue accepts it only if its currentTime is newer than the last one
     * accepted.
     */
    public void clearCharmValue(long roomUid, long uid) {
        Log.i(TAG, "clearCharmValueById roomUid: " + roomUid + ", micUid: " + uid);
        avRoomModel.clearCharmValueByUid(roomUid, uid)
                .compose(bindToLifecycle())
                .subscribe(new OldHttpObserver<ServiceResult<CharmValueResult>>() {
                    @Override
                    public void onSuccess(ServiceResult<CharmValueResult> data) {
                        Log.e(TAG, "clearCharmValueById onSuccess");
                        if (data != null) {
                            sendCharmValueMessage(data.getData());
                            syncCharmValue(data.getData());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {
                        Log.e(TAG, "clearCharmValueById onFail err: " + error.getMessage());
                    }
                });
    }

    /**
     * On success the view is told through onRoomEventCleared; errors are only logged.
     */
    public void closeRoomCharmValue(long roomUid) {
        Log.i(TAG, "closeRoomCharmValus roomUid: " + roomUid);
        avRoomModel.closeRoomCharmValue(roomUid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ServiceResult<Void>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull ServiceResult<Void> data) {
                        Log.i(TAG, "closeRoomCharmValus onSuccess roomUid: " + roomUid);
                        getMvpView().onRoomEventCleared();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "closeRoomCharmValus onError err: " + e.getMessage());
                    }
                });
    }

    /**
     * The local charm value for that seat and uid is cleared only after the server call succeeds.
     */
    public void downMicForCharmValue(long roomUid, long uid, int position) {
        avRoomModel.downMicroForCharmValue(roomUid, uid, position)
                .doOnSuccess(data -> AvRoomDataManager.get().clearCharmValueById(position, uid))
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * The current user's uid is used for the view callback and the logs. A super manager also
     * sends a mic-queue message for the position. When isAutoDownMic is false the view
     * additionally gets onRankCleared. Every view call is skipped if no view is attached.
     */
    public void downMicroPhone(final int position, final boolean isAutoDownMic) {
        Log.i(TAG, "downMicroPhone micPosition: " + position + ", isKick: " + isAutoDownMic);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        final String uId = String.valueOf(AuthModel.get().getCurrentUid());
        homePartyModel.downMicroPhone(position, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "用户%1$s下麦成功：%2$s", uId, data);
                if (getMvpView() != null) {
                    getMvpView().onRoomEventMessage(uId, position);
                    if (UserModel.get().isSuperManager()) {
                        IMNetEaseManager.get().sendRoomMicQueueMessage(50,
                                505,
                                0L,
                                "", position);
                    }
                    if (!isAutoDownMic) {
                        getMvpView().onRankCleared();
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                Log.e(TAG, "用户%1$s下麦失败：%2$s----", uId, error);
            }
        });
    }

    /**
     * Results are applied in handleCharmValueResult inside the stream, before subscribe.
     */
    public void loadRoomCharmValues(long roomUid) {
        avRoomModel.getRoomCharmValues(roomUid)
                .doOnSuccess(this::handleCharmValueResult)
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * Nothing happens if the target is already on a mic. When isOwner(uid) is true the seat is
     * taken directly as an automatic request, which skips upMicroPhone's countdown, KTV and dragon
     * checks. Otherwise an invitation is sent through the model and the result is only logged.
     */
    public void inviteMicroPhone(long uid, int position) {
        Log.i(TAG, "inviteMicroPhone micUid: " + uid + ", position: " + position);
        if (AvRoomDataManager.get().isOnMic(uid)) {
            return;
        }

        if (AvRoomDataManager.get().isOwner(uid)) {
            upMicroPhone(position, String.valueOf(uid), true);
            return;
        }

        disposables.add(homePartyModel.inviteMicroPhone(uid, position)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.e(TAG, "邀请用户%d上麦失败!!!" + uid);
                        } else {
                            Log.i(TAG, "邀请用户%d上麦成功!!!" + uid);
                        }
                    }
                }));
    }

    /**
     * If the target is on a mic, the seat is freed first and micPosition and account are added to
     * the kick extension. After a successful kick, a super manager sends a mic-queue message with
     * the account and nick; anyone else sends a second kick message through KickModel. Then the
     * operation is reported and the local member list is notified. Errors show a toast, with a
     * message containing "404" mapped to a not-in-room text.
     */
    public void kickMember(final long account, final long roomUid, final String nick) {
        Log.i(TAG, "kickMember targetUid: %d, roomId: %d, nick: %s", account, roomUid, nick);
        Map<String, Object> extension = new HashMap<>(2);
        extension.put("reason", "kick");

        if (AvRoomDataManager.get().isOnMic(account)) {
            int currentPosition = AvRoomDataManager.get().getMicPosition(account);
            extension.put("micPosition", currentPosition);
            extension.put("account", "" + account);
            IMNetEaseManager.get().downMicroPhoneBySdk(currentPosition, null);
        }

        disposables.add(IMNetEaseManager.get().kickMemberFromRoomBySdk(roomUid, account, extension)
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.e(TAG, "kickMember fail err: " + throwable.getMessage());
                            if (throwable.getMessage().contains("404")) {
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "用户不在房间");
                            } else {
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                            }
                        } else {
                            if (UserModel.get().isSuperManager()) {
                                IMNetEaseManager.get().sendRoomMicQueueMessage(50,
                                        507,
                                        account,
                                        nick, 0);
                            } else {
                                IMNetEaseManager.get().kickMemberFromRoomBySdk(roomUid, account, nick)
                                        .subscribe(message -> KickModel.get().sendMessage(message), e -> {

                                        });
                            }

                            AvRoomModel.get().reportRoomOp(roomUid, AuthModel.get().getCurrentUid(), account + "", "kick");
                            Log.i(TAG, "kick out mic and room: " + s);
                            IMNetEaseManager.get().noticeKickOutChatMember(null, "" + account);
                        }
                    }
                }));
    }

    /**
     * Requests the packet with its id, sender uid, current user and room uid; both outcomes go to
     * handleLuckyMoneyReceived.
     */
    public void receiveLuckyMoney2(RedLuckyMoneyAttachment redLuckyMoneyInfo) {
        LuckyMoneyModel.get().receiveLuckyMoney(redLuckyMoneyInfo.getRedPacketId(),
                redLuckyMoneyInfo.getUid(),
                AuthModel.get().getCurrentUid(),
                redLuckyMoneyInfo.getRoomUid())
                .subscribe((infoServiceResult, throwable) -> handleLuckyMoneyReceived(redLuckyMoneyInfo, infoServiceResult, throwable));
    }

    public void lockMicroPhone(int position, long acount) {
        // Drops the call while an earlier lock request is pending; see isLockingMic.
        if (!isLockingMic) return;

        isLockingMic = false;
        homePartyModel.lockMicroPhone(position, String.valueOf(acount),
                AuthModel.get().getTicket(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "用户%1$s锁坑成功: %2$s", String.valueOf(acount), data);
                        isLockingMic = true;
                        if (UserModel.get().isSuperManager()) {
                            IMNetEaseManager.get().sendRoomMicQueueMessage(50,
                                    503,
                                    0L,
                                    "", position);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Log.e(TAG, "用户%1$s锁坑失败: %2$s", String.valueOf(acount), error);
                        isLockingMic = true;

                    }
                });

    }

    /**
     * Room owners, admins and super managers open the seat's info through the view. Everyone else
     * tries to take the clicked seat as a manual request, which goes through upMicroPhone's
     * checks.
     */
    public void onMicPositionClicked(final int position, final ChatRoomMember chatRoomMember) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        String account = String.valueOf(AuthModel.get().getCurrentUid());
        boolean isSuperManager = UserModel.get().isSuperManager();

        if (AvRoomDataManager.get().isRoomOwner(account) ||
                AvRoomDataManager.get().isRoomAdmin(account) || isSuperManager) {
            showMicRoomInfo(position, AuthModel.get().getCurrentUid());
        } else {
            upMicroPhone(position, account, false);
        }
    }

    /**
     * Asks the model to open the mic at micPosition for the room's uid; both outcomes are only
     * logged.
     */
    public void openMicroPhone(int micPosition) {
        Log.i(TAG, "openMicroPhone micPosition: " + micPosition);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), data);
            }

            @Override
            public void onFail(int code, String error) {
                Log.i(TAG, "用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
            }
        });
    }

    /**
     * On success the view gets onCharmCleared; errors are only logged.
     */
    public void openRoomCharmValue(long roomUid) {
        Log.i(TAG, "openRoomCharmValues roomUid: " + roomUid);
        avRoomModel.openRoomCharmValue(roomUid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ServiceResult<Void>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull ServiceResult<Void> data) {
                        getMvpView().onCharmCleared();
                        Log.i(TAG, "openRoomCharmValues onSuccess roomUid: " + roomUid);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "openRoomCharmValues onError err: " + e.getMessage());
                    }
                });
    }

    /**
     * Same single-request gate as lockMicroPhone, using unLockMicPosResultSuccess. Only admins,
     * the room owner and super managers send the request, with the room's uid as account. For
     * anyone else the call does nothing and the flag stays unchanged.
     */
    public void unlockMicroPhone(int micPosition) {
        Log.i(TAG, "unLockMicroPhone micPosition: " + micPosition + ", mIsUnLockMicPosResultSuccess: "
                + unLockMicPosResultSuccess);

        if (!unLockMicPosResultSuccess) return;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        final String account = String.valueOf(roomInfo.getUid());
        //当前是不是超管
        boolean superManager = UserModel.get().isSuperManager();
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get()
                .isRoomOwner() || superManager) {
            Log.i(TAG, "unLockMicroPhone micPosition1: " + micPosition);
            unLockMicPosResultSuccess = false;
            disposables.add(homePartyModel.unLockMicroPhone(micPosition, account,
                    AuthModel.get().getTicket()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    Log.i(TAG, "用户%1$s解麦成功: %2$s", String.valueOf(account), s);
                    unLockMicPosResultSuccess = true;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "用户%1$s解麦失败: %2$s", String.valueOf(account),
                            throwable.getMessage());
                    unLockMicPosResultSuccess = true;
                }
            }));
        }
    }

    /**
     * 将队列更新到页面
     * 获取麦序后需要查询采集用户信息,缓存到麦序MAP中
     */
    @SuppressLint("CheckResult")
    public void refreshMicQueue() {
        // Reads the server's seat entries, each a seat-index key and a JSON value, and applies
        // them on the main thread. Empty or null entries reset all mic members. Each entry whose
        // key already exists in the local queue map gets a new ChatRoomMember built from uid, nick
        // and avatar, plus gender. Keys unknown locally are skipped. Example: key "3", value
        // {"uid":1001,"nick":"a"} gives seat 3 account "1001", nick "a" and no avatar.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        final String roomId = String.valueOf(roomInfo.getRoomId());
        homePartyModel.queryRoomMicInfo(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<Entry<String, String>>>() {
                            @Override
                            public void accept(List<Entry<String, String>> entries) throws
                                    Exception {
                                StringBuilder builder = new StringBuilder();

                                builder.append("[");
                                if (!ListUtils.isEmpty(entries)) {
                                    JsonParser gsonParser = new JsonParser();
                                    for (Entry<String, String> entry : entries) {
                                        // A non-numeric key makes parseInt throw, which ends this
                                        // pass and sends it to the error consumer below.
                                        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(Integer.parseInt(entry.key));
                                        //存在队列数据
                                        if (roomQueueInfo != null) {
                                            //解析
                                            JsonObject jsonObject = gsonParser.parse(entry.value)
                                                    .getAsJsonObject();
                                            if (jsonObject != null) {

                                                builder.append("{\"key\":" + entry.key);
                                                ChatRoomMember chatRoomMember = new ChatRoomMember();


                                                if (jsonObject.has("uid")) {
                                                    chatRoomMember.setAccount(String.valueOf(jsonObject.get("uid").getAsInt()));
                                                }
                                                if (jsonObject.has("nick")) {
                                                    String nick = jsonObject.get("nick").getAsString();
                                                    chatRoomMember.setNick(nick);
                                                    builder.append(",\"nick\":\"" + nick + "\"");
                                                }

                                                if (jsonObject.has("avatar")) {
                                                    String avatar = jsonObject.get("avatar").getAsString();
                                                    chatRoomMember.setAvatar(avatar);
                                                    builder.append(",\"avatar\":\"" + avatar + "\"");
                                                }

                                                if (jsonObject.has("gender")) {
                                                    roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                                                }

                                                // The old extension is carried over only when the
                                                // same account still holds the seat; a new occupant
                                                // starts without one.
                                                if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getAccount().equals(chatRoomMember.getAccount())) {
                                                    chatRoomMember.setExtension(roomQueueInfo.mChatRoomMember.getExtension());
                                                }
                                                roomQueueInfo.mChatRoomMember = chatRoomMember;
                                                builder.append("},");
                                            }
                                            // Written back under the string key; the loop reads
                                            // the map with the parsed integer.
                                            AvRoomDataManager.get().addRoomQueueInfo(entry.key, roomQueueInfo);
                                        }
                                    }
                                } else {
                                    AvRoomDataManager.get().resetMicMembers();
                                }
                                // The builder only produces the log line below; a trailing comma
                                // after the last element is left in it.
                                builder.append("]");
                                Log.i(TAG, "refreshMicQueue success: " + builder.toString());
                                getMvpView().onMicUpdated();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "refreshMicQueue fail roomId:" + roomId + ", throwable: " +
                                        throwable.getMessage());
                            }
                        });
    }

    /**
     * Null or empty text and the no-room case are ignored. On success the view is dismissed and
     * the message is added to the local list at once. An anti-spam hit and other errors are only
     * logged, under different tags.
     */
    public void sendTextMessage(String msg) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null && !TextUtils.isEmpty(msg)) {
            disposables.add(IMNetEaseManager.get().sendTextMsg(currentRoomInfo.getRoomId(), msg)
                    .subscribe(
                            new BiConsumer<ChatRoomMessage, Throwable>() {
                                @Override
                                public void accept(ChatRoomMessage chatRoomMessage, Throwable
                                        throwable) throws Exception {
                                    if (throwable != null) {
                                        if (throwable instanceof AntiSpamHitException) {
                                            Log.e("sendTextMsg", throwable.getMessage());
                                        } else {
                                            Log.i(TAG, "发送房间信息失败:" + throwable.getMessage());
                                        }
                                    } else {
                                        getMvpView().onRoomEventDismissed();
                                        //聊天信息添加到本地
                                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                        Log.i(TAG, "发送房间信息成功:" + chatRoomMessage);
                                    }
                                }
                            }
                    )
            );
        }
    }

    /**
     * Fire-and-forget: unlike downMicForCharmValue, nothing local changes on success.
     */
    public void upMicForCharmValue(long roomUid, long uid, int position) {
        avRoomModel.upMicroForCharmValue(roomUid, uid, position)
                .compose(bindToLifecycle())
                .subscribe();
    }

    public void postUpMicroPhone(final int position, final String uId, final boolean isAutoUpMic,
                                 RoomInfo roomInfo) {
        Log.i(TAG, "upMicroPhone1 micPosition: " + position + ", isKick: " + isAutoUpMic + ", uId: "
                + uId);
        // Removes any task still waiting, so within the 50 ms window only the last request is
        // sent. Example: taps on seats 2 and 4, 20 ms apart, send only seat 4.
        handler.removeCallbacksAndMessages(null);
        final UpMicroTask upMicroTask = new UpMicroTask(this, position, uId, roomInfo,
                isAutoUpMic);
        handler.postDelayed(upMicroTask, 50);
    }

    /**
     * Applies a charm result in order: drop it unless it is newer, mark it accepted, record its
     * time, store it in the data manager, and emit each gift entry. Entries unchanged against the
     * cached previous result are dropped, and the rest are sent to the view. The cache is replaced
     * only on completion, because the comparison must see the previous result. Example: cache
     * {5:100, 6:50}, new {5:100, 6:80} notifies only uid 6.
     */
    public void syncCharmValue(CharmValueResult charmValueResult) {
        // One-element array so the lambdas can set the flag; it stays false when the time filter
        // rejects the result, leaving the cache unchanged.
        final boolean[] accepted = {false};
        io.reactivex.Observable.just(charmValueResult)
                .compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(this::isNewerCharmResult)
                .doOnNext(charmValue -> accepted[0] = true)
                .doOnNext(charmValue -> updateLastCurrentTime(charmValueResult, charmValue))
                .doOnNext(charmValue -> AvRoomDataManager.get().setCharmValueResult(charmValueResult))
                .flatMap(charmValue -> io.reactivex.Observable.fromIterable(charmValue.getGiftValueVos()))
                .filter(charmValueInfo -> filterCharmValue(charmValueResult, charmValueInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::notifyCharmValue)
                .doOnComplete(() -> {
                    if (accepted[0]) setCachedCharmValue(charmValueResult);
                })
                .subscribe();
    }

    /**
     * When hide is true, the first message's content is added again, followed by the closed-screen
     * tip. When false, only the opened-screen tip is added.
     */
    public void showCloseScreenTip(boolean hide) {
        if (hide) {
            ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("消息：管理员已关闭聊天公屏");
            ChatRoomMessage firstMessageContent = IMNetEaseManager.get().getFirstMessageContent();
            msg.setContent("消息：管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageContent);
            IMNetEaseManager.get().addCloseScreenMessages(msg);
        } else {
            ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("消息：管理员已开启聊天公屏");
            msg.setContent("消息：管理员已开启聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(msg);
        }
    }

    /**
     * A manual request (isAutoUpMic false) first stops the owner's countdown if the owner is on a
     * mic and a countdown is running. If KTV is open with the owner on a mic, the request goes to
     * the view's onLuckyMoneyStarted. Else, if haveStartDragon is set, it goes to
     * onLuckyMoneyEnded. Otherwise it is posted. An automatic request clears haveStartDragon and
     * is posted directly.
     */
    public void upMicroPhone(final int position, final String uId, final boolean isAutoUpMic) {
        Log.i(TAG, "upMicroPhone micPosition: " + position + ", isKick: " + isAutoUpMic + ", uId: " + uId);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (!isAutoUpMic) {
            //上麦的时候判断房主是否有倒计时
            if (AvRoomDataManager.get().isOwnerOnMic() && AvRoomDataManager.get().isStartCountdown()) {
                AvRoomModel.get().stopCountdown().subscribe();
            }
            if (roomInfo.isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {//如果房主已经开启KTV
                if (getMvpView() != null) {
                    getMvpView().onLuckyMoneyStarted(position, uId, isAutoUpMic, roomInfo);
                }
            } else if (AvRoomDataManager.get().haveStartDragon) {
                if (getMvpView() != null) {
                    getMvpView().onLuckyMoneyEnded(position, uId, isAutoUpMic, roomInfo);
                }
            } else {
                postUpMicroPhone(position, uId, isAutoUpMic, roomInfo);
            }
        } else {
            AvRoomDataManager.get().haveStartDragon = false;
            postUpMicroPhone(position, uId, isAutoUpMic, roomInfo);
        }
    }

}

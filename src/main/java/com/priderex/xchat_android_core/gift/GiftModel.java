/*
 * Sends gifts and red packets over HTTP, updates local balances, and turns each successful gift
 * send into a chat-room custom message. Gift messages that are received, or that this client sent,
 * pass one value filter into a queue. A Handler drains that queue one entry every 150 ms, turning
 * each attachment into a RoomEvent on the chat-room event stream. One shared instance holds the
 * gift catalogue, the prize list and the backpack list in memory. The catalogue starts from
 * DemoCache, and each successful refresh is saved back to DemoCache and followed by a prize-list
 * fetch.
 */
package com.priderex.xchat_android_core.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.UnKnowException;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only one instance exists, obtained through get(); the constructor is private, so every caller
 * shares the same cached lists and the same gift queue.
 */
public class GiftModel extends BaseModel implements IGiftModel {
    private static final String TAG = "GiftModel";
    /**
     * Proxy for the Retrofit-annotated Api interface at the bottom of this class, built by
     * HttpManager when the instance is constructed.
     */
    private Api api = HttpManager.create(Api.class);
    /**
     * In-memory gift catalogue: read from DemoCache in the constructor, replaced by each
     * successful requestGiftInfos(), and scanned by the find and filter methods below, each of
     * which checks it for null first.
     */
    private GiftListInfo giftListInfo ;
    /**
     * Prize gift list, filled only by requestGiftPrizeInfo(), which runs after each successful
     * catalogue refresh or when getGiftPrizeInfoById() finds the list empty.
     */
    private List<GiftInfo> giftPrize;
    /**
     * volatile so that the double-checked locking in get() never hands another thread a reference
     * to an instance that is only partly built.
     */
    private static volatile IGiftModel model;
    /**
     * Pending gift attachments in arrival order; addGiftMessage appends and UiHandler removes from
     * the front, so each queued attachment is turned into a RoomEvent once.
     */
    private List<CustomAttachment> giftQueue = new ArrayList<>();
    private UiHandler handler;
    /**
     * sendType value that sendRoomGift uses when the target uid equals the room id.
     */
    public static int SEND_GIFT_TO_OWNER = 1;
    /**
     * sendType value used by sendRoomMultiGift for every send and by sendRoomGift when the target
     * is not the room id.
     */
    public static int SEND_GIFT_TO_MIC_USER = 3;
    /**
     * Backpack gift list, set only by a successful requestKnapGiftInfos(); until then it is null,
     * which getKnapList() answers with an empty list and a fetch.
     */
    private List<GiftInfo> knapList;

    private GiftModel() {
        // Starts from the cached catalogue so that lookups can work before the network answers;
        // the null checks on giftListInfo elsewhere cover the case where this yields nothing.
        giftListInfo = DemoCache.readGiftList();
        // Refresh with no callbacks: on success it replaces giftListInfo, saves it, and chains the
        // prize fetch. The returned Disposable is not kept.
        requestGiftInfos().subscribe();
        // A Handler built with the no-argument constructor binds to the Looper of whichever thread
        // first calls get(); that thread must have a Looper, or construction throws.
        handler = new UiHandler(this);
    }
    /**
     * Drains giftQueue one attachment per message, 150 ms apart, so a burst of gift messages is
     * shown one after another instead of all at once.
     */
    private static class UiHandler extends Handler {

        /**
         * A weak reference, so a delayed message still waiting in the Looper does not by itself
         * keep the model reachable.
         */
        WeakReference<GiftModel> mReference;

        UiHandler( GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftModel model = mReference.get();
            // If the model has been collected, the message is dropped and no further message is
            // scheduled.
            if (model == null) {
                return;
            }
            super.handleMessage(msg);
            // One entry is handled per tick. For example, three attachments queued together are
            // handled about 150, 300 and 450 ms after the first was added; after the third the
            // queue is empty and nothing more is scheduled.
            if (model.giftQueue.size() > 0) {
                CustomAttachment msgDelayed = model.giftQueue.remove(0);
                if (msgDelayed != null) {
                    model.parseChatRoomAttachment(msgDelayed);
                }
            }
            // Reschedules only while work remains. That is why addGiftMessage must restart the
            // cycle when the queue goes from empty to one entry.
            if (model.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Double-checked locking. The unsynchronized check keeps later calls free of the lock. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model ;
    }

    /**
     * 礼物消息加入队列，逐条延迟处理
     */
    private void addGiftMessage(CustomAttachment customAttachment) {
        // The timer starts only when the queue goes from empty to one entry. While the queue is
        // non-empty the handler already reschedules itself, and a second pending message would
        // handle two entries per interval.
        giftQueue.add(customAttachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }

    }

    /**
     * 发送礼物飘屏消息（个人礼物单条）
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        // Branch order matters because the checks mix first and second values. With the
        // attachments built in this class: (3,31) fails the 33 and 122 tests and matches first ==
        // 3, giving RECEIVE_GIFT. (12,122) matches second == 122, giving RECEIVE_MULTI_LUCKY_GIFT.
        // (26,266) reaches the last branch, giving RECEIVE_MULTI_GIFT. Each cast expects a
        // specific attachment class; any other class throws ClassCastException.
        if (attachment.getSecond() == 33) {   //送礼消息
            GiftAttachment singleGiftAttachment = (GiftAttachment) attachment; //解析单个个人礼物飘屏
            GiftSingleReceiveInfo giftMsg = new GiftSingleReceiveInfo();
            giftMsg.setGiftSendInfo(singleGiftAttachment.getGiftReceiveInfo());
            giftMsg.setGiftValueInfo(singleGiftAttachment.getCharmValueResult());
            //分发给需要单条个人礼物显示的UI（房间UI 和 礼物飘屏的Viewer）
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECEIVE_LUCKY_GIFT)
                    .setGiftReceiveInfo(giftMsg));
        } else if (attachment.getSecond() == 122) {                 //幸运礼物
            MultiLuckyGiftAttachment multiGiftAttachment = (MultiLuckyGiftAttachment) attachment;         //分发给需要多条个人礼物显示的UI（房间UI 和 礼物飘屏的Viewer）
            GiftMultiLuckyReceiveInfo multiGiftReceiveInfo = new GiftMultiLuckyReceiveInfo();
            multiGiftReceiveInfo.setGiftSendInfo(multiGiftAttachment.getMultiLuckyGiftReceiveInfos());
            multiGiftReceiveInfo.setGiftValueInfo(multiGiftAttachment.getCharmValueResult());
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(RoomEvent.RECEIVE_MULTI_LUCKY_GIFT)
                    .setMultiLuckyGiftReceiveInfos(multiGiftReceiveInfo));
        } else if (attachment.getFirst() == 3) { //普通礼物
            GiftAttachment giftAttachment = (GiftAttachment) attachment;              //分发给需要礼物显示的UI（房间UI 和 礼物飘屏的Viewer）
            GiftSingleReceiveInfo giftMsg = new GiftSingleReceiveInfo();
            giftMsg.setGiftSendInfo(giftAttachment.getGiftReceiveInfo());
            giftMsg.setGiftValueInfo(giftAttachment.getCharmValueResult());
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(RoomEvent.RECEIVE_GIFT)
                    .setGiftReceiveInfo(giftMsg));
        } else if (attachment.getSecond() == 121 || attachment.getSecond() == 266) { //全麦礼物
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
            GiftMultiReceiveInfo multiGiftReceiveInfo = new GiftMultiReceiveInfo();
            multiGiftReceiveInfo.setGiftSendInfo(multiGiftAttachment.getMultiGiftReceiveInfo());
            multiGiftReceiveInfo.setGiftValueInfo(multiGiftAttachment.getCharmValueResult());
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(RoomEvent.RECEIVE_MULTI_GIFT)
                    .setMultiGiftReceiveInfo(multiGiftReceiveInfo));
        }
    }

    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages) {
        // Null or empty batches are ignored. Only custom messages are checked, and only those
        // passing the same value filter as onSendRoomMessageSuccess are queued, so received gifts
        // and sent gifts share one display path.
        if (chatRoomMessages != null && chatRoomMessages.size() > 0) {
            for (ChatRoomMessage message : chatRoomMessages) {
                AbsNimLog.i("onReceiveChatRoomMessages","count--->" + chatRoomMessages.size());
                MsgTypeEnum msgType = message.getMsgType();
                if (msgType == MsgTypeEnum.custom) {
                    // Assumes every custom-type message carries a CustomAttachment; the cast
                    // throws otherwise.
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    if (attachment.getSecond() == 33||
                            attachment.getSecond() == 122||
                            attachment.getFirst() == 3||
                            attachment.getFirst() == 12||
                            attachment.getSecond()== 266) {
                        addGiftMessage(attachment);
                    }
                }
            }
        }
    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // A message this client sent successfully is filtered and queued exactly like a received
        // one.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getSecond() == 33 ||
                    attachment.getSecond() == 122||
                    attachment.getFirst() == 3 ||
                    attachment.getFirst() == 12||
                    attachment.getSecond()== 266) {
                addGiftMessage(attachment);
            }
        }
    }


    /**
     * 个人：多人  1：1
     */
    @Override
    public Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap) {
        // The logged-in uid and session ticket are read at call time and go into the form body of
        // the request.
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // The non-backpack request always posts giftSource 1, sendType 2 and roomUid 0, whatever
        // giftType the caller passed. Only the observable picked below is returned.
        Observable<ServiceResult<String>> selectGift = api.sendRoomGift(1/*giftType每次都是1*/, giftId, targetUid, currentUid, num, ticket, 2, 0, publicScreenInfo);
        // The backpack request passes the caller's giftType as the giftSource field, with the same
        // sendType 2 and roomUid 0.
        Observable<ServiceResult<String>> singleObservable = isKnap ?
                api.sendRoomGift(giftType, giftId, targetUid, currentUid, num, ticket, 2, 0, publicScreenInfo) :
                selectGift;

        // Success data is decrypted and parsed into a single-receive result. A decrypt or parse
        // failure becomes a normal result with code -1, not an error. The balance and out-of-date
        // codes become typed error signals. Any other failure passes on as an error result value.
        // No scheduler transformer is applied in this method.
        return singleObservable.flatMap(new Function<ServiceResult<String>, ObservableSource<ServiceResult<GiftSingleReceiveInfo>>>() {
            @Override
            public ObservableSource<ServiceResult<GiftSingleReceiveInfo>> apply(
                    ServiceResult<String> result) throws Exception {
                Log.i(TAG,"sendRoomGift isSuccess: " + result.isSuccess());
                if (result.isSuccess()) {
                    try {
                        // The server returns the gift result as an encrypted string. DesCipher
                        // decrypts it and Gson maps the JSON to GiftReceiveInfo; an exception from
                        // either step lands in the catch below.
                        String giftResultJson = DesCipher.decryptWithKey(result.getData(), "GIFT_RESULT_KEY_PLACEHOLDER");
                        Log.i(TAG,"sendRoomGift success data : " + giftResultJson);
                        GiftReceiveInfo singleReceiveInfo = new Gson().fromJson(giftResultJson, GiftReceiveInfo.class);
                        GiftSingleReceiveInfo single = new GiftSingleReceiveInfo();
                        single.setGiftSendInfo(singleReceiveInfo);
                        return Observable.just(ServiceResult.success(single));
                    } catch (Exception e) {
                        Log.e(TAG,"sendRoomGift fail err: " + e.getMessage());
                        return Observable.just(ServiceResult.<GiftSingleReceiveInfo>error(-1, "解析送礼结果失败"));
                    }
                } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                    return Observable.error(new BalanceNotEnoughExeption(result.getMessage()));
                } else if (result.getCode() == GiftOutOfDateException.code) {
                    return Observable.error(new GiftOutOfDateException(result.getMessage()));
                }
                return Observable.just(ServiceResult.error(result.getCode(), result.getMessage()));
            }
        });
    }

    /**
     * 个人：多人  1：1
     */
    @Override
    public Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Public chat hall sends use sendType 5 and take the room uid from InitialModel.
        // Long.parseLong runs here, at call time, so a non-numeric hall uid throws
        // NumberFormatException to the caller before any stream is returned.
        Observable<ServiceResult<String>> selectGift = api.sendRoomGift(1/*giftType每次都是1*/,
                giftId, targetUid, currentUid, num, ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), publicScreenInfo);
        // With eight arguments this call resolves to the eight-parameter sendRoomKnapGift
        // overload, which posts to the gift/send path with a type field.
        Observable<ServiceResult<String>> singleObservable = isKnap ?
                api.sendRoomKnapGift(giftId, targetUid, currentUid, num, ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), publicScreenInfo) :
                selectGift;

        // The first stage only decrypts and parses. Every outcome, including a parse failure, is
        // passed on as a result value so that the second stage can sort it.
        return singleObservable.flatMap(result -> {
            if (result.isSuccess()) {
                try {
                    String giftResultJson = DesCipher.decryptWithKey(result.getData(), "GIFT_RESULT_KEY_PLACEHOLDER");
                    GiftReceiveInfo singleReceiveInfo = new Gson().fromJson(giftResultJson, GiftReceiveInfo.class);
                    GiftSingleReceiveInfo single = new GiftSingleReceiveInfo();
                    single.setGiftSendInfo(singleReceiveInfo);
                    return Observable.just(ServiceResult.success(single));
                } catch (Exception e) {
                    Log.e(TAG,"sendPersonalGiftInPublicChatHall fail err: " + e.getMessage());
                    return Observable.just(ServiceResult.<GiftSingleReceiveInfo>error(-1, "解析送礼结果失败"));
                }
            }
            return Observable.just(ServiceResult.<GiftSingleReceiveInfo>error(result.getCode(), result.getMessage()));
        }).compose(new BaseModel.Transformer<>())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Observable.just(result);
                    } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                        return Observable.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else if (result.getCode() == GiftOutOfDateException.code) {
                        return Observable.error(new GiftOutOfDateException(result.getMessage()));
                    } else {
                        return Observable.error(new UnKnowException(result.getCode(), result.getErrorMessage()));
                    }
                });
    }

    private void sendGiftMessage(GiftSingleReceiveInfo giftMsg, int giftSource) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Does nothing when the user is not in a room or the result is missing; the send info is
        // checked next for the same reason.
        if (null == mCurrentRoomInfo || null == giftMsg) {
            return;
        }
        GiftReceiveInfo gift = giftMsg.getGiftSendInfo();
        if (null == gift) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        //优先使用本地礼物数据
        GiftInfo localGiftInfo = findGiftInfoById(gift.getGiftId());
        // Replaces the gift carried by the response with the local catalogue entry only when that
        // entry has a non-empty URL. A missing entry, or one with an empty URL, leaves the
        // response's gift as it is.
        if(localGiftInfo != null && !TextUtils.isEmpty(localGiftInfo.getGiftUrl())){
            gift.setGift(localGiftInfo);
        }

        long roomId = mCurrentRoomInfo.getRoomId();

        Log.i(TAG,"sendGiftMessage normal gift roomId: " + roomId);
        // Builds a (3,31) attachment; on display it takes the first == 3 branch of
        // parseChatRoomAttachment and becomes RECEIVE_GIFT.
        GiftAttachment giftAttachment = new GiftAttachment(3, 31);

        giftAttachment.setUid(currentUid + "");
        giftAttachment.setGiftReceiveInfo(giftMsg.getGiftSendInfo());
        giftAttachment.setCharmValueResult(giftMsg.getGiftValueInfo());
        // The chat-room id is the current room's numeric id converted to a string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId + "", giftAttachment);
        sendGiftMessage(message, giftAttachment);
    }

    /**
     * 普通的单发送礼物飘屏消息
     */
    private void sendGiftMessage(ChatRoomMessage message, GiftAttachment attachment) {
        // The message is added locally with addGiftMessagesImmediately only after the chat-room
        // send succeeds; a failure is only logged.
        IMNetEaseManager.get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
                IMNetEaseManager.get().addGiftMessagesImmediately(message, attachment);
                Log.e(TAG,"sendGiftMessage success ");
            }
            @Override
            public void onFail(int code, String error) {
                Log.e(TAG,"sendGiftMessage fail code: %d, err: %s", code, error);
            }
        });
    }


    /**
     * 全麦礼物特殊处理
     */
    @Override
    public Observable<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(ChatRoomMessage message, List<Long> targetUids, long
            roomId,String msg) {
        // Rejects a null or empty target list before any request. This also guarantees that the
        // join below produces a trailing comma to delete.
        if (targetUids == null || targetUids.size() <= 0) {
            return Observable.error(new Throwable("targetUids is useless"));
        }
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Joins the uids with commas and then deletes the final comma, so [101, 202] becomes
        // "101,202".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            builder.append(targetUids.get(i));
            builder.append(",");
        }

        builder.deleteCharAt(builder.length() - 1);

        // The passed message must carry a RoomBoxGiftAttachment, whose code and recordId are sent
        // as form fields. Any other attachment type throws ClassCastException here, before the
        // request is built.
        RoomBoxGiftAttachment boxGiftAttachment = (RoomBoxGiftAttachment) message.getAttachment();
        return api.sendWholeMicroGift(builder.toString(), currentUid, boxGiftAttachment.getCode(),
                boxGiftAttachment.getRecordId(), roomId, ticket, msg)
                .compose(new BaseModel.Transformer<>())
                .doOnNext(result -> {
                    if (result.isSuccess()) {
                        sendBoxMultiGiftMessage(result.getData());
                    } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECHARGE));
                    } else if (result.getCode() == GiftOutOfDateException.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.GIFT_OUT_OF_DATE));
                        requestGiftInfos().subscribe();
                    }
                });
    }

    /**
     * 全麦礼物飘屏包装(宝箱礼物)
     */
    @SuppressLint("CheckResult")
    private void sendBoxMultiGiftMessage(@Nullable GiftMultiReceiveInfo data) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Returns silently when the user has left the room or the response carried no data.
        if (null == mCurrentRoomInfo || null == data) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        // Builds a (26,266) attachment; parseChatRoomAttachment routes it through the second ==
        // 266 branch to RECEIVE_MULTI_GIFT.
        MultiGiftAttachment giftAttachment = new MultiGiftAttachment(26, 266);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setMultiGiftAttachment(data.getGiftSendInfo());
        giftAttachment.setCharmValueResult(data.getGiftValueInfo());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", giftAttachment);
        // The message is shown locally before it is sent: it is added to the room's message list
        // and fed straight into onReceiveChatRoomMessages, whose filter accepts second == 266 and
        // queues it for display.
        IMNetEaseManager.get().addMessages(message);
        ArrayList<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(message);
        onReceiveChatRoomMessages(messages);
        // Sent with the false flag and subscribed with no handlers. The Disposable is dropped,
        // which is what the CheckResult suppression on this method covers.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe();
    }


    /**
     * 全麦发送幸运礼物详细参数
     */
    @Override
    public Observable<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomId, int giftNum, int price) {
        // Same guard as sendWholeMicroGift: a null or empty target list fails before any request
        // and before the comma join.
        if (targetUids == null || targetUids.size() <= 0) {
            return Observable.error(new Throwable("targetUids is useless"));
        }
        long currentUid = AuthModel.get().getCurrentUid();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            builder.append(targetUids.get(i));
            builder.append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        String ticket = AuthModel.get().getTicket();
        return api.sendLuckyBagToWholeMicro(giftId, builder.toString(), currentUid, giftNum,
                ticket, roomId)
                .compose(new BaseModel.Transformer<>())
                .doOnNext(result -> {
                    if (result.isSuccess()) {
                        // The spend is deducted locally after success: price × giftNum × number of
                        // targets. For example, price 10 with 3 each to 4 mic users gives 120,
                        // passed to PayModel.minusGold.
                        int totalPrice = price * giftNum * targetUids.size();
                        PayModel.get().minusGold(totalPrice);
                        sendMultiLuckyGiftMessage(result.getData());
                    } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECHARGE));
                    } else if (result.getCode() == GiftOutOfDateException.code) {
                        // Tells the room UI that the gift is out of date, then reloads the
                        // catalogue so that later lookups see the server's current list.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.GIFT_OUT_OF_DATE));
                        requestGiftInfos().subscribe();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void sendMultiLuckyGiftMessage(GiftMultiLuckyReceiveInfo data) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Returns silently when there is no current room or no response data.
        if (null == mCurrentRoomInfo || null == data) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        // Builds a (12,122) attachment; the second == 122 branch of parseChatRoomAttachment turns
        // it into RECEIVE_MULTI_LUCKY_GIFT.
        MultiLuckyGiftAttachment giftAttachment = new MultiLuckyGiftAttachment(12, 122);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setMultiLuckyGiftReceiveInfos(data.getGiftSendInfo());
        giftAttachment.setCharmValueResult(data.getGiftValueInfo());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", giftAttachment);
        // Same local-first order as sendBoxMultiGiftMessage: add the message to the list, queue it
        // for display through onReceiveChatRoomMessages, then send it and drop the Disposable.
        IMNetEaseManager.get().addMessages(message);
        ArrayList<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(message);
        onReceiveChatRoomMessages(messages);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe();
    }

    /**
     * 个人：全麦  1：n
     */
    @Override
    public Observable<ServiceResult<GiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomId, int giftNum,
                                                                      int giftPrice, String msg, boolean isKnap, boolean isSelectAll) {
        // A null or empty target list fails immediately with a plain Throwable, before logging or
        // any request.
        if (targetUids == null || targetUids.size() <= 0) {
            return Observable.error(new Throwable("targetUids is useless"));
        }

        Log.i(TAG,"sendRoomMultiGift giftId: " + giftId + ",isSelectAll: " + isSelectAll + ", targetUid size : " + targetUids.size()
                + ", roomUid: " + roomId + ",giftNum: " + giftNum);
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            builder.append(targetUids.get(i));
            builder.append(",");
        }
        // The guard above ensures at least one uid, so there is always a trailing comma to delete.
        builder.deleteCharAt(builder.length() - 1);

        // giftSource is sent to the server and also picks the local bookkeeping after success: 2
        // for backpack sends, 1 otherwise.
        int giftSource = isKnap ? 2 : 1; //礼物来源

        // Both requests send the same fields with SEND_GIFT_TO_MIC_USER; they differ only in which
        // Api method is called.
        Observable<ServiceResult<String>> multiGift = api.sendMultiGift(giftId, builder.toString(),currentUid, giftNum, ticket, roomId, msg, SEND_GIFT_TO_MIC_USER, giftSource);
        Observable<ServiceResult<String>> observable = isKnap ?
                api.sendMultiKnapGift(giftId, builder.toString(), currentUid,giftNum, ticket, roomId, msg, SEND_GIFT_TO_MIC_USER, giftSource) :
                multiGift;

        //个人多人大礼包网络请求
        return observable.compose(new BaseModel.Transformer<>())
                .flatMap(result -> {
                    Log.i(TAG,"sendRoomMultiGift isSuccess: " + result.isSuccess());
                    if (result.isSuccess()) {
                        // Unlike the single-target sends, decryption and parsing here are not
                        // wrapped in try/catch, so an exception ends the stream through onError.
                        String giftResultJson = DesCipher.decryptWithKey(result.getData(), "GIFT_RESULT_KEY_PLACEHOLDER");
                        Log.i(TAG,"sendRoomMultiGift isSuccess data: " + giftResultJson);
                        GiftReceiveInfo multiReceiveInfo = new Gson().fromJson(giftResultJson, GiftReceiveInfo.class);
                        // Records whether every target was selected; the flag travels in the room
                        // message built next.
                        multiReceiveInfo.setSelectAll(isSelectAll);
                        GiftSingleReceiveInfo giftSingleReceiveInfo = new GiftSingleReceiveInfo();
                        giftSingleReceiveInfo.setGiftSendInfo(multiReceiveInfo);
                        // Posts the room message with the decrypted info wrapped as a single
                        // receive, even though it covers several targets.
                        sendGiftMessage(giftSingleReceiveInfo, giftSource);
                        // A backpack send lowers the backpack count by giftNum × targets; for
                        // example, 2 each to 3 users gives 6. Otherwise gold is reduced by
                        // giftPrice × giftNum × targets.
                        if (isKnap) {
                            int totalNum = giftNum * targetUids.size();
                            PayModel.get().changeGiftKnapMsg(totalNum);
                        } else {
                            int totalPrice = giftPrice * giftNum * targetUids.size();
                            PayModel.get().minusGold(totalPrice);
                        }
                        return Observable.just(ServiceResult.success(multiReceiveInfo));

                    } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                        // The known failure codes raise room events first, and the out-of-date
                        // case also refreshes the catalogue. Every failure, including these two,
                        // then ends the stream with UnKnowException carrying the server code.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECHARGE));
                    } else if (result.getCode() == GiftOutOfDateException.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.GIFT_OUT_OF_DATE));
                        requestGiftInfos().subscribe();
                    }
                    return Observable.error(new UnKnowException(result.getCode(), result.getErrorMessage()));
                });
    }

    @Override
    public Observable<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(int giftId, long targetUid, long roomId, int giftNum,
                                                                      int giftPrice, String msg, boolean isKnap) {
        Log.i(TAG,"sendRoomGift giftId: " + giftId + ", isKnap: " + isKnap + ", targetUid: " +
                targetUid + ", roomUid: " + roomId + ",giftNum: " + giftNum);
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Sending to the room owner is detected by comparing uids. targetUid 500 in room 500 gives
        // SEND_GIFT_TO_OWNER (1); any other target gives SEND_GIFT_TO_MIC_USER (3).
        int sendType = targetUid == roomId ? SEND_GIFT_TO_OWNER : SEND_GIFT_TO_MIC_USER;

        int giftSource = isKnap ? 2 : 1; //礼物来源
        // Unlike sendPersonalGift, giftSource here comes from isKnap (2 or 1) and the real room id
        // is sent.
        return api.sendRoomGift(giftSource, giftId, targetUid, currentUid, giftNum, ticket, sendType, roomId, msg).flatMap(new Function<ServiceResult<String>, ObservableSource<ServiceResult<GiftSingleReceiveInfo>>>() {
            @Override
            public ObservableSource<ServiceResult<GiftSingleReceiveInfo>> apply(
                    ServiceResult<String> result) throws Exception {
                Log.i(TAG,"sendRoomGift isSuccess: " + result.isSuccess());
                if (result.isSuccess()) {
                    try {
                        String giftResultJson = DesCipher.decryptWithKey(result.getData(), "GIFT_RESULT_KEY_PLACEHOLDER");
                        Log.i(TAG,"sendRoomGift success data : " + giftResultJson);
                        GiftReceiveInfo singleReceiveInfo = new Gson().fromJson(giftResultJson, GiftReceiveInfo.class);
                        GiftSingleReceiveInfo single = new GiftSingleReceiveInfo();
                        single.setGiftSendInfo(singleReceiveInfo);
                        return Observable.just(ServiceResult.success(single));
                    } catch (Exception e) {
                        Log.e(TAG,"sendRoomGift fail err: " + e.getMessage());
                        // As in sendPersonalGift, a decrypt or parse failure becomes a code -1
                        // result value; the side-effect stage below then handles it in its final
                        // branch.
                        return Observable.just(ServiceResult.<GiftSingleReceiveInfo>error(-1, "解析送礼结果失败"));
                    }
                }
                return Observable.just(ServiceResult.error(result.getCode(), result.getMessage()));
            }
        }).compose(new BaseModel.Transformer<>())
                .doOnNext(result -> {
                    // Local balance updates happen on any success, before the send info is
                    // checked. A backpack send subtracts giftNum from the backpack count;
                    // otherwise gold drops by giftPrice × giftNum, for example 5 × 10 = 50.
                    if (result.isSuccess()) {
                        if (isKnap) {
                            int totalNum = giftNum;
                            PayModel.get().changeGiftKnapMsg(totalNum);
                        } else {
                            int totalPrice = giftPrice * giftNum;
                            PayModel.get().minusGold(totalPrice);
                        }
                        // Missing send info ends the side effects without posting a room message.
                        if(null == result.getData().getGiftSendInfo()){
                            return;
                        }
                        // The room message is posted only when the response names the same gift id
                        // that was requested.
                        if(result.getData().getGiftSendInfo().getGiftId() == giftId){
                            sendGiftMessage(result.getData(), giftSource);
                        }

                    } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECHARGE));
                    } else if (result.getCode() == GiftOutOfDateException.code) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.GIFT_OUT_OF_DATE));
                        requestGiftInfos().subscribe();
                    }else{
                        // Any other failure, including the -1 parse result, is logged, and its
                        // error message is shown as a short Toast using the application context.
                        Log.e(TAG,"send room gift fail rsp: " + result.toString());
                        Toast.makeText(BasicConfig.INSTANCE.getAppContext(),result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public Observable<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String ticket) {
        // A non-success result becomes a plain Exception carrying the server message. The request
        // runs on the io scheduler and results arrive on the Android main thread.
        return api.isAgent(uid, ticket)
                .flatMap(luckMoneyInfoServiceResult -> {
                    if (luckMoneyInfoServiceResult.isSuccess()) {
                        return Observable.just(luckMoneyInfoServiceResult);
                    } else {
                        return Observable.error(new Exception(luckMoneyInfoServiceResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long reciveUid, long roomId, int money, String ticket, String password) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The request carries the receiver, the current uid, the amount, the caller's ticket and
        // the payment password.
        return api.sendP2PLuckMoney(reciveUid, currentUid, money, ticket, password)
                .flatMap(new Function<ServiceResult<LuckMoneyInfo>, SingleSource<? extends ServiceResult<LuckMoneyInfo>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<LuckMoneyInfo>> apply(
                            ServiceResult<LuckMoneyInfo> result) throws Exception {
                        // Maps server codes to typed errors so callers can tell a low balance from
                        // a wrong password; other failures become a plain Exception with the
                        // server message.
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == PasswordNotRightExeption.code) {
                            return Single.error(new PasswordNotRightExeption(result.getMessage()));
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    @Nullable
    public GiftInfo findGiftInfoById(int giftId) {
        // Linear scan of the in-memory catalogue, returning the first entry with the id. Returns
        // null when the catalogue is not loaded or holds no match.
        if (giftListInfo != null) {
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo info = giftListInfo.getGift().get(i);
                if (info.getGiftId() == giftId)
                    return info;
            }
        }
        return null;
    }
    /**
     * 获取特定的背包礼物信息
     */
    public GiftInfo findKnapGiftInfoById(int giftId) {
        // Searches the list loaded by requestKnapGiftInfos(); returns null if that list has not
        // loaded or holds no match.
        if (knapList != null) {
            for (int i = 0; i < knapList.size(); i++) {
                GiftInfo info = knapList.get(i);
                if (info.getGiftId() == giftId)
                    return info;
            }
        }
        return null;
    }

    @Override
    public Observable<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        // Queries the backpack with the current uid as a string. Only a successful result replaces
        // knapList, so a failure keeps the previous list.
        return api.getGiftKnapList("" + AuthModel.get().getCurrentUid())
                .compose(new BaseModel.Transformer<>())
                .doOnNext(stringListServiceResult -> {
                    if (stringListServiceResult.isSuccess()) {
                        knapList = stringListServiceResult.getData();
                    }
                });
    }

    /**
     * 获取礼物列表
     */
    private Observable<ServiceResult<GiftListInfo>> requestGiftInfos() {
        // On success the catalogue is swapped in memory, written to DemoCache for the next start,
        // and the prize list is fetched. A failure leaves the old catalogue in place.
        return api.requestGiftInfos()
                .compose(new BaseModel.Transformer<>())
                .doOnNext(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        giftListInfo = giftListInfoServiceResult.getData();
                        DemoCache.saveGiftList(giftListInfo);
                        requestGiftPrizeInfo().subscribe();
                    }
                });
    }

    private Observable<ServiceResult<GiftListInfo>> requestGiftPrizeInfo() {
        return api.requestGiftPrizeInfo()
                .compose(new BaseModel.Transformer<>())
                .doOnNext(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        // Keeps only the gift list from the prize response; the rest of the
                        // GiftListInfo is not stored.
                        giftPrize = giftListInfoServiceResult.getData().getGift();
                    }
                });
    }

    @Override
    public List<GiftInfo> getKnapList() {
        // Returns the cached list itself when it is present. Otherwise it starts a fetch and
        // returns a new empty list, so an early call shows nothing and a later call gets the
        // loaded data.
        if (knapList != null) {
            return knapList;
        } else {
            requestKnapGiftInfos().subscribe();
        }
        return new ArrayList<GiftInfo>();
    }

    @Override
    public List<GiftInfo> getGiftInfosByType() {

        // An unloaded or empty catalogue triggers a refresh, and this call yields an empty list.
        if (giftListInfo == null || giftListInfo.getGift() == null || giftListInfo.getGift().size() <= 0) {
            requestGiftInfos().subscribe();
            return new ArrayList<GiftInfo>();
        }
        List<GiftInfo> list = new ArrayList<GiftInfo>();
        // Fixed filter: only entries whose gift type is 2 are returned, in catalogue order.
        int type = 2;
        GiftInfo giftInfo;
        for (int i = 0; i < giftListInfo.getGift().size(); i++) {
            if ((giftInfo = giftListInfo.getGift().get(i)).getGiftType() == type) {
                list.add(giftInfo);
            }
        }
        return list;
    }

    @Override
    public GiftInfo getGiftPrizeInfoById(int giftId) {
        // An empty or unloaded prize list starts a fetch and returns null; a loaded list without
        // the id also returns null.
        if (EmptyUtils.isEmpty(giftPrize)) {
            requestGiftPrizeInfo().subscribe();
            return null;
        }
        for (int i = 0; i < giftPrize.size(); i++) {
            GiftInfo gift = giftPrize.get(i);
            if (gift.getGiftId() == giftId)
                return gift;
        }
        return null;
    }

    @Override
    public List<GiftInfo> getGiftInfosByType(int giftType) {
        // Works like the no-argument version but filters by the caller's type; an unloaded
        // catalogue gives an empty list and starts a refresh.
        if (giftListInfo == null || giftListInfo.getGift() == null || giftListInfo.getGift().size() <= 0) {
            requestGiftInfos().subscribe();
            return new ArrayList<GiftInfo>();
        }
        List<GiftInfo> list = new ArrayList<GiftInfo>();
        GiftInfo giftInfo;
        for (int i = 0; i < giftListInfo.getGift().size(); i++) {
            if ((giftInfo = giftListInfo.getGift().get(i)).getGiftType() == giftType) {
                list.add(giftInfo);
            }
        }
        return list;
    }

    @Override
    public void addNewGift(GiftInfo giftInfo) {
        // Inserts only into a catalogue that already holds gifts and lacks this id, so duplicates
        // and unloaded catalogues are skipped.
        if (giftInfo != null
                && giftListInfo != null
                && !ListUtils.isEmpty(giftListInfo.getGift())
                && findGiftInfoById(giftInfo.getGiftId()) == null) {
            // Index 1 keeps the current first entry in front; with a one-entry list the new gift
            // goes to the end. The refresh that follows replaces the whole list if it succeeds.
            giftListInfo.getGift().add(1,giftInfo);
            requestGiftInfos().subscribe();
        }
    }

    @Override
    public boolean canUseNobleGiftOrNot(GiftInfo giftInfo) {
        // A null gift is refused, and a gift that is not a noble gift is always usable.
        if (giftInfo == null) {
            return false;
        }
        if (!giftInfo.isNobleGift()) {
            return true;
        }
        boolean canUseGift = false;
        long currentUid = AuthModel.get().getCurrentUid();
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
        // A noble gift needs a non-zero logged-in uid, a cached user record and noble info; if any
        // of these is missing the answer is false.
        if (currentUid == 0 || cacheLoginUserInfo == null) {
            return canUseGift;
        }
        if (cacheLoginUserInfo.getNobleInfo() == null) {
            return canUseGift;
        }
        // The level check is inclusive: noble level 3 can use gifts of level 3 or lower, but not
        // level 4.
        if (cacheLoginUserInfo.getNobleInfo().getLevel() >= giftInfo.getLevel()) {
            canUseGift = true;
        }
        return canUseGift;
    }

    /**
     * Retrofit endpoint definitions. The endpoints typed ServiceResult<String> return the
     * encrypted result that the send methods decrypt; the others are decoded straight into their
     * beans.
     */
    private interface Api {

        /**
         * 查询是否是代理
         */
        @GET("/api/web/company/agent/isAgent")
        Observable<ServiceResult<LuckMoneyInfo>> isAgent(@Query("uid") long uid, @Query("ticket") String
                ticket);

        /**
         * 私聊里给对方发金币红包, 返回自己最新的钱包 (goldNum 是剩余金币)
         */
        @FormUrlEncoded
        @POST("/api/web/gold/packet/send")
        Single<ServiceResult<LuckMoneyInfo>> sendP2PLuckMoney(@Field("targetUid") long targetUid,
                                                             @Field("uid") long uid,
                                                             @Field("goldNum") int goldNum,
                                                             @Field("ticket") String ticket,
                                                             @Field("paymentPwd") String paymentPwd);

        /**
         * 礼物列表
         */
        @GET("/api/web/gift/list")
        Observable<ServiceResult<GiftListInfo>> requestGiftInfos();

        /**
         * Prize gift list; uses the same bean type as the full catalogue, but only its gift list
         * is kept.
         */
        @GET("/api/web/gift/list/prize")
        Observable<ServiceResult<GiftListInfo>> requestGiftPrizeInfo();


        /**
         * Unlike the other gift/send declarations, this one decodes the response directly into
         * GiftSingleReceiveInfo instead of an encrypted string.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Observable<ServiceResult<GiftSingleReceiveInfo>> sendP2PGift(@Field("giftId") int giftId, @Field("targetUid") long
                targetUid, @Field("uid") long uid, @Field("giftNum") int giftNum, @Field("ticket")
                                                                          String ticket, @Field("type") int type,
                                                                  @Field("msg") String msg);

        /**
         * 个人给多个人
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Observable<ServiceResult<String>> sendMultiGift(@Field("giftId") int giftId, @Field("targetUids") String
                targetUids, @Field("uid") long uid, @Field("giftNum") int giftNum, @Field("ticket")
                                           String ticket, @Field("roomUid") long roomUid, @Field("msg")
                                           String msg, @Field("sendType") int sendType,
                                                     @Field("giftSource") int giftSource);

        /**
         * Same path and fields as sendMultiGift; the giftSource value that sendRoomMultiGift
         * passes is what marks a backpack send.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Observable<ServiceResult<String>> sendMultiKnapGift(@Field("giftId") int giftId, @Field("targetUids") String
                targetUids, @Field("uid") long uid, @Field("giftNum") int giftNum, @Field("ticket")
                                           String ticket, @Field("roomUid") long roomUid, @Field("msg")
                                           String msg, @Field("sendType") int sendType,
                                                     @Field("giftSource") int giftSource);

        /**
         * The single target is sent as one long under the targetUids field name.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Observable<ServiceResult<String>> sendRoomGift(@Field("giftSource") int giftSource,
                                                    @Field("giftId") int giftId,
                                                    @Field("targetUids") long targetUids,
                                                    @Field("uid") long uid,
                                                    @Field("giftNum") int giftNum,
                                                    @Field("ticket") String ticket,
                                                    @Field("sendType") int sendType,
                                                    @Field("roomUid") long roomUid,
                                                    @Field("msg") String msg);


        /**
         * Eight-parameter overload; the public chat hall backpack send resolves to this one by
         * argument count.
         */
        @FormUrlEncoded
        @POST("api/web/gift/send")
        Observable<ServiceResult<String>> sendRoomKnapGift(@Field("giftId") int giftId,
                                                          @Field("targetUid") long targetUid,
                                                          @Field("uid") long uid, @Field("giftNum") int giftNum,
                                                          @Field("ticket") String ticket, @Field("type") int type,
                                                          @Field("roomUid") long roomUid,
                                                          @Field("msg") String msg);

        /**
         * Nine-parameter overload posting to the backpack path with an explicit giftType; only a
         * nine-argument call selects it.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/sendBackpackGift")
        Observable<ServiceResult<String>> sendRoomKnapGift(@Field("giftType") int giftType,
                                                          @Field("giftId") int giftId,
                                                          @Field("targetUid") long targetUid,
                                                          @Field("uid") long uid,
                                                          @Field("giftNum") int giftNum,
                                                          @Field("ticket") String ticket,
                                                          @Field("type") int type,
                                                          @Field("roomUid") long roomUid,
                                                          @Field("msg") String msg);

        /**
         * 全麦送幸运礼物
         */
        @FormUrlEncoded
        @POST("/api/web/gift/sendLuckyBagToWholeMicro")
        Observable<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(
                @Field("giftId") int giftId,
                @Field("targetUids") String targetUids,
                @Field("uid") long uid,
                @Field("giftNum") int giftNum, @Field("ticket") String ticket,
                @Field("roomUid") long roomUid);

        /**
         * 全麦送礼物(宝箱礼物)
         */
        @FormUrlEncoded
        @POST("/api/web/gift/sendWholeMicroGift")
        Observable<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(
                @Field("targetUids") String targetUids, @Field("uid") long uid,
                @Field("code") String code, @Field("recordId") long recordId,
                @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("msg") String msg);


        /**
         * Backpack list for one user, with the uid passed as a string query parameter.
         */
        @GET("/api/web/backpack/listUserBackpack")
         Observable<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);
    }

}

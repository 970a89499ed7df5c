/*
 * Handles gift magic in a chat room. It fetches and caches the list of magic types, and it sends a
 * magic to one user or to a list of users over HTTP. It then wraps the server's result in a custom
 * chat-room message and replays sent magic messages as room events. The cache mMagicInfos is
 * filled by getRemoteMagicList, which the constructor first triggers, and is read by getMagicInfo;
 * both send methods need that lookup to copy animation data onto the server result. After a send,
 * onSendRoomMessageSuccess queues the attachment, and UiHandler drains the queue one item every
 * 150 ms, publishing each item as a RoomEvent.
 */
package com.priderex.xchat_android_core.magic;

import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.UnKnowException;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 魔法model。</p>
 */

public class MagicModel extends BaseModel implements IMagicModel {

    /**
     * Singleton slot; volatile so that the double-checked locking in get() never hands out a
     * reference to a partly built model.
     */
    private static volatile IMagicModel            model;
    /**
     * Cached, filtered magic list; null until a remote fetch succeeds, and replaced on each later
     * success.
     */
    private                 List<MagicInfo>        mMagicInfos;
    private                 Api                    api        = HttpManager.create(Api.class);
    /**
     * Attachments waiting to be published as room events, kept in send order; the handler removes
     * them from the front.
     */
    private                 List<CustomAttachment> magicQueue = new ArrayList<>();
    /**
     * Handler's no-arg constructor binds to the Looper of the thread that creates the model, so
     * queued items are processed on that thread.
     */
    private                 UiHandler              handler    = new UiHandler(this);

    /**
     * Starts a fetch at construction so that the cache is usually filled before the first send;
     * the success callback is empty because doOnSuccess inside getRemoteMagicList already stores
     * the list, and errors are only printed.
     */
    private MagicModel() {
        getRemoteMagicList().subscribe(magicInfos -> {
        }, Throwable::printStackTrace);
    }


    /**
     * Returns a new list without noble magic, after setting magicType to 0 on every input item,
     * noble ones included. For example, three items with the second one noble give a two-item
     * list, and all three items have type 0. A null input gives an empty list rather than null.
     */
    private List<MagicInfo> filterNobleMagic(List<MagicInfo> magicInfos) {
        List<MagicInfo> list = new ArrayList<>();
        if (magicInfos == null) return list;
        for (int i = 0; i < magicInfos.size(); i++) {
            magicInfos.get(i).setMagicType(0);
            if (!magicInfos.get(i).isNobleMagic())
                list.add(magicInfos.get(i));
        }
        return list;
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the model exists, and
     * the second check inside the lock stops two threads that both saw null from building two
     * models.
     */
    public static IMagicModel get() {
        if (model == null) {
            synchronized (MagicModel.class) {
                if (model == null) {
                    model = new MagicModel();
                }
            }
        }
        return model;
    }

    /**
     * Only first type 16 is handled. Second type 161 is cast to MagicAttachment and 162 to
     * MagicAllMicAttachment, and each is published on the chat-room event subject with its
     * received info; any other second type is dropped. The casts depend on those type pairs being
     * carried by those classes.
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() != 16) return;
        if (attachment.getSecond() == 161) {
            MagicAttachment magicAttachment = (MagicAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(RoomEvent.RECEIVED_SINGLE_MAGIC).setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
        } else if (attachment.getSecond() == 162) {
            MagicAllMicAttachment allMicAttachment = (MagicAllMicAttachment) attachment;
           IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                   .setEvent(RoomEvent.RECEIVED_ALL_MIC_MAGIC).setMultiMagicReceivedInfo(allMicAttachment.getMultiMagicReceivedInfo()));
        }
    }

    @Override
    public Single<List<MagicInfo>> getLocalMagicList() {
        // Serves the cache when it has entries; an empty or null cache falls through to a network
        // fetch, which also refills the cache on success.
        if (!ListUtils.isEmpty(mMagicInfos)) {
            return Single.just(mMagicInfos);
        } else {
            return getRemoteMagicList();
        }
    }

    @Override
    public MagicInfo getMagicInfo(int magicId) {
        // Returns null when the cache is empty or the id is absent. The search uses List.indexOf,
        // which compares with equals, so the match depends on how MagicInfo.equals treats a probe
        // built from the id alone.
        if (ListUtils.isEmpty(mMagicInfos)) return null;
        int index = mMagicInfos.indexOf(new MagicInfo(magicId));
        if (index == -1) return null;
        return mMagicInfos.get(index);
    }

    @Override
    public Single<List<MagicInfo>> getRemoteMagicList() {
        // Each non-success path becomes a Throwable with its own message: a null response, a
        // success with null data, or a failure whose code is appended to the message. On success
        // the data is filtered, and doOnSuccess runs filterNobleMagic again on that list before
        // storing it, so the cache changes only after a successful response.
        return api.getMagicList()
                .compose(new Transformer<>())
                .flatMap(magicInfos -> {
                    if (magicInfos == null) {
                        return Single.error(new Throwable("获取魔法列表失败,未知错误"));
                    } else {
                        if (magicInfos.isSuccess() && magicInfos.getData() != null) {
                            return Single.just(filterNobleMagic(magicInfos.getData()));
                        } else {
                            if (magicInfos.isSuccess() && magicInfos.getData() == null) {
                                return Single.error(new Throwable("获取魔法列表失败,魔法列表信息为null"));
                            } else {
                                return Single.error(new Throwable("获取魔法列表失败,错误码：" + magicInfos.getCode()));
                            }
                        }
                    }
                })
                .doOnSuccess(magicInfos -> mMagicInfos = filterNobleMagic(magicInfos));

    }

    @Override
    public Single<List<MagicInfo>> getTargetMagicWall(long targetUid) {
        // Asks for the target's magic wall with orderType 1 and returns the data unfiltered and
        // uncached; failures follow the same three cases as getRemoteMagicList.
        return api.getReceivedMagicList(targetUid, 1).compose(new Transformer<>())
                .flatMap(receivedMagicList -> {
                    if (receivedMagicList == null) {
                        return Single.error(new Throwable("获取魔法墙失败,未知错误"));
                    } else {
                        if (receivedMagicList.isSuccess() && receivedMagicList.getData() != null) {
                            return Single.just(receivedMagicList.getData());
                        } else {
                            if (receivedMagicList.isSuccess() && receivedMagicList.getData() == null) {
                                return Single.error(new Throwable("获取魔法墙失败,魔法墙信息为null"));
                            } else {
                                return Single.error(new Throwable("获取魔法墙失败,错误码：" + receivedMagicList.getCode()));
                            }
                        }
                    }
                });

    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // Only custom messages whose attachment has first type 16 are queued. The timer starts
        // only when the queue goes from empty to one item; while items remain, the handler reposts
        // itself, so adding to a non-empty queue needs no new message.
        if (message.getMsgType() != MsgTypeEnum.custom) return;
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        if (attachment.getFirst() != 16) return;
        this.magicQueue.add(attachment);
        if (this.magicQueue.size() == 1) {
            this.handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    @Override
    public Single<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> targetUids) {
        MagicInfo magicInfo = getMagicInfo(magicId);
        // Fails early with UnKnowException when the magic is not cached or no targets are given;
        // the non-empty check also ensures that the trailing-comma removal below has a character
        // to delete.
        if (magicInfo == null || targetUids == null || targetUids.size() <= 0) {
            return Single.error(new UnKnowException());
        }
        long uid = AuthModel.get().getCurrentUid();
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();
        StringBuilder uidListStr = new StringBuilder();
        // Builds a comma-separated id list: for targets 5, 8 and 13 the loop yields "5,8,13," and
        // deleting the last character leaves "5,8,13".
        for (int i = 0; i < targetUids.size(); i++) {
            uidListStr.append(targetUids.get(i)).append(",");
        }
        uidListStr.deleteCharAt(uidListStr.length() - 1);
        return api.sendAllMicMagic(uid, uidListStr.toString(), magicId, roomId, ticket)
                .compose(new Transformer<>()).flatMap(multiMagicReceivedInfo -> {
                    // On success the result gets the cached magic's path animation, explode
                    // animation and position before it is emitted. Otherwise the code picks
                    // BalanceNotEnoughExeption, MagicOutOfDateException or UnKnowException, and
                    // the server message is kept only for the first two.
                    MultiMagicReceivedInfo info = multiMagicReceivedInfo.getData();
                    if (multiMagicReceivedInfo.isSuccess() && info != null) {
                        info.setPathAnim(magicInfo.getPathAnim());
                        info.setExplodeAnim(magicInfo.getExplodeAnim());
                        info.setPosition(magicInfo.getPosition());
                        return Single.just(info);
                    }
                    if (multiMagicReceivedInfo.getCode() == BalanceNotEnoughExeption.code) {
                        return Single.error(new BalanceNotEnoughExeption(multiMagicReceivedInfo.getMessage()));
                    } else if (multiMagicReceivedInfo.getCode() == MagicOutOfDateException.code) {
                        return Single.error(new MagicOutOfDateException(multiMagicReceivedInfo.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                });
    }

    @Override
    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {
        // Same flow as sendAllMicMagic for a single target: it requires the magic to be cached,
        // sends the current uid, the current room's uid and the ticket, and then copies animation
        // data onto the result.
        MagicInfo magicInfo = getMagicInfo(magicId);
        if (magicInfo == null) return Single.error(new UnKnowException());
        long uid = AuthModel.get().getCurrentUid();
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();
        return api.sendSingleMagic(uid, targetUid, magicId, roomId, ticket)
                .compose(new Transformer<>()).flatMap(magicReceivedInfo -> {
                    MagicReceivedInfo info = magicReceivedInfo.getData();
                    if (magicReceivedInfo.isSuccess() && info != null) {
                        info.setPathAnim(magicInfo.getPathAnim());
                        info.setExplodeAnim(magicInfo.getExplodeAnim());
                        info.setPosition(magicInfo.getPosition());
                        return Single.just(info);
                    }
                    if (magicReceivedInfo.getCode() == BalanceNotEnoughExeption.code) {
                        return Single.error(new BalanceNotEnoughExeption(magicReceivedInfo.getMessage()));
                    } else if (magicReceivedInfo.getCode() == MagicOutOfDateException.code) {
                        return Single.error(new MagicOutOfDateException(magicReceivedInfo.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                });
    }

    @Override
    public Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo info) {
        // Builds a custom chat-room message that carries the sender uid and the all-mic result,
        // addresses it by the current room's roomId, and sends it through IMNetEaseManager; it
        // fails with a Throwable when there is no current room or no info.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || info == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long uid = AuthModel.get().getCurrentUid();
        MagicAllMicAttachment allMicAttachment = new MagicAllMicAttachment();
        allMicAttachment.setUid(String.valueOf(uid));
        allMicAttachment.setMultiMagicReceivedInfo(info);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", allMicAttachment);
        return IMNetEaseManager.get().sendChatRoomMessage(message,false);
    }

    @Override
    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || info == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long uid = AuthModel.get().getCurrentUid();
        MagicAttachment magicAttachment = new MagicAttachment();
        magicAttachment.setUid(String.valueOf(uid));
        magicAttachment.setMagicReceivedInfo(info);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", magicAttachment);
        return IMNetEaseManager.get().sendChatRoomMessage(message, false);
    }

    private interface Api {

        @POST("/giftmagic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @GET("/magicwall/get")
        Single<ServiceResult<List<MagicInfo>>> getReceivedMagicList(@Query("uid") long targetUid,
                                                                    @Query("orderType") int orderType);

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/wholemicro")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(@Field("uid") long uid,
                                                                     @Field("targetUids") String targetUids,
                                                                     @Field("giftMagicId") int giftMagicId,
                                                                     @Field("roomUid") long roomUid,
                                                                     @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/single")
        Single<ServiceResult<MagicReceivedInfo>> sendSingleMagic(@Field("uid") long uid,
                                                                 @Field("targetUid") long targetUid,
                                                                 @Field("giftMagicId") int giftMagicId,
                                                                 @Field("roomUid") long roomUid,
                                                                 @Field("ticket") String ticket);

    }

    private static class UiHandler extends Handler {

        /**
         * Weak link to the model, so the handler does not keep it reachable; once the model has
         * been collected, messages are ignored.
         */
        WeakReference<MagicModel> mReference;

        UiHandler(MagicModel model) {
            super();
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            MagicModel model = mReference.get();
            if (model == null) return;
            super.handleMessage(msg);
            // Publishes one attachment per message, oldest first, then schedules the next message
            // after 150 ms only if more remain. With three items queued together, they are
            // published about 150, 300 and 450 ms after the first was enqueued.
            if (model.magicQueue.size() > 0) {
                CustomAttachment attachment = model.magicQueue.remove(0);
                if (attachment != null) {
                    model.parseChatRoomAttachment(attachment);
                }
            }
            if (model.magicQueue.size() > 0) {
                this.sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}

/*
 * Delays the on-screen display of custom room messages whose attachment first value is 8 or 18.
 * Each one is later published as a RECEIVE_MSG RoomEvent on IMNetEaseManager's chat-room event
 * stream. onSendRoomMessageSuccess feeds a first-in-first-out queue that UiHandler drains one
 * message every 150 ms, so a burst of messages is shown spaced out. sendMessage instead gives each
 * message its own 150 ms Rx timer. Both paths ignore other message types and other attachment
 * values.
 */
package com.priderex.xchat_android_core.kick;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 踢人的方法
 */
public class KickModel extends BaseModel implements IKickModel {

    /**
     * Holds pending messages in arrival order. A handler tick is pending whenever this list is
     * non-empty, as long as it is only touched on the handler's thread.
     */
    private List<ChatRoomMessage> magicQueue = new ArrayList<>();
    private static KickModel model;

    private KickModel() {
    }

    /**
     * Creates the single instance lazily under a class lock, and checks again inside the lock so
     * that two racing callers build only one instance.
     */
    public static KickModel get() {
        if (model == null) {
            synchronized (KickModel.class) {
                if (model == null) {
                    model = new KickModel();
                }
            }
        }
        return model;
    }

    /**
     * 通知界面后显示消息
     */
    private void notifyMessageView(ChatRoomMessage roomMessage) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECEIVE_MSG).setChatRoomMessage(roomMessage));
    }


    /**
     * 解析聊天室信息
     */
    private void parseChatRoomAttachment(ChatRoomMessage roomMessage) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECEIVE_MSG).setChatRoomMessage(roomMessage));
    }


    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage roomMessage) {
        if (roomMessage.getMsgType() == MsgTypeEnum.custom) {
            // A custom message is expected to carry a CustomAttachment; any other attachment type
            // fails this cast.
            CustomAttachment customAttachment = (CustomAttachment) roomMessage.getAttachment();
            if (customAttachment.getFirst() == 8 ||
                    customAttachment.getFirst() == 18) {
                magicQueue.add(roomMessage);
                // Only the change from empty to one message schedules a tick; later additions ride
                // the chain already running. For example, three messages that arrive together are
                // shown at about 150, 300 and 450 ms.
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendMessage(ChatRoomMessage roomMessage) {
        if (roomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) roomMessage.getAttachment();
            if (customAttachment.getFirst() == 8 ||
                    customAttachment.getFirst() == 18) {
                // Unlike the queue path, each call starts its own timer, so two messages sent
                // together both appear about 150 ms later, not spaced apart.
                Single.timer(150, TimeUnit.MILLISECONDS).compose(RxHelper.handleSchedulers()).subscribe(l -> notifyMessageView(roomMessage));
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs KickModel, so the first get()
     * call must run on a thread that has a Looper.
     */
    private UiHandler handler = new UiHandler(this);

    private static class UiHandler extends Handler {
        WeakReference<KickModel> mReference;

        UiHandler(KickModel context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            KickModel kickModel = mReference.get();
            if (kickModel == null) {
                return;
            }
            super.handleMessage(msg);
            // 每次取出一条消息，队列未空则继续延迟处理
            if (kickModel.magicQueue.size() > 0) {
                ChatRoomMessage chatRoomMessage = kickModel.magicQueue.remove(0);
                if (chatRoomMessage != null)
                    kickModel.parseChatRoomAttachment(chatRoomMessage);
            }

            // Reschedules only while messages remain, which ends the chain once the queue is
            // drained.
            if (kickModel.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

}

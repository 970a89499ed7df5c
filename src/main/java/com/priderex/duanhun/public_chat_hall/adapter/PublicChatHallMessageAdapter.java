/*
 * Chat-room message adapter that registers one view type per view-holder class from
 * ChatRoomMsgViewHolderFactory and keeps per-message UI state. That state is which messages show a
 * timestamp and a progress value for each uuid. Two timestamp passes fill the same showTimeIds
 * set. updateTimeItems works on PublicChatHallMessage keyed by client message id, and
 * updateShowTimeItem works on IMMessage keyed by uuid. Each pass shows the time on the first
 * message and then on any message at least five minutes after the last one that showed a time.
 * needShowTime and getShowTimeString read the result and prefer clientMessages whenever that map
 * is non-empty.
 */
package com.priderex.duanhun.public_chat_hall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.recycler.ChatRoomMsgAdapter;
import com.priderex.duanhun.chathall.recycler.MessageViewHolder;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderFactory;
import com.priderex.duanhun.utils.Logger2;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublicChatHallMessageAdapter extends ChatRoomMsgAdapter<ChatRoomMessage, MessageViewHolder> {
    private MessageItemListener listener;
    private Container container;

    private String uuid;

    /**
     * Maps an IMMessage uuid to its PublicChatHallMessage. No method here adds entries, so it is
     * filled through the live map returned by getClientMessages.
     */
    private Map<String, PublicChatHallMessage> clientMessages = new HashMap<>();
    /** 用于判断是否显示时间 */
    private Set<String> showTimeIds = new HashSet<>();
    /**
     * Anchor for the IMMessage pass: the last message whose time was shown, carried over from one
     * batch to the next.
     */
    private IMMessage lastShowTimeMessage;

    /**
     * Anchor for the PublicChatHallMessage pass, used the same way as lastShowTimeMessage.
     */
    private PublicChatHallMessage lastTimestampMessage;

    /** 进度条 */
    private Map<String, Float> progressMap = new HashMap<>();
    /**
     * Maps each view-holder class to its view type number. It is filled in the constructor and
     * read by getViewType.
     */
    private Map<Class<? extends ChatRoomMsgViewHolderBase>, Integer> viewTypeMap = new HashMap<>();

    public PublicChatHallMessageAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data, Container container) {
        super(recyclerView, data);

        // Types start at 1 and follow the order of getAllViewHolders. Every type uses the same row
        // layout; only the holder class differs.
        int type = 0;
        for (Class<? extends ChatRoomMsgViewHolderBase> viewHolder : ChatRoomMsgViewHolderFactory.getAllViewHolders()) {
            type += 1;
            addItemType(type, R.layout.item_message_public_chat_hall, viewHolder);
            viewTypeMap.put(viewHolder, type);
        }

        this.container = container;
    }

    // 是否隐藏该消息的时间
    private boolean isTimeHidden(PublicChatHallMessage item) {
        // This always returns false, so updateShowTime never hides a time through this branch.
        return false;
    }

    // 根据消息时间间隔来判断是否显示时间
    private boolean updateShowTime(final PublicChatHallMessage item, final PublicChatHallMessage lastItem) {
        boolean needShowTime = true;
        if (isTimeHidden(item)) {
            setClientShowTime(item, false);
            needShowTime = false;
        } else {
            // With no anchor, the message shows its time and becomes the first anchor.
            if (lastItem == null) {
                setClientShowTime(item, true);
            } else {
                long time = lastItem.getMsgTimestamp();
                long now = item.getMsgTimestamp();
                // The interval is measured in milliseconds from the anchor, not from the previous
                // message. For example, with the anchor at 0, an item at 180000 is hidden and the
                // anchor stays. An item at 360000 is then 360000 ≥ 300000 and is shown. A
                // timestamp earlier than the anchor gives a negative interval, so it is hidden.
                long interval = now - time;
                // A timestamp equal to the anchor's shows again and sets lastTimestampMessage
                // directly, even when the caller passes updateTimeItem false.
                if (interval == 0) {
                    setClientShowTime(item, true);
                    this.lastTimestampMessage = item;
                } else if (interval < 5 * 60 * 1000) {
                    //5分钟内的消息不显示时间
                    setClientShowTime(item, false);
                    needShowTime = false;
                } else {
                    setClientShowTime(item, true);
                }
            }
        }

        // Returns true only when this item's time is shown, which makes it the caller's next
        // anchor.
        return needShowTime;
    }

    private void setClientShowTime(final PublicChatHallMessage item, boolean isShow) {
        if (isShow) {
            showTimeIds.add(item.getMsgidClient());
        } else {
            showTimeIds.remove(item.getMsgidClient());
        }
    }

    /**
     * Notification messages never show a time and never become the anchor.
     */
    private boolean hideTimeAlways(IMMessage item) {
        switch (item.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    private void setShowTime(final IMMessage item, boolean show) {
        if (show) {
            showTimeIds.add(item.getUuid());
        } else {
            showTimeIds.remove(item.getUuid());
        }
    }

    /**
     * Applies the same rules as updateShowTime, using getTime and uuids. The equal-time case
     * writes lastShowTimeMessage directly.
     */
    private boolean setShowTimeFlag(IMMessage item, IMMessage lastShowTimeItem) {
        boolean needShowTime = true;
        if (hideTimeAlways(item)) {
            setShowTime(item, false);
            needShowTime = false;
        } else {
            if (lastShowTimeItem == null) {
                setShowTime(item, true);
            } else {
                long time = lastShowTimeItem.getTime();
                long now = item.getTime();
                long interval = now - time;
                if (interval == 0) {
                    this.setShowTime(item, true);
                    this.lastShowTimeMessage = item;
                } else if (interval < 5 * 60 * 1000) {
                    //5分钟内的消息不显示时间
                    this.setShowTime(item, false);
                    needShowTime = false;
                } else {
                    this.setShowTime(item, true);
                }
            }
        }

        return needShowTime;
    }

    public Map<String, PublicChatHallMessage> getClientMessages() {
        return this.clientMessages;
    }

    public void setListener(MessageItemListener listener) {
        this.listener = listener;
    }

    public MessageItemListener getListener() {
        return this.listener;
    }

    /**
     * 根据消息的时间关系更新时间显示逻辑
     */
    public void updateTimeItems(List<PublicChatHallMessage> items, boolean clear, boolean updateTimeItem) {
        // With clear true, the pass starts with no anchor, so the first message in the batch shows
        // its time. Otherwise it continues from the saved anchor.
        PublicChatHallMessage lastItem = clear ? null : this.lastTimestampMessage;
        for (PublicChatHallMessage item : items) {
            if (updateShowTime(item, lastItem)) {
                lastItem = item;
            }
        }
        // Saving the final anchor lets the next appended batch keep the five-minute spacing. With
        // false, the stored anchor changes only through the equal-timestamp case.
        if (updateTimeItem) {
            this.lastTimestampMessage = lastItem;
        }
    }

    public void updateShowTimeItem(List<ChatRoomMessage> items, boolean clear, boolean updateTimeItem) {
        IMMessage lastItem = clear ? null : this.lastShowTimeMessage;
        for (IMMessage item : items) {
            if (setShowTimeFlag(item, lastItem)) {
                lastItem = item;
            }
        }
        if (updateTimeItem) {
            this.lastShowTimeMessage = lastItem;
        }
    }

    /**
     * Formats the IMMessage time, unless clientMessages holds an entry for its uuid. In that case
     * the client message's timestamp is formatted instead.
     */
    public String getShowTimeString(IMMessage item) {
        String time = TimeUtil.getTimeShowString(item.getTime(), false);
        if (this.clientMessages.size() > 0) {
            PublicChatHallMessage clientItem = this.clientMessages.get(item.getUuid());
            if (clientItem != null) {
                time = TimeUtil.getTimeShowString(clientItem.getMsgTimestamp(), false);
            }
        }
        return time;
    }

    /**
     * When clientMessages is non-empty, a message missing from it returns false without checking
     * its uuid. Only when the map is empty is the uuid itself looked up.
     */
    public boolean needShowTime(IMMessage item) {
        if (this.clientMessages.size() > 0) {
            PublicChatHallMessage clientItem = this.clientMessages.get(item.getUuid());
            if (clientItem != null) {
                return this.showTimeIds.contains(clientItem.getMsgidClient());
            }
            return false;
        }

        return this.showTimeIds.contains(item.getUuid());
    }

    public float getProgress(IMMessage message) {
        Float pro = progressMap.get(message.getUuid());
        // Returns 0 when no progress has been stored for this uuid.
        return pro == null ? 0 : pro;
    }

    public void putProgress(IMMessage message, float progress) {
        // A later call for the same uuid overwrites the earlier value.
        progressMap.put(message.getUuid(), progress);
    }

    @Override
    protected String getItemKey(ChatRoomMessage data) {
        return data.getUuid();
    }

    @Override
    protected int getViewType(ChatRoomMessage data) {
        Logger2.d(data.toString());
        // The factory must return one of the classes from getAllViewHolders, because only those
        // are keys in viewTypeMap. Every call also logs the message's toString.
        return viewTypeMap.get(ChatRoomMsgViewHolderFactory.getViewHolderByType(data));
    }

    /**
     * 消息项点击事件
     */
    public interface MessageItemListener {
        void onItemClick(ChatRoomMsgViewHolderBase viewHolder, IMMessage message);

        void onFailedBtnClick(IMMessage message);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage message);
    }

    public String getUuid() {
        return uuid;
    }
}

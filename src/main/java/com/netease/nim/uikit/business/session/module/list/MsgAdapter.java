package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The messages of a chat: one view type per view holder class, all in the nim_message_item row;
 * which messages show their time (the first, and any more than five minutes after the last one
 * shown).
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Taps in the rows that the message list handles.
     */
    public interface ViewHolderEventListener {
        void onFailedBtnClick(IMMessage message);
    }

    private final Map<Class<? extends MsgViewHolderBase>, Integer> holder2ViewType = new HashMap<>();
    private final Set<String> timedItems = new HashSet<>();
    private final Container container;
    private IMMessage lastShowTimeItem;
    private ViewHolderEventListener eventListener;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
        int viewType = 0;
        for (Class<? extends MsgViewHolderBase> holder : MsgViewHolderFactory.getAllViewHolders()) {
            viewType++;
            addItemType(viewType, R.layout.nim_message_item, holder);
            holder2ViewType.put(holder, viewType);
        }
    }

    public Container getContainer() {
        return container;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onFailedBtnClick(IMMessage message) {
        if (eventListener != null) {
            eventListener.onFailedBtnClick(message);
        }
    }

    @Override
    protected int getViewType(IMMessage message) {
        Integer type = holder2ViewType.get(MsgViewHolderFactory.getViewHolderByType(message));
        // A holder registered after this list was made has no view type here.
        return type != null ? type : holder2ViewType.get(MsgViewHolderUnknown.class);
    }

    @Override
    protected String getItemKey(IMMessage message) {
        return message.getUuid();
    }

    public boolean needShowTime(IMMessage message) {
        return timedItems.contains(message.getUuid());
    }

    public String getShowTimeString(IMMessage message) {
        return TimeUtil.getTimeShowString(message.getTime(), false);
    }

    /**
     * Decides the time display of the items, in order; fromStart forgets the last item shown
     * with its time, and update keeps the last one of these as that item.
     */
    public void updateShowTimeItem(List<IMMessage> items, boolean fromStart, boolean update) {
        IMMessage anchor = fromStart ? null : lastShowTimeItem;
        for (IMMessage message : items) {
            if (setShowTimeFlag(message, anchor)) {
                anchor = message;
            }
        }
        if (update) {
            lastShowTimeItem = anchor;
        }
    }

    private boolean setShowTimeFlag(IMMessage message, IMMessage anchor) {
        boolean show;
        if (message.getMsgType() == MsgTypeEnum.notification) {
            show = false;
        } else if (anchor == null) {
            show = true;
        } else {
            show = message.getTime() - anchor.getTime() >= SHOW_TIME_INTERVAL;
        }
        if (show) {
            timedItems.add(message.getUuid());
        } else {
            timedItems.remove(message.getUuid());
        }
        return show;
    }
}

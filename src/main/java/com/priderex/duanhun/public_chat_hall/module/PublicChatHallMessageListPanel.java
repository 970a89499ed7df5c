/*
 * Keeps the hall's messages in `items`, oldest first, a list the adapter shares by reference and
 * draws into the RecyclerView. A full load copies and reverses the manager's newest-first list.
 * Scrolling to the top asks the manager for messages older than the first row and hands that page
 * to the adapter. Incoming and own messages are appended after a uuid check against what the
 * adapter already shows. The constructor registers the panel with EventBus so history events
 * rebuild the list, and onDestroy must be called to unregister it.
 */
package com.priderex.duanhun.public_chat_hall.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallMessageAdapter;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message list of the public chat hall (R.id.messageListView), oldest at the top: the
 * messages PublicChatHallDataManager holds (its history and what arrived since), older pages when
 * scrolled to the top, then each incoming message and each message sent here.
 */
public class PublicChatHallMessageListPanel {

    /**
     * Not final because reload swaps it; the touch listener and loadOlderMessages read the field
     * when they run, so they use the newest container.
     */
    private Container container;
    private final RecyclerView messageListView;
    /**
     * Shared with the adapter, so every change here is followed by a notify call; without one the
     * RecyclerView works from stale positions.
     */
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final PublicChatHallMessageAdapter adapter;

    public PublicChatHallMessageListPanel(Container container, View rootView) {
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a short list against the bottom of the view, where the
        // newest message sits.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new PublicChatHallMessageAdapter(messageListView, items, container);
        adapter.setOnFetchMoreListener(this::loadOlderMessages);
        messageListView.setAdapter(adapter);
        // Only ACTION_DOWN collapses the input panel, and only when a proxy is set; returning
        // false lets the same touch go on to scroll the list.
        messageListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && this.container.proxy != null) {
                this.container.proxy.shouldCollapseInputPanel();
            }
            return false;
        });
        // Pairs with the unregister in onDestroy; until then the bus holds this panel and keeps
        // calling onHistoryLoaded.
        EventBus.getDefault().register(this);
        loadHallMessages();
    }

    /**
     * The hall was entered again (or another room id given): shows its messages anew.
     */
    public void reload(Container container) {
        this.container = container;
        loadHallMessages();
    }

    /**
     * The manager keeps the newest message first; the list shows the oldest first.
     */
    private void loadHallMessages() {
        // Reverses a copy, so the manager's own order is untouched; a manager list [c, b, a] shows
        // as [a, b, c].
        List<ChatRoomMessage> hall = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        Collections.reverse(hall);
        items.clear();
        items.addAll(hall);
        // Recomputes the time labels over the whole rebuilt list before the full refresh.
        adapter.updateShowTimeItem(items, true, true);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * The history loaded after entering the hall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryLoaded(PublicChatHallHistoryEvent event) {
        loadHallMessages();
    }

    /**
     * The oldest shown message is the anchor for the older page; with nothing shown there is no
     * anchor, so the fetch is ended with null.
     */
    private void loadOlderMessages() {
        if (items.isEmpty()) {
            adapter.fetchMoreComplete(null);
            return;
        }
        PublicChatHallDataManager.get().fetchHistory(container, items.get(0), new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> result) {
                // A null result counts as an empty page; reversing puts the page oldest first,
                // matching the list.
                List<ChatRoomMessage> older = result == null ? new ArrayList<>() : new ArrayList<>(result);
                Collections.reverse(older);
                adapter.fetchMoreComplete(older);
                if (!older.isEmpty()) {
                    adapter.updateShowTimeItem(items, true, true);
                    // If the older page went in front of the old rows, older.size() is the index
                    // of the row that was first before; it is redrawn because its time label may
                    // change.
                    adapter.notifyItemChanged(older.size());
                }
            }

            @Override
            public void onFailed(int code) {
                // A failure ends the fetch with an empty page, the same as a success that found
                // nothing.
                adapter.fetchMoreComplete(new ArrayList<>());
            }

            @Override
            public void onException(Throwable exception) {
                adapter.fetchMoreComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Only messages that are not null and whose uuid the adapter does not already show are kept,
     * so a repeated delivery adds nothing. With 10 rows and 2 new messages, the insert starts at
     * 10 with a count of 2, and time labels are worked out only for the 2.
     */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> added = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message != null && adapter.getItemIndex(message.getUuid()) < 0) {
                added.add(message);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(added);
        adapter.updateShowTimeItem(added, false, true);
        adapter.notifyItemRangeInserted(start, added.size());
        scrollToBottom();
    }

    /**
     * A message sent here: shown at once and kept with the hall's messages.
     */
    public void onMsgSend(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        // A message already in the list only has its row redrawn; it is not appended or given to
        // the manager a second time.
        int index = adapter.getItemIndex(message.getUuid());
        if (index >= 0) {
            adapter.notifyItemChanged(index);
            return;
        }
        List<ChatRoomMessage> one = new ArrayList<>();
        one.add(message);
        onIncomingMessage(one);
        // Given to the manager after it is shown, so a later reload or history event, which
        // rebuilds from the manager, keeps it.
        PublicChatHallDataManager.get().pushMyMessage(message);
    }

    public void scrollToBottom() {
        // An empty list is skipped because size() - 1 would be -1.
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    /**
     * The list has nothing to close.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        // Redraws every row on return to the screen, so rows pick up anything that changed while
        // paused.
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
        messageListView.stopScroll();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Keeps the rows of one chat in an items list that is the very list given to MsgAdapter, so every
 * change is made to items and then announced to the adapter. Messages are matched by uuid through
 * the adapter, which lets send-state updates and re-sent messages replace their row instead of
 * adding a second one. SDK receive and status observers, the local-message helper and user info
 * changes are registered in the constructor and dropped only in onDestroy, which the owner must
 * call. Whole-list loads recompute time labels from the first item, while appended messages
 * continue from the last item that showed its time.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a P2P or team chat: the latest messages from the local history, older
 * ones when scrolled to the top, and, as they come, received messages, sent messages, messages
 * the app added (MessageListPanelHelper) and send state changes.
 */
public class MessageListPanelEx {

    /**
     * Page size for both the first load and each load of older messages.
     */
    private static final int LOAD_MESSAGE_COUNT = 20;

    private final Container container;
    private final RecyclerView messageListView;
    /**
     * Shared with the adapter: it is changed here and then announced through the adapter's notify
     * calls.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;

    /**
     * Keeps only messages of this session whose uuid is not listed yet, lets the screen filter
     * them, and appends what is left.
     */
    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        if (messages == null) {
            return;
        }
        List<IMMessage> mine = new ArrayList<>();
        for (IMMessage m : messages) {
            if (isMyMessage(m) && indexOf(m.getUuid()) < 0) {
                mine.add(m);
            }
        }
        mine = filter(mine);
        if (!mine.isEmpty()) {
            addMessages(mine);
        }
    };

    /**
     * A status change replaces the stored message at its position and redraws that row only; uuids
     * not in the list are ignored.
     */
    private final Observer<IMMessage> messageStatusObserver = message -> {
        if (message == null || !isMyMessage(message)) {
            return;
        }
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            refreshViewHolderByIndex(index);
        }
    };

    /**
     * The helper calls observers on the caller's thread, so the work is posted to the list view's
     * queue to run on the UI thread.
     */
    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver = message ->
            runOnUi(() -> onMsgSend(message));

    /**
     * Any user info change redraws all rows; the changed accounts are not looked at.
     */
    private final UserInfoObserver userInfoObserver = accounts -> refreshMessageList();

    @SuppressLint("ClickableViewAccessibility")
    public MessageListPanelEx(Container container, View rootView) {
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a short list at the bottom, next to the input panel.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setEventListener(this::resendMessage);
        adapter.setOnFetchMoreListener(this::loadOlderMessages);
        messageListView.setAdapter(adapter);
        // A touch down closes the input panel, and returning false lets scrolling and row taps
        // still get the event.
        messageListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                container.proxy.shouldCollapseInputPanel();
            }
            return false;
        });
        // Observers go in before the query, so messages arriving during it are appended, and the
        // query result is later put in front of them.
        registerObservers(true);
        loadLatestMessages();
    }

    /**
     * A voice message stops playing when the chat leaves the screen.
     */
    public void onPause() {
        MessageAudioControl.getInstance().stop();
    }

    public void onDestroy() {
        registerObservers(false);
        MessageAudioControl.getInstance().stop();
    }

    /**
     * Shows a message just sent in this chat.
     */
    public void onMsgSend(IMMessage message) {
        // A message already listed is replaced in place; any other is appended.
        if (message == null || !isMyMessage(message)) {
            return;
        }
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
            return;
        }
        List<IMMessage> one = new ArrayList<>();
        one.add(message);
        addMessages(one);
    }

    /**
     * Position of the message with this uuid, or -1.
     */
    public int getItemIndex(String uuid) {
        return adapter.getItemIndex(uuid);
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Shows every row again (names, avatars and states may have changed).
     */
    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
        NimUIKitImpl.getUserInfoObservable().registerObserver(userInfoObserver, register);
    }

    private void loadLatestMessages() {
        // An empty message of this session with time 0 is the anchor from which the query walks
        // toward older messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Only a null result is dropped; a non-null result is used whatever the
                        // code.
                        if (result == null) {
                            return;
                        }
                        List<IMMessage> shown = filter(result);
                        // Put at the front, ahead of anything appended while the query ran, and
                        // time labels are then recomputed over the whole list from its start.
                        items.addAll(0, shown);
                        adapter.updateShowTimeItem(items, true, true);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    private void loadOlderMessages() {
        if (items.isEmpty()) {
            // With nothing to anchor on, the adapter is told the fetch finished with null.
            adapter.fetchMoreComplete(null);
            return;
        }
        // The oldest listed message is the anchor for the next page.
        IMMessage anchor = items.get(0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The older messages are not added to items here; they go only to
                        // fetchMoreComplete.
                        List<IMMessage> older = result == null ? new ArrayList<>() : filter(result);
                        adapter.fetchMoreComplete(older);
                        if (!older.isEmpty()) {
                            // Example: after 20 older messages, the former first row sits at index
                            // 20, which is the row redrawn below.
                            adapter.updateShowTimeItem(items, true, true);
                            // The former first row may lose its time now that older ones precede it.
                            adapter.notifyItemChanged(older.size());
                        }
                    }
                });
    }

    private void addMessages(List<IMMessage> messages) {
        int start = items.size();
        items.addAll(messages);
        // Only the new messages are checked, from the last timed item: with that item at 10:00,
        // one at 10:03 shows no time and one at 10:06 does.
        adapter.updateShowTimeItem(messages, false, true);
        adapter.notifyItemRangeInserted(start, messages.size());
        scrollToBottom();
    }

    private void resendMessage(IMMessage message) {
        int index = indexOf(message.getUuid());
        // The status is set and the row redrawn before the SDK call, so the row shows the new
        // state at once.
        message.setStatus(MsgStatusEnum.sending);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    private List<IMMessage> filter(List<IMMessage> messages) {
        // Always returns a list: no proxy keeps every message, and a null answer from the proxy
        // means none are shown.
        List<IMMessage> shown = container.proxy != null ? container.proxy.filterMessage(messages) : messages;
        return shown != null ? shown : new ArrayList<>();
    }

    private boolean isMyMessage(IMMessage message) {
        // A message counts only when both the session type and the session id match; a null
        // session id never matches.
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    private int indexOf(String uuid) {
        return adapter.getItemIndex(uuid);
    }

    private void runOnUi(Runnable r) {
        messageListView.post(r);
    }
}

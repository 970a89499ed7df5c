/*
 * Shows a paged history of public chat hall messages: either those that mention the current user
 * or those the user sent, chosen by the messageType argument (0 or 1) set by the factory methods.
 * Each time the fragment resumes it asks the presenter for page 1, and a pull-down refresh asks
 * for the next page. The presenter hands the server records to appendMessages, which turns them
 * into chat-room messages for the shared adapter. Page 1 replaces the list and scrolls to the
 * bottom; later pages are put in front and scroll to the top.
 */
package com.priderex.duanhun.chathall.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.callback.PublicChatHallListener;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallMessageAdapter;
import com.priderex.duanhun.public_chat_hall.presenter.PublicChatHallMyMessagePresenter;
import com.priderex.duanhun.room.ui.EmptyStateView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

@CreatePresenter(PublicChatHallMyMessagePresenter.class)
public class PublicChatHallMyMessageFragment extends BaseMvpFragment<PublicChatHallListener, PublicChatHallMyMessagePresenter> implements PublicChatHallListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PublicChatHallMessageAdapter messageAdapter;
    private LinkedList<ChatRoomMessage> messages;
    /**
     * 0 selects the mentions list and 1 the sent list. The value is passed to the presenter and
     * also picks the empty-state hint.
     */
    private int messageType = 0;
    /**
     * One-based page of history. loadNextPage raises it before each request, and onResume resets
     * it to 1 before requesting the newest page.
     */
    private volatile int page = 1;

    public static PublicChatHallMyMessageFragment newMentionsTab() {
        return newInstance(0);
    }

    public static PublicChatHallMyMessageFragment newInstance(int messageType) {
        PublicChatHallMyMessageFragment messageFragment = new PublicChatHallMyMessageFragment();
        Bundle bundle = new Bundle();
        // The type is read back under the same key in onInitArguments.
        bundle.putInt("key_my_message_type", messageType);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    public static PublicChatHallMyMessageFragment newSentTab() {
        return newInstance(1);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_message_view;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            messageType = bundle.getInt("key_my_message_type");
        }
    }

    @Override
    public void onFindViews() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up here from the inflated root because onFindViews is empty; a null
        // root leaves both fields null.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            recyclerView = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.swipe_refresh);
        }

        return view;
    }


    @Override
    public void onSetListener() {

    }

    private void loadNextPage() {
        // Without a connection the page is not raised and the spinner is only stopped, so the next
        // pull asks for the same page again.
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            page++;
            getMvpPresenter().loadHistoryMessages(messageType, page);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds a chat-room message from a server record so the message adapter can render it.
     * CUSTOM records have their attach JSON parsed into a CustomAttachment. If first is 28, a
     * second of 281 re-reads the data into a GiftAttachment, 282 re-reads it into an
     * AitFriendsAttachment, and any other pair keeps the generic attachment. TEXT and any unknown
     * type become a text message whose body is the attach string.
     */
    @NonNull
    private ChatRoomMessage toChatRoomMessage(PublicChatHallMessage message) {
        ChatRoomMessage jsonMessage;
        String type = message.getMsgType();
        switch (type) {
            case "CUSTOM":
                CustomAttachment customAttachment = JSON.parseObject(message.getAttach(), CustomAttachment.class);
                int first = customAttachment.getFirst();
                // gift and @-friends messages are re-parsed into their concrete attachment types
                if (first == 28) {
                    switch (customAttachment.getSecond()) {
                        case 281:
                            CustomAttachment giftAttachment = new GiftAttachment(28, 281);
                            giftAttachment.fromJson(customAttachment.getData());
                            jsonMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), giftAttachment);
                            break;
                        case 282:
                            CustomAttachment aitAttachment = new AitFriendsAttachment();
                            aitAttachment.fromJson(customAttachment.getData());
                            jsonMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), aitAttachment);
                            break;
                        default:
                            jsonMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), customAttachment);
                            break;
                    }
                } else {
                    jsonMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), customAttachment);
                }
                break;
            case "TEXT":
            default:
                jsonMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(message.getRoomId()),
                        message.getAttach());
                break;
        }
        // Sender, extension and a success status are copied so the message appears as delivered
        // history rather than as pending.
        jsonMessage.setFromAccount(String.valueOf(message.getFromAccount()));
        jsonMessage.setRemoteExtension(JSON.parseObject(message.getFromExt()));
        jsonMessage.setStatus(MsgStatusEnum.success);
        // Both ids are compared as Long values: a sender of 1001 with a current uid of 1001 gives
        // Out, and any other sender gives In.
        jsonMessage.setDirect(Objects.equals(Long.valueOf(message.getFromAccount()),
                Long.valueOf(AuthModel.get().getCurrentUid())) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        return jsonMessage;
    }

    @Override
    public void appendMessages(List<PublicChatHallMessage> messages, int page) {
        if (!ListUtils.isEmpty(messages)) {
            refreshLayout.setRefreshing(false);
            // Reverses the list in place, so the converted messages and the list given to
            // updateTimeItems both use the reversed order.
            Collections.reverse(messages);
            List<ChatRoomMessage> netMessages = new ArrayList<>();
            for (PublicChatHallMessage message : messages) {
                ChatRoomMessage net = toChatRoomMessage(message);
                netMessages.add(net);
                // Each server record is stored under its new message's uuid so the adapter can map
                // a displayed message back to the record.
                messageAdapter.getClientMessages().put(net.getUuid(), message);
            }
            messageAdapter.updateTimeItems(messages, true, true);
            // Page 1 replaces the list and scrolls to the last data item. Later pages are inserted
            // in front, and the view jumps to the top, where they now sit.
            if (page == 1) {
                messageAdapter.setNewData(netMessages);
                hideStatus();
                recyclerView.scrollToPosition(messageAdapter.getBottomDataPosition());
            } else {
                messageAdapter.addFrontData(netMessages);
                recyclerView.scrollToPosition(0);
            }
        } else {
            // An empty result only stops the spinner and does not step page back, so the next pull
            // asks for the page after it.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showNotice(String msg) {

    }

    @Override
    public void initiate() {
        // The container ties the adapter to the public chat hall id as a chat-room session.
        Container container = new Container(getActivity(), String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.activity));
        messages = new LinkedList<>();
        messageAdapter = new PublicChatHallMessageAdapter(recyclerView, messages, container);
        // The empty view's hint depends on messageType: 0 gets the mentions text, and any other
        // value gets the sent text.
        View emptyView = EmptyStateView.createEmptyView(mContext, 4);
        emptyView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.project_bg_color));
        TextView hint = emptyView.findViewById(R.id.tv_hint);
        String hintText;
        if (messageType == 0) {
            hintText = "还没有人@你哦!";
        } else {
            hintText = "暂无聊天记录哦!\n快去和好友聊天吧!";
        }
        hint.setText(hintText);
        messageAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(messageAdapter);
        // Bottom load-more is off, so more history arrives only through the pull-down refresh,
        // which calls loadNextPage.
        messageAdapter.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::loadNextPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 and keeps the spinner on until appendMessages answers.
        // With no connection, the spinner stops and the network error state is shown instead.
        refreshLayout.setRefreshing(true);
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            page = 1;
            getMvpPresenter().loadHistoryMessages(messageType, page);
        } else {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }
    }
}

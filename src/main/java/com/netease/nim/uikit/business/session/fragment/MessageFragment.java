/*
 * Hosts one conversation's screen and builds it from the fragment arguments once the activity
 * exists. A Container ties together the activity, the session and this fragment as ModuleProxy,
 * and the message list and input panel are built on the inflated layout. The panel's actions send
 * through sendMessage here, which checks the P2P rules before handing the message to the SDK and
 * to the list. Lifecycle calls mark the chat as the current one while it is resumed, and pause,
 * destroy, back presses and activity results are forwarded to the panels.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.data.BizDataProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.limit.PrivateChatLimit;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleListUtil;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A P2P or team chat: the message list over the input panel. Its arguments: "account" (the
 * other user or the team id), "type" (SessionTypeEnum) and "customization"
 * (SessionCustomization: the panel's actions). A P2P message is sent only when the app's rules
 * (BizDataProvider: the user's level) and the private chat limit allow it.
 */
public class MessageFragment extends TFragment implements ModuleProxy {

    /**
     * Inflated in onCreateView; both panels need it and are built from it later, in
     * onActivityCreated.
     */
    protected View rootView;
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected Container container;
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;

    /**
     * Read once, when the input panel is built, so changing it after onActivityCreated has no
     * effect.
     */
    private boolean showGiftButton = true;
    private PrivateChatLimit privateChatLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the framework adds the returned view to its container.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        // Missing arguments act as an empty bundle: sessionId is then null and the type defaults
        // to P2P.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        customization = (SessionCustomization) arguments.getSerializable("customization");

        // The container must exist before the panels, which both take it, and customization must
        // be read before getActionList, which copies its actions.
        container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView);
        inputPanel = new InputPanel(container, rootView, getActionList(), showGiftButton);
        inputPanel.setCustomization(customization);
    }

    /**
     * Returns a new list holding the customization's actions, or an empty list when there are
     * none; subclasses can override it to supply other actions.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chat in view: its messages arrive read, without notifications.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the setting made in onResume once the chat leaves view.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
    }

    /**
     * Closes an open input panel part; true when there was one.
     */
    public boolean onBackPressed() {
        return inputPanel != null && inputPanel.collapse();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here with the combined request code; the input panel routes them by the
        // action number in bits 8 to 15.
        super.onActivityResult(requestCode, resultCode, data);
        if (inputPanel != null) {
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Whether the panel offers the gift action; set before the fragment is shown.
     */
    public void setShowGiftButton(boolean showGiftButton) {
        this.showGiftButton = showGiftButton;
    }

    /**
     * The server's private chat limit for this conversation; null for none.
     */
    public void setPrivateChatLimit(PrivateChatLimit limit) {
        this.privateChatLimit = limit;
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    public void refreshMessageList() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageList();
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // A refused message is neither sent nor added to the list, and false tells the caller so.
        if (!canSend()) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    private boolean canSend() {
        // Team and other session types skip both checks.
        if (sessionType != SessionTypeEnum.P2P) {
            return true;
        }
        BizDataProvider provider = NimUIKitImpl.getDataProvider();
        // The app's rule is checked first, so when the private chat limit also forbids sending,
        // only the app's tip is shown; a missing provider counts as allowing.
        if (provider != null && !provider.userCanSendMessage()) {
            String tip = provider.getLimitMessage();
            if (TextUtils.isEmpty(tip)) {
                // When the provider gives no tip, a fallback built from the required level is
                // shown.
                tip = "等级达到" + provider.getCanSendMessageLevel() + "级才能私聊哦";
            }
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The limit comes from setPrivateChatLimit, and null means no limit. An empty error
        // message refuses silently, with no toast.
        if (privateChatLimit != null && !privateChatLimit.getCanChat()) {
            if (!TextUtils.isEmpty(privateChatLimit.getErrMsg())) {
                Toast.makeText(getActivity(), privateChatLimit.getErrMsg(), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the latest messages in view above the expanded panel.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse();
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are off while a voice message is being recorded.
        return !inputPanel.isRecording();
    }

    /**
     * P2P and team chats show no robot messages, whose footers this is for.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public List<IMMessage> filterMessage(List<IMMessage> list) {
        return ModuleListUtil.identityList(this, list);
    }
}

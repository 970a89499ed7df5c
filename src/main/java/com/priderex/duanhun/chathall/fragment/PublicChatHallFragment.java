/*
 * Runs the public chat hall screen: it builds a message list panel and an input module for the
 * hall's chat room, and it reacts to EventBus events for incoming messages, @-mention picks,
 * avatar clicks, send countdowns and gift animations. Outgoing text that carries confirmed
 * mentions is rewrapped as a custom attachment message. After a successful send, each picked user
 * also gets a P2P notice. Gift sends post a chat room message and may queue an animation, and gold
 * transfers go through a wallet lookup, an amount dialog, a password dialog and a pay call. The
 * three mention collections are shared state that is cleared after each successful send, and init
 * needs rootView, so it runs from onActivityCreated after onCreateView.
 */
package com.priderex.duanhun.chathall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.duanhun.gift.listener.EmptyGiftSendListener;
import com.priderex.duanhun.public_chat_hall.event.ChatMessageParams;
import com.priderex.duanhun.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.priderex.duanhun.chathall.dialog.GiftAnimationDialog;
import com.priderex.duanhun.chathall.limit.SayLimiter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.public_chat_hall.module.PublicChatInputLayout;
import com.priderex.duanhun.public_chat_hall.module.PublicChatHallMessageListPanel;
import com.priderex.duanhun.report.UserCardMenu;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.duanhun.utils.Logger2;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ModuleProxy for the panels, the listener for user card actions and the gift dialog's
 * send listener; several of these callbacks have empty bodies and do nothing here.
 */
public class PublicChatHallFragment extends TFragment implements ModuleProxy, UserInfoDialog.UserActionListener, GiftDialog.SendGiftListener {
    /**
     * Static, so it is shared by every instance; getActionList only reads it and adds nothing when
     * it is null.
     */
    private static ChatRoomSessionCustomization customization;
    protected View rootView;
    protected PublicChatHallMessageListPanel messageListPanel;
    private String roomId;

    protected PublicChatInputLayout chatInputModule;
    protected AitManager aitManager;

    /**
     * aitAccounts and aitNames are parallel lists: the name at index i belongs to the account at
     * index i, so every add or remove must touch both at the same index.
     */
    private List<String> aitAccounts = new ArrayList<>();
    private List<String> aitNames = new ArrayList<>();
    /**
     * Holds only mentions that the AitManager confirmed; its size decides whether sendMessage
     * builds a mention message. Hashtable rejects null keys and values.
     */
    private Map<String, String> aitAccountNames = new Hashtable<>();

    /**
     * Created in onCreate and disposed in onDestroy, so wallet, gold and chat send callbacks stop
     * once the fragment is destroyed.
     */
    private CompositeDisposable disposable;
    private DialogHelper loadingDialog;
    private GiftAnimationDialog giftAnimationDialog;
    /**
     * Set to true when the recharge prompt opens and reset after any click on it.
     */
    private boolean chargeDialogShowing;

    /**
     * FIFO of pending gift animations: new events go to the tail and showNextGiftAnimation takes
     * from the head.
     */
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftAnimationQueue = new LinkedList<>();

    /**
     * Bound to the main looper and handed to GiftAnimationDialog when that dialog is first
     * created.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Wires the panels to the current roomId, reusing existing panels on a repeat call, then shows
     * either the text input or a speak-limit status view.
     */
    private void findViews() {
        // A blacklisted user gets no panels and no change to input visibility.
        if (PublicChatHallDataManager.get().isInBlacklist()) {
            return;
        }

        // Passing this as the proxy routes the panels' callbacks (sendMessage, onInputPanelExpand
        // and others) back into this fragment.
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);
        // The first call creates the panels; later calls only rebind them to the new container, so
        // views and listeners are not built twice.
        if (messageListPanel == null) {
            messageListPanel = new PublicChatHallMessageListPanel(container, rootView);
        } else {
            messageListPanel.reload(container);
        }

        if (chatInputModule == null) {
            chatInputModule = new PublicChatInputLayout(container, rootView, getActionList(), false);
        } else {
            chatInputModule.setSessionConfig(container, null);
        }

        // Mention support needs both options; the manager is created once and linked both ways, so
        // typed text feeds it and its edits flow back into the input.
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot) {
            if (aitManager == null) {
                aitManager = new AitManager(getContext(), null, true);
            }
            chatInputModule.setTextWatcher(aitManager);
            aitManager.setTextChangeListener(chatInputModule);
        }

        SpeakPermissionChecker.SpeakLimit speakLimit = SpeakPermissionChecker.getInstance().getSpeakLimit(1);
        View layout = rootView.findViewById(R.id.textMessageLayout);
        InputStatusView inputStatusView = rootView.findViewById(R.id.input_status);
        // Type 0 keeps the text layout visible; any other type hides it and lets InputStatusView
        // render the limit instead.
        if (speakLimit.getType() == 0) {
            layout.setVisibility(View.VISIBLE);
            inputStatusView.setVisibility(View.GONE);
        } else {
            inputStatusView.setStatus(speakLimit);
            layout.setVisibility(View.GONE);
            inputStatusView.setVisibility(View.VISIBLE);
        }
    }

    public static PublicChatHallFragment newInstance() {
        return new PublicChatHallFragment();
    }

    /**
     * Returns a fresh list each call, so callers may change it without touching the shared
     * customization.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * Moves a mention into aitAccountNames only if its account was picked earlier through
     * handleAitFriends. Example: aitAccounts [u1,u2], aitNames [A,B], event for u2 gives index 1,
     * so the map gets u2→B; an account missing from the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        String account = event.getAccount();
        if (account != null) {
            int index = aitAccounts.indexOf(account);
            if (index != -1) {
                aitAccountNames.put(account, aitNames.get(index));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        // The map entry is removed first, then the same index is removed from both lists so they
        // stay aligned.
        String account = event.getAccount();
        aitAccountNames.remove(account);
        if (account != null) {
            int index = aitAccounts.indexOf(account);
            if (index != -1) {
                aitAccounts.remove(index);
                aitNames.remove(index);
            }
        }
    }

    /**
     * Reads uids and names by the same index, so the name list must be at least as long as the uid
     * list. Example: uids [a,b] with a already picked adds only b; a name over the input's length
     * limit is skipped as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(PublicChatHallSelectFriendEvent event) {
        for (int i = 0; i < event.getUids().size(); i++) {
            String uid = event.getUids().get(i);
            String nickName = event.getUserNames().get(i);
            if (!chatInputModule.isOverLengthLimit(nickName) && !aitAccounts.contains(uid)) {
                aitAccounts.add(uid);
                aitNames.add(nickName);
                aitManager.insertAitMember(uid, nickName);
            }
        }
    }

    /**
     * Fetches the hall member records of the current user and the message sender, so the user card
     * can decide whether to show admin actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarClick(ChatMessageParams params){
        List<String> accounts = new ArrayList<>();
        accounts.add(String.valueOf(AuthModel.get().getCurrentUid()));
        accounts.add(params.getMessage().getFromAccount());

        NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()),accounts).
                setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    private boolean isSelfAdmin;
                    private boolean isTargetAdmin;

                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A null or empty result, including one from a failed request since the
                        // code is not checked, falls back to the non-admin card.
                        if(ListUtils.isEmpty(result)){
                            showUserInfoDialog(params,false);
                        }else{
                            // Each record sets the flag for whichever account it matches. If the
                            // sender is the current user, one ADMIN record sets both flags, so an
                            // admin opening their own card gets the non-admin menu.
                            for(ChatRoomMember chatRoomMember : result){
                                if(chatRoomMember.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))){
                                    if(chatRoomMember.getMemberType() == MemberType.ADMIN){
                                        isSelfAdmin = true;
                                    }else{
                                        isSelfAdmin = false;
                                    }
                                }
                                if(chatRoomMember.getAccount().equals(params.getMessage().getFromAccount())){
                                    if(chatRoomMember.getMemberType() == MemberType.ADMIN){
                                        isTargetAdmin = true;
                                    }else{
                                        isTargetAdmin = false;
                                    }
                                }
                            }
                            // Admin actions are offered only when the viewer is an admin and the
                            // target is not.
                            if(isSelfAdmin && !isTargetAdmin){
                                showUserInfoDialog(params,true);
                            }else{
                                showUserInfoDialog(params,false);
                            }
                        }
                    }
                });
    }

    /**
     * Queues the event and starts playback right away only when no animation dialog is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent event) {
        giftAnimationQueue.add(event);
        if (giftAnimationDialog != null && giftAnimationDialog.isVisible()) {
            // The head may be an older event, not the one just added. A head with receive info
            // waits for the current animation; a head without it stays queued and the visible
            // dialog is dismissed instead.
            PublicChatHallPlayGiftAnimationEvent entity = giftAnimationQueue.peekFirst();
            if (entity.getGiftReceiveInfo() != null) {
                return;
            }
            // Dismissing is skipped once the activity is finishing or the fragment is destroyed.
            if ((getActivity() != null) && !getActivity().isFinishing() && !isDestroyed()) {
                giftAnimationDialog.dismiss();
            }
            return;
        }
        showNextGiftAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent event) {
        chatInputModule.refreshSendCountdown();
    }

    /**
     * Must run after onCreateView, because findViews looks up views in rootView.
     */
    public void init(String roomId) {
        this.roomId = roomId;
        findViews();
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are disabled while voice recording is in progress.
        return !chatInputModule.isRecording();
    }

    @Override
    public void lockMic(UserInfo userInfo) {

    }

    @Override
    public void downMic(UserInfo userInfo, boolean isOnMic) {

    }

    @Override
    public void holdOnMic(UserInfo userInfo) {

    }

    /**
     * Opens a gift dialog aimed at the card's user; the chosen gift comes back through the
     * single-target onSendGiftBtnClick.
     */
    @Override
    public void sendMessage2(UserInfo userInfo) {
        GiftDialog giftDialog = new GiftDialog(getActivity(), userInfo.getUid(),false);
        giftDialog.setSendListener(PublicChatHallFragment.this);
        giftDialog.show();
    }

    /**
     * Sending gold needs a bound payment password; otherwise a toast is shown and nothing is
     * requested.
     */
    @Override
    public void sendGold2(UserInfo userInfo) {
        UserInfo cacheInfo = UserModel.get().getCacheLoginUserInfo();
        long currentUid = cacheInfo.getUid();
        if (!cacheInfo.isBindPaymentPwd()) {
            ToastUtils.showToast("请先设置支付密码");
            return;
        }

        loadingDialog.showWaitDialog(getContext());
        // The wallet fetch fails after 5000 ms; both outcomes close the wait dialog in their
        // handlers.
        disposable.add(PayModel.get().getWalletInfo(currentUid)
                .timeout(5000, TimeUnit.MILLISECONDS)
                .subscribe(walletInfo -> showGoldAmountDialog(userInfo, currentUid, walletInfo), this::onWalletInfoError));
    }

    @Override
    public void kickFromRoom(long uid, String reason) {

    }

    /**
     * The multi-target overload has an empty body; only the single-target overload sends gifts.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberList, int num, String toNick, boolean fromKnap, boolean chooseAll) {

    }

    @Override
    public void setMicMute(UserInfo userInfo, boolean isMicMute) {

    }

    @Override
    public void setBlacklist(boolean addOrRemove, String pushMessage) {

    }

    @Override
    public void clearCharm(UserInfo userInfo) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hall id from the data manager becomes the chat room id used by both panels.
        init(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
    }

    /**
     * Forwards activity results to the mention manager, when there is one, and then to the input
     * module.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        chatInputModule.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        Toast.makeText(getContext(), "发送失败，云朵小镇提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creating the helper here makes it available before any gold flow calls showWaitDialog.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadingDialog = new DialogHelper(context);
    }

    /**
     * Returns true when the back press was used: first to collapse the input panel, otherwise by
     * the message list.
     */
    public boolean onBackPressed() {
        if (chatInputModule != null && chatInputModule.hideInputAndCheckShown(true)) {
            return true;
        }

        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new CompositeDisposable();
        // Registration happens here, and onCreateView registers again only when it is not
        // registered, such as after onDestroyView unregistered it and the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Teardown order: stop events, release the panels, dispose pending subscriptions, then drop
     * queued animations and close the dialog so nothing plays after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        giftAnimationQueue.clear();
        if (giftAnimationDialog != null && giftAnimationDialog.isAdded()) {
            giftAnimationDialog.dismiss();
            giftAnimationDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops events that touch view-bound panels; the soft keyboard
        // is hidden as the view goes away.
        EventBus.getDefault().unregister(this);
        if (chatInputModule != null) {
            chatInputModule.hideSoftInput();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The panel takes a list, so the single incoming message is wrapped in one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent message) {
        List<ChatRoomMessage> msgToShow = new ArrayList<>();
        msgToShow.add(message.getChatRoomMessage());
        messageListPanel.onIncomingMessage(msgToShow);
    }

    /**
     * Expanding the input panel scrolls the list so the newest message stays in view.
     */
    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    /**
     * Clicking a robot message footer inserts an @-mention of that robot at the cursor; the
     * attachment is cast to RobotAttachment, so it must be one.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager != null) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            com.netease.nimlib.sdk.uinfo.model.UserInfo info = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(info.getAccount(), info.getName(), chatInputModule.getCursorPosition());
        }
    }

    /**
     * Any UserInfo posted on the bus refreshes the input state, as it may change what the user may
     * send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(UserInfo userInfo) {
        chatInputModule.refreshInputState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ongoing recordings are stopped and sent before the panel pauses.
        if (chatInputModule != null) {
            chatInputModule.stopRecordingAndSend();
        }

        if (messageListPanel != null) {
            messageListPanel.onPause();
        }

        // Clearing the chatting account tells the SDK that no session is in view while paused;
        // onResume sets it back to the hall room.
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        NIMSDK.getMsgService().setChattingAccount(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom);
    }

    /**
     * Null gifts are ignored, and gifts that fail the noble check are dropped without a message.
     * The subscription is not added to disposable, and num becomes the count used to adjust the
     * balance.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int num, String toNick, boolean fromKnap) {
        if (giftInfo == null) {
            return;
        }
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftType(), giftInfo.getGiftId(), targetUid, num, toNick, fromKnap)
                    .subscribe(ret -> onSendGiftSuccess(giftInfo, fromKnap, num, ret), this::onSendGiftError);
        }
    }

    /**
     * Returns true after starting the send and showing the message in the list.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        ChatRoomMessage message = (ChatRoomMessage) msg;
        // With confirmed mentions, the typed message is swapped for a custom message whose
        // attachment carries the picked uids and names, the original text, and the new message's
        // own uuid.
        if (aitAccountNames.size() > 0) {
            AitFriendsAttachment attachment = new AitFriendsAttachment();
            attachment.setFirst(28);
            attachment.setSecond(282);
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
            AitFriendsInfo info = new AitFriendsInfo();
            info.setRoomId(roomId);
            // Copies are stored because onAitMessagesSent clears the live lists after the send.
            info.setAtUids(new ArrayList<>(aitAccounts));
            info.setAtNames(new ArrayList<>(aitNames));
            info.setContent(msg.getContent());
            info.setMessageId(message.getUuid());
            attachment.setAitFriendsInfo(info);
        }

        // Member type info is written into the message's remote extension before it is sent.
        ChatRoomHelper.buildMemberTypeInRemoteExt(message, roomId);
        disposable.add(PublicChatHallModel.get().sendChatRoomMessage(message, false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAitMessagesSent));

        // The message is added to the list at once, before the send result arrives.
        messageListPanel.onMsgSend(message);

        // Resetting clears the manager's mention state for the next message.
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    @Override
    public void shouldCollapseInputPanel() {
        chatInputModule.hideInputAndCheckShown(true);
    }

    @Override
    public void showMenu(List<PopupDialogButton> items) {

    }

    @Override
    public void unlockMic(int position) {

    }

    @Override
    public List filterMessage(List list) {
        // Delegates to ModuleListUtil.identityList with this fragment and the list.
        return com.netease.nim.uikit.business.session.module.ModuleListUtil.identityList(this, list);
    }

    /**
     * On failure it shows the exception message and keeps all mention state. On success it sends
     * one P2P notice per picked uid when any mention was confirmed, then clears the three
     * collections.
     */
    private void onAitMessagesSent(ChatRoomMessage message, Throwable exception) throws Exception {
        if (exception != null) {
            String msg = exception.getMessage();
            Toast.makeText(NimUIKit.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            boolean needMessage = aitAccountNames.size() > 0;
            if (needMessage) {
                // Records one say for the limiter, only when the sent message carried mentions.
                SayLimiter.recordSay();
                // Iterates every picked account in aitAccounts, not only the keys confirmed in
                // aitAccountNames.
                for (String uid : aitAccounts) {
                    AitMeAttachment attachment = new AitMeAttachment();
                    AitMeInfo info = new AitMeInfo();
                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                    info.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                    // Without a cached login user, the sender name in the notice is empty.
                    info.setAtName(userInfo != null ? userInfo.getNick() : "");
                    info.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                    info.setContent("我在交友大厅发现好玩的东西！@你了 快点过来看看~");
                    info.setRouterType(15);
                    attachment.setAitMeInfo(info);
                    CustomMessageConfig config = new CustomMessageConfig();
                    IMMessage msg = MessageBuilder.createCustomMessage(uid, SessionTypeEnum.P2P, "", attachment, config);
                    // The notice's message id is the uuid of the P2P message built just above.
                    info.setMessageId(msg.getUuid());
                    NIMSDK.getMsgService().sendMessage(msg, false);
                }
            }

            aitAccounts.clear();
            aitNames.clear();
            aitAccountNames.clear();
        }
    }

    /**
     * On success, adds the locally built gift message to the list and posts an animation event
     * when the total gold reaches 66. Example: price 10 × 5 = 50 shows none; 33 × 2 = 66 queues
     * one, which then comes back through handleGiftAnimation.
     */
    private void onSendGiftMessageResult(ChatRoomMessage preMessage, GiftInfo giftInfo, GiftReceiveInfo receiveInfo, ChatRoomMessage msg, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
        } else {
            messageListPanel.onMsgSend(preMessage);
            if (giftInfo.getGoldPrice() * receiveInfo.getGiftNum() >= 66) {
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(receiveInfo));
            }
        }
    }

    /**
     * Low balance opens the recharge prompt and an expired gift shows its message; other errors
     * are ignored.
     */
    private void onSendGiftError(Throwable throwable) throws Exception {
        if (throwable instanceof BalanceNotEnoughExeption) {
            showChargeDialog();
        } else if (throwable instanceof GiftOutOfDateException) {
            ToastUtils.showToast(((GiftOutOfDateException) throwable).getMessage());
        }
    }

    /**
     * Builds and sends the chat room gift message, then adjusts the local balance or knapsack
     * without waiting for that send's result.
     */
    private void onSendGiftSuccess(GiftInfo giftInfo, boolean fromKnap, int lastSelectGiftCount, ServiceResult<GiftSingleReceiveInfo> result) throws Exception {
        GiftReceiveInfo preReceiveInfo = result.getData().getGiftSendInfo();
        // Without receive info or a cached login user, nothing is sent and the balance is not
        // changed.
        if (preReceiveInfo == null) {
            return;
        }
        Logger2.d(preReceiveInfo.toString());
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        if (info == null) {
            return;
        }
        // The gift is looked up locally by id; if it is missing or has no URL, the server's copy
        // is used for price and animation.
        GiftInfo localGiftInfo = GiftModel.get().findGiftInfoById(preReceiveInfo.getGiftId());
        if (localGiftInfo == null || TextUtils.isEmpty(localGiftInfo.getGiftUrl())) {
            localGiftInfo = preReceiveInfo.getGift();
        }
        GiftAttachment attachment = new GiftAttachment(28, 281);
        attachment.setUid(info.getUid() + "");
        preReceiveInfo.setUid(info.getUid());
        preReceiveInfo.setNick(info.getNick());
        // The receive info carries the dialog's gift, while finalLocalGiftInfo drives the price
        // used for the animation threshold.
        preReceiveInfo.setGift(giftInfo);
        attachment.setGiftReceiveInfo(preReceiveInfo);
        attachment.setCharmValueResult(result.getData().getGiftValueInfo());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", attachment);
        // Effectively final copies are needed for capture by the lambda.
        GiftReceiveInfo receiveInfo = preReceiveInfo;
        GiftInfo finalLocalGiftInfo = localGiftInfo;
        PublicChatHallModel.get().sendChatRoomMessage(message, true).subscribe((msg, throwable) -> onSendGiftMessageResult(message, finalLocalGiftInfo, receiveInfo, msg, throwable));
        // Knapsack gifts reduce the knapsack by the count; other gifts deduct price × count.
        // Example: price 20 and count 3 deducts 60 gold.
        if (fromKnap) {
            PayModel.get().changeGiftKnapMsg(lastSelectGiftCount);
        } else {
            PayModel.get().minusGold(localGiftInfo.getGoldPrice() * lastSelectGiftCount);
        }
    }

    /**
     * 显示队列中的下一个礼物动画
     */
    private void showNextGiftAnimation() {
        // An empty queue leaves the current state as is; the dialog is created lazily and reused
        // after that.
        if (giftAnimationQueue.size() == 0) {
            return;
        }
        if (giftAnimationDialog == null) {
            giftAnimationDialog = new GiftAnimationDialog(handler);
        }

        // Polling removes the head even when it has no receive info, so such entries are dropped
        // without playing.
        PublicChatHallPlayGiftAnimationEvent entity = giftAnimationQueue.pollFirst();
        if (entity != null) {
            GiftReceiveInfo info = entity.getGiftReceiveInfo();
            if (info != null) {
                // When the activity or fragment is gone, the whole queue is discarded instead of
                // being played later.
                if ((getActivity() == null) || getActivity().isFinishing() || isDestroyed()) {
                    giftAnimationQueue.clear();
                    return;
                }
                giftAnimationDialog.setReceiveInfo(info);
                giftAnimationDialog.show(getChildFragmentManager(), "PublicChatHallGiftAnimationDialog");

            }
        }
    }

    /**
     * The prompt is shown through the activity's framework FragmentManager, so an attached
     * activity is required.
     */
    private void showChargeDialog() {
        chargeDialogShowing = true;
        OkCancelDialog dialog = OkCancelDialog.newInstance("余额不足，是否充值", (v, dlg) -> {
            onChargeDialogClick(v, dlg);
        });

        dialog.show(getActivity().getFragmentManager(), "charge");
    }

    /**
     * Both buttons dismiss the prompt, and OK also opens recharge; the flag resets for any click.
     */
    private void onChargeDialogClick(View v, OkCancelDialog dialog) {
        if (v.getId() == R.id.btn_cancel) {
            dialog.dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            RechargeActivity.Companion.start(getActivity());
            dialog.dismiss();
        }
        chargeDialogShowing = false;
    }

    /**
     * Closes the wait dialog, then asks for an amount with a title that highlights the receiver.
     * Example: nick "Ann", bearId 7 gives "Ann(7)", found at index 2 after the two-character
     * prefix, so the span covers 2 to 8.
     */
    private void showGoldAmountDialog(UserInfo userInfo, long currentUid, WalletInfo walletInfo) throws Exception {
        loadingDialog.dismissSafely();
        String targetName = userInfo.getNick() + "(" + userInfo.bearId + ")";
        String dialogTitle = "给 " + targetName + "金币";
        SpannableString ss = new SpannableString(dialogTitle);
        int start = dialogTitle.indexOf(targetName);
        // The title always starts with the prefix, so a found name has index above 0 and gets the
        // colour.
        if (start > 0) {
            int end = start + targetName.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        loadingDialog.showGoldNumInputDialog(ss, "金币总额:" + walletInfo.getGoldNum(), new DialogHelper.InputListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onConfirmInput(String value) {
                // Any non-integer or out-of-range input, and any exception from building the
                // password dialog, ends in the same toast.
                try {
                    int goldNum = Integer.parseInt(value.trim());
                    PasswordDialog passwordDialog = new PasswordDialog(getContext());
                    // The amount goes to the pay call only after a password is entered.
                    passwordDialog.setPasswordListener(password -> sendGold3(userInfo, currentUid, goldNum, password));
                    passwordDialog.show();
                } catch (Exception e) {
                    ToastUtils.showToast("输入金币数量必需为纯数字");
                }
            }
        });
    }

    /**
     * The password is encrypted with DesCipher.encryptSafe before it is sent, and the call times
     * out after 5000 ms; both handlers close the wait dialog.
     */
    private void sendGold3(UserInfo userInfo, long currentUid, int goldNum, String password) {
        loadingDialog.showWaitDialog(getContext());
        disposable.add(PayModel.get().sendGold(currentUid, userInfo.getUid(), goldNum, DesCipher.encryptSafe(password))
                .timeout(5000, TimeUnit.MILLISECONDS)
                .subscribe(ret -> onSendGoldResult(ret), this::onSendGoldError));
    }

    /**
     * The toast reflects ServiceResult.isSuccess, and the server message is appended on failure.
     */
    private void onSendGoldResult(ServiceResult<?> result) throws Exception {
        loadingDialog.dismissSafely();
        if (result.isSuccess()) {
            ToastUtils.showToast("赠送成功");
        } else {
            ToastUtils.showToast("赠送失败" + result.getMessage());
        }
    }

    private void onSendGoldError(Throwable throwable) throws Exception {
        loadingDialog.dismissSafely();
        ToastUtils.showToast("赠送失败" + throwable.getMessage());
    }

    private void onWalletInfoError(Throwable throwable) throws Exception {
        loadingDialog.dismissSafely();
        ToastUtils.showToast("获取金币余额信息失败");
    }

    /**
     * Builds the user card menu with admin actions only when isAdmin, and shows it only while the
     * activity is not destroyed.
     */
    private void showUserInfoDialog(ChatMessageParams params,boolean isAdmin) {
        // The sender account is parsed as a long, so a non-numeric account throws here; the gift
        // listener passed in does nothing.
        List<ItemOption> items = UserCardMenu.buildActionList(params.getContext(),Long.valueOf(params.getMessage().getFromAccount()), isAdmin, new EmptyGiftSendListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int num, String toNick,boolean fromKnap) {

            }
        }, new RoomMessagePair(this,params));

        if ((getActivity() != null) && !getActivity().isDestroyed()) {

            UserInfoDialog userInfoDialog = new UserInfoDialog(params.getContext(), Long.parseLong(params.getMessage().getFromAccount()),items,false);
            userInfoDialog.show(getActivity().getSupportFragmentManager(), "UserInfoDialog");
            // The listener is set after show, and card actions then come back to this fragment's
            // UserActionListener methods.
            userInfoDialog.setListener(this);
        }
    }
}

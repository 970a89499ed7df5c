/*
 * Acts as the app's home screen. It keeps five tab fragments in one container and switches between
 * them by hiding and showing them, so each tab keeps its state. It installs the NIM UI kit chat
 * actions, message view holders and click listeners, and it shows a spinning avatar of the current
 * room's owner while the user is in a voice room. onCreate starts auto-login, reads the launch
 * intent, restores the last tab and subscribes to chat-room and EventBus events; these feed into
 * onRoomEnter, onRoomInfo, onLoginSuccess and onLogoutSuccess. The public static fields are shared
 * by every instance and can be reached from any class.
 */
package com.priderex.duanhun;

import support.ui.activity.ActivityInitializer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.update.ApkUpdater;
import com.priderex.duanhun.audio.manager.AudioPlayerManager;
import com.priderex.duanhun.room.callback2.RoomInfoCallback;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.event.switchtab.SwitchTabEvent;
import com.priderex.duanhun.home.fragment.MsgFragment;
import com.priderex.duanhun.home.fragment.UserProfileFragment;
import com.priderex.duanhun.home.presenter.MainPresenter;
import com.priderex.duanhun.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.priderex.duanhun.moment.MomentSquareFragment;
import com.priderex.duanhun.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.priderex.duanhun.room.entertainment.EntertainmentRoomFragment;
import com.priderex.duanhun.room.view.RoomFragment;
import com.priderex.duanhun.service.DaemonService;
import com.priderex.duanhun.service.OpenDiamondEggService;
import com.priderex.duanhun.service.OpenGoldEggService;
import com.priderex.duanhun.share.viewholder.InAppSharingMsgViewHolder;
import com.priderex.duanhun.share.viewholder.InAppSharingMsgViewHolderVoice;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.duanhun.ui.im.actions.DecorationAction;
import com.priderex.duanhun.ui.im.actions.FamilyGameAction;
import com.priderex.duanhun.ui.im.actions.GiftAction;
import com.priderex.duanhun.ui.im.actions.GoldPackageAction;
import com.priderex.duanhun.ui.im.actions.LuckyMoneyAction;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderContent;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderGift;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLevel;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLottery;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLuckyPacket;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderLuckyWholeServicePacket;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderOnline;
import com.priderex.duanhun.ui.im.chat.MsgViewHolderText;
import com.priderex.duanhun.ui.im.chat.SysMsgFamilyViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.priderex.duanhun.ui.im.chat.SysMsgViewHolder;
import com.priderex.duanhun.ui.login.AddUserInfoActivity;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.login.LoginMainActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LivingIconView;
import com.priderex.duanhun.ui.widget.MainTabLayout;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.KickOutEvent;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.db.UserDatabase;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.attachment.CheckUInfoAttachment;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.priderex.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.prefs.SharedDataPrefs;
import com.gyf.immersionbar.ImmersionBar;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.data.BizDataProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity
 * 主页面
 */

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RoomInfoCallback, MainPresenter>
        implements MainTabLayout.OnTabClickListener, RoomInfoCallback {

    /**
     * Root layout of the screen. initViews locks it closed so a swipe cannot open it; only
     * openDrawer opens it, from the END edge.
     */
    private DrawerLayout drawerLayout;
    private MainTabLayout mainTabLayout;
    private ImageView avatarCloseImage;
    private CircleImageView avatarImage;
    private View avatarImageLayout;
    private ConstraintLayout rotateLayout;
    private LivingIconView livingIconView;

    /**
     * -1 means no tab has been chosen yet. The value is saved under "key_main_position" in
     * onSaveInstanceState and read back in onCreate and onRestoreInstanceState. restoreTabPosition
     * falls back to tab 0 while it is still -1. showFragment updates it after every commit.
     */
    private int currentMainPosition = -1;    //main tab position
    /**
     * Stays 0 unless handleIntent sees both "url" and "type". onLoginSuccess acts on the launch
     * url only if login comes within 2000 ms of this time. While the value is 0, the current time
     * minus 0 is far over 2000, so no url is ever opened.
     */
    private long launchTime;    //收到带url和type的启动意图的时间

    /**
     * These fragment fields are only a cache. showFragment reads each one again from the
     * FragmentManager by tag, so they still point at the live instances after the activity is
     * recreated.
     */
    private Fragment roomFragment;
    private Fragment momentSquareFragment;//广场
    private Fragment meFragment;//个人中心
    private Fragment msgFragment;//新消息
    private Fragment entertainmentRoomFragment; //娱乐房



    /**
     * Created lazily on the first onLoginSuccess and then reused. onActivityResult and onDestroy
     * forward to it only when it exists, so they do nothing before any login has happened.
     */
    private ApkUpdater dialogHelper;

    /**
     * 在onResume中置为true
     */
    public static boolean resumed = true;
    private boolean pendingUserAction;
    /**
     * Makes sure the launch url is opened at most once for this activity instance, even though
     * onLoginSuccess runs on every LoginEvent.
     */
    private boolean urlHandled = false;

    public static List<RedLuckyMoneyAttachment> redLuckyMoneyList = new ArrayList<>();
    /** Packets waiting to be shown one at a time by LuckyMoneyDialogActivityV2 (head = the one showing). */
    public static List<RedLuckyMoneyAttachment> luckyMoneyQueue = new ArrayList<>();
    /** False while LuckyMoneyDialogActivityV2 shows a packet. */
    public static boolean canShowLuckyMoney = true;

    /**
     * Opens a room taken from the pending linked info, but only when it has a room uid and its
     * type is "2". The info is then set to null so a later login does not open the same room
     * again. Long.valueOf throws NumberFormatException if the room uid is not numeric.
     */
    private void jumpToLinkedRoom() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getRoomUid()) && linkedInfo.getType().equals("2")) {
            AVRoomActivity.launchWithUid(MainActivity.this, Long.valueOf(linkedInfo.getRoomUid()));
            LinkedModel.get().setLinkedInfo(null);
        }
    }

    /**
     * The rotation has to be cleared before hiding, otherwise the animation keeps running on an
     * invisible view. INVISIBLE keeps the view's space in the layout.
     */
    private void hideAvatarAnimation() {
        rotateLayout.clearAnimation();
        avatarImageLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Handles clicks in the recent-contacts list. An avatar tap opens that account's profile and a
     * row tap opens the one-to-one chat. A long press does nothing.
     */
    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onAvatarClick(Context context, String account) {
            AppNavigator.showUserProfile(MainActivity.this, LevelUtils.parseLong(account));
        }

        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onItemLongClick(Context context, String account) {
        }
    };
    /**
     * Handles avatar taps inside a chat. Messages from the account "90000000", or whose sender
     * parses to uid 90000 or 90001, open nothing; any other sender's profile is opened.
     */
    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            long uid = LevelUtils.parseLong(message.getFromAccount());
            if (uid == 90000L || uid == 90001L) {
                return;
            }
            AppNavigator.showUserProfile(MainActivity.this, LevelUtils.parseLong(message.getFromAccount()));

        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }

        @Override
        public void onOpenChatWindow(String account, boolean team) {
        }
    };


    /**
     * Given to NimUIKit so it can check whether the user may send private messages, based on user
     * level.
     */
    private BizDataProvider bizDataProvider = new BizDataProvider() {
        @Override
        public boolean userCanSendMessage() {
            // Returns true unless both the init info and the cached login user are present and the
            // user's level is missing or below the threshold. For example, with a threshold of 5,
            // level 3 gives false and level 5 gives true. If init info has not loaded, the result
            // is true.
            InitInfo initInfo = InitialModel.get().getInitInfo();
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            boolean userCanSolid = true;
            if (initInfo != null && cacheLoginUserInfo != null) {
                int canSendMessageLevel = initInfo.getPrivateChatLevelNo();
                userCanSolid = !(cacheLoginUserInfo.getUserLevelVo() == null || cacheLoginUserInfo.getUserLevelVo().experLevelSeq < canSendMessageLevel);
            }
            return userCanSolid;
        }

        @Override
        public String getLimitMessage() {
            return null;
        }

        @Override
        public int getCanSendMessageLevel() {
            // Returns 0 while the init info has not loaded yet.
            InitInfo initInfo = InitialModel.get().getInitInfo();
            if (initInfo == null) return 0;
            return initInfo.getPrivateChatLevelNo();
        }

    };

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP closes any activities above an existing MainActivity and
     * hands it the intent through onNewIntent instead of creating a new instance. The extras are
     * copied in so that handleIntent can read flags such as "APP_QUIT" or "APP_EXIT".
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    private void findRootView() {
        findView(R.id.root_view);
    }

    /**
     * Sets the global NimUIKit setup for one-to-one chats: the actions in the input panel,
     * stickers, and the view holder used for each custom attachment class. These are global kit
     * settings, so whichever call runs last wins. registerTeamSessionCustomization runs afterwards
     * and sets the same two listeners again.
     */
    private void registerP2PSessionCustomization() {
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new DecorationAction());        //道具
        actions.add(new GiftAction());          //礼物
        actions.add(new GoldPackageAction()); //红包
        actions.add(new ImageAction());     //图片
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);

        // Each attachment class maps to exactly one view holder. Several unrelated attachments
        // (car, monster award, user-info check) share MsgViewHolderText.
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);

        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        //怪兽
        NimUIKit.registerMsgItemViewHolder(MonsterAwardAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(CheckUInfoAttachment.class, MsgViewHolderText.class);
        //等级
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);

        //站内分享、系统消息
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);

        //社区、话题、家族、H5消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysFamilyAttachment.class, SysMsgFamilyViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class);
        //@ME消息
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        NimUIKit.registerMsgItemViewHolder(LuckyAttachment.class, MsgViewHolderLuckyPacket.class);
        NimUIKit.registerMsgItemViewHolder(RedLuckyMoneyAttachment.class, MsgViewHolderLuckyWholeServicePacket.class);
        //会话点击事件监听
        NimUIKit.setSessionListener(sessionEventListener);
        //会话列表点击事件监听
        NimUIKit.setContactEventListener(contactEventListener);
        //消息发送验证等级
        NimUIKit.setDataProvider(bizDataProvider);

    }

    /**
     * Click handler for the floating avatar. It reopens the room the user is currently in, using
     * that room's owner uid, and does nothing once the user has left.
     */
    private void openCurrentRoom(View view) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            AVRoomActivity.launchWithUid(MainActivity.this, currentRoomInfo.getUid());
        }
    }

    /**
     * Sets the group-chat panel actions and stickers. It registers the three in-app sharing view
     * holders again with the same classes as in the P2P setup, and adds the lucky-money tips
     * holder.
     */
    private void registerTeamSessionCustomization() {
        SessionCustomization teamCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new LuckyMoneyAction()); //红包
        actions.add(new FamilyGameAction());
        actions.add(new ImageAction());
        teamCustomization.actions = actions;
        teamCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(teamCustomization);

        //红包提示消息
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        //会话点击事件监听
        NimUIKit.setSessionListener(sessionEventListener);
        //会话列表点击事件监听
        NimUIKit.setContactEventListener(contactEventListener);

    }

    /**
     * Sets up drag-to-dismiss for unread badges. After an "explosive" drop, the dropped id decides
     * what is cleared: a RecentContact clears that session's unread count, the tag "0" clears all
     * message unread counts, and "1" resets the system-message unread count. A null id, any other
     * id, or a drop that is not explosive does nothing.
     */
    private void initDropManager() {
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), new DropCover.IDropCompletedListener() {
            @Override
            public void onCompleted(Object id, boolean explosive) {
                if (id == null) {
                    return;
                }

                if (explosive) {
                    if (id instanceof RecentContact) {
                        RecentContact r = (RecentContact) id;
                        NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
                        AbsNimLog.i("HomeFragment", "clearUnreadCount, sessionId=" + r.getContactId());
                    } else if (id instanceof String) {
                        String tag = (String) id;
                        if (tag.contentEquals("0")) {
                            NIMClient.getService(MsgService.class).clearAllUnreadCount();
                            AbsNimLog.i("HomeFragment", "clearAllUnreadCount");
                        } else if (tag.contentEquals("1")) {
                            NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                            AbsNimLog.i("HomeFragment", "clearAllSystemUnreadCount");
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run before initAvatarListeners, restoreTabPosition and showRoomAvatar, because those
     * use the view fields assigned here.
     */
    private void initViews() {
        mainTabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);
        avatarCloseImage = (ImageView) findViewById(R.id.avatar_close_image);
        avatarImageLayout = findViewById(R.id.avatar_image_layout);
        rotateLayout = (ConstraintLayout) findViewById(R.id.layout_rotate);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        livingIconView = (LivingIconView) findView(R.id.liv_user);
        mainTabLayout.setOnTabClickListener(this);
        drawerLayout = (DrawerLayout) findView(R.id.root_view);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findRootView();
    }

    /**
     * Hides the avatar first. If the current room belongs to the logged-in user and its type is
     * not 3, the user must confirm before exitRoom runs. Otherwise the room is left at once.
     */
    private void onAvatarCloseClick(View v) {
        hideAvatarAnimation();
        long uid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() == uid && roomInfo.getType() != 3) {
            getDialogManager().showConfirmCancelDialog(
                    "当前正在开播，是否要关闭直播？", true,
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            getMvpPresenter().exitRoom();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            getMvpPresenter().exitRoom();
        }
    }

    /**
     * Any error from autoLogin sends the user to the login screen. The error itself is not
     * inspected.
     */
    private void onAutoLoginError(Throwable throwable) throws Exception {
        onNeedLogin();
    }

    private void initAvatarListeners() {
        // Starts hidden; showRoomAvatar makes it visible only once a current room and its owner's
        // info are known.
        avatarImageLayout.setVisibility(View.INVISIBLE);
        avatarImageLayout.setOnClickListener(this::openCurrentRoom);
        avatarCloseImage.setOnClickListener(this::onAvatarCloseClick);
    }

    /**
     * Runs once from onCreate. onStart runs after onCreate and sets the bar again with light font
     * and a black navigation bar, so those settings are the ones left on screen.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColorTransform(R.color.white)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * Chooses the saved tab when there is one, otherwise tab 0.
     */
    private void restoreTabPosition() {
        Log.d("=====1", "MAIN_TAB_ROOM_POSITION->" + 0 + "mCurrentMainPosition->" + currentMainPosition);
        if (currentMainPosition != -1) {
            mainTabLayout.selectTab(currentMainPosition);
        } else {
            mainTabLayout.selectTab(0);
        }
    }

    /**
     * Looks up the room owner's avatar in three places in turn: the app's cached UserInfo, then
     * the NIM user cache, then a remote NIM request. The remote result arrives asynchronously and
     * is shown only if it is not null. When there is no current room, nothing changes.
     */
    private void showRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            if (userInfo != null) {
                avatarImageLayout.setVisibility(View.VISIBLE);
                Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                rotate.setInterpolator(lin);
                rotateLayout.startAnimation(rotate);
                ImageLoader.loadAvatar(this, userInfo.getAvatar(), avatarImage);
                livingIconView.start();
            } else {
                //获取会话列表用户资料
                NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
                if (info == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(),
                            new RequestCallbackWrapper<NimUserInfo>() {
                                @Override
                                public void onResult(int code, NimUserInfo result, Throwable exception) {
                                    if (result != null) {
                                        showAvatar(result);
                                    }
                                }
                            });
                } else {
                    showAvatar(info);
                }
            }
        }
    }

    /**
     * Same visual steps as the cached-UserInfo branch of showRoomAvatar, but it takes the avatar
     * from a NIM profile.
     */
    private void showAvatar(NimUserInfo result) {
        avatarImageLayout.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotateLayout.startAnimation(rotate);
        livingIconView.start();
        ImageLoader.loadAvatar(MainActivity.this, result.getAvatar(), avatarImage);
    }

    /**
     * Tab positions map as follows: 0 room, 1 moment square, 2 entertainment, 3 messages, 4
     * profile. Any other position hides every visible tab and shows none, but it is still stored
     * in currentMainPosition.
     */
    @SuppressLint("CheckResult")
    private void showFragment(int position) {
        Log.d("====1", position + "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        roomFragment = fragmentManager.findFragmentByTag(RoomFragment.class.getSimpleName());
        momentSquareFragment = fragmentManager.findFragmentByTag(MomentSquareFragment.class.getSimpleName());
        msgFragment = fragmentManager.findFragmentByTag(MsgFragment.class.getSimpleName());
        // This literal tag must match the one onLogoutSuccess uses to remove the profile fragment.
        meFragment = fragmentManager.findFragmentByTag("MeFragment");
        entertainmentRoomFragment = fragmentManager.findFragmentByTag(EntertainmentRoomFragment.class.getSimpleName());
        // MsgFragment is created on the first call whatever the position, so it exists before its
        // own tab is opened; it starts hidden and is shown below only for its own tab.
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            transaction.add(R.id.main_fragment, msgFragment, MsgFragment.class.getSimpleName());
            transaction.hide(msgFragment);
        }
        // Every visible tab is hidden first, so after the commit exactly the requested tab is
        // showing.
        if (roomFragment != null && roomFragment.isVisible()) {
            transaction.hide(roomFragment);
        }
        if (momentSquareFragment != null && momentSquareFragment.isVisible()) {
            transaction.hide(momentSquareFragment);
        }
        if (msgFragment != null && msgFragment.isVisible()) {
            transaction.hide(msgFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }
        if (entertainmentRoomFragment != null && entertainmentRoomFragment.isVisible()) {
            transaction.hide(entertainmentRoomFragment);
        }
        if (position == 0) {
            if (roomFragment == null) {
                roomFragment = new RoomFragment();
                transaction.add(R.id.main_fragment, roomFragment, RoomFragment.class.getSimpleName());
            }
            transaction.show(roomFragment);
        } else if (position == 3) {
            if (msgFragment == null) {
                msgFragment = new MsgFragment();
                transaction.add(R.id.main_fragment, msgFragment, MsgFragment.class.getSimpleName());
            }
            transaction.show(msgFragment);
        } else if (position == 4) {
            if (meFragment == null) {
                // The profile fragment is bound to the uid logged in when it is created. This is
                // why onLogoutSuccess removes it, so the next login builds a new one.
                meFragment = UserProfileFragment.newInstance(AuthModel.get().getCurrentUid(), true);
                transaction.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            transaction.show(meFragment);
        } else if (position == 1) {
            if (momentSquareFragment == null) {
                momentSquareFragment = new MomentSquareFragment();
                transaction.add(R.id.main_fragment, momentSquareFragment, MomentSquareFragment.class.getSimpleName());
            }
            transaction.show(momentSquareFragment);
        } else if (position == 2) {
            if (entertainmentRoomFragment == null) {
                entertainmentRoomFragment = new EntertainmentRoomFragment();
                transaction.add(R.id.main_fragment, entertainmentRoomFragment, EntertainmentRoomFragment.class.getSimpleName());
            }
            transaction.show(entertainmentRoomFragment);
        }
        // The commit runs synchronously, so the isVisible checks on the next call see this result.
        // Allowing state loss lets a tab switch through EventBus or logout happen even after
        // onSaveInstanceState.
        transaction.commitNowAllowingStateLoss();
        currentMainPosition = position;
    }


    /**
     * The extras are checked in priority order and at most one branch runs. "APP_QUIT" logs out
     * and stops. "EXTRA_JUMP_P2P" reads a nested Intent under "data" and opens the chat for its
     * non-empty "account". "url" plus "type" only records the time, and onLoginSuccess does the
     * navigation. "APP_EXIT" finishes the activity.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("APP_QUIT")) {
            onLogoutSuccess();
            return;
        }

        if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            launchTime = System.currentTimeMillis();
        } else if (intent.hasExtra("APP_EXIT")) {
            finish();
        }
    }

    private final String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Asks for external storage read and write permissions. The granted callback is empty, so
     * nothing here waits for the result.
     */
    private void permission() {
        checkPermission(() -> {
        }, R.string.ask_again, storagePermissions);
    }

    // 实现 RoomInfoCallback
    @Override
    public void onRoomInfo(RoomInfo roomInfo) {
        hideAvatarAnimation();
        if (RtcEngineManager.get().isOpenKtv() && roomInfo != null) {
            RtcEngineManager.get().closeKtvModel();
        }
        if (AvRoomDataManager.get().isStartCountdown()) {
            // subscribe() with no arguments discards the result of stopping the countdown.
            AvRoomModel.get().stopCountdown().subscribe();
        }
        if (OpenDiamondEggService.running) {
            OpenDiamondEggService.stopService(this);
        }
        if (OpenGoldEggService.running) {
            OpenGoldEggService.stopService(this);
        }
        if (isValid()) {
            DaemonService.stopDaemon(this);
        }
        livingIconView.stop();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void onNeedLogin() {
        Log.i("MainActivity", "onNeedLogin==");
        LoginMainActivity.Companion.start(this);
    }

    /**
     * Runs on every LoginEvent. Example: launchTime 10,000 ms; a login at 11,500 gives 1,500 ≤
     * 2000, so the url is used, while a login at 12,500 is skipped. Type 3 opens the url in a web
     * view and type 2 reads it as a room uid. Any other type still sets urlHandled but opens
     * nothing.
     */
    public void onLoginSuccess(long uid) {
        Log.e("MainActivity", "onLogin Success ~~~~");
        jumpToLinkedRoom();

        // Refreshes the message badge from the IM manager's unread count right after login.
        int unread = IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(unread);
        //启动意图携带url和type时跳转
        if (!urlHandled && (System.currentTimeMillis() - launchTime <= 2000)) {
            if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
                urlHandled = true;
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                if (type == 3) {// WEBVIEW
                    Intent packet = new Intent(this, CommonWebViewActivity.class);
                    packet.putExtra("url", url);
                    startActivity(packet);
                } else if (type == 2) { // ROOM
                    AVRoomActivity.launchWithUid(this, Long.valueOf(url));
                }
            }
        }
        if (dialogHelper == null) {
            dialogHelper = new ApkUpdater(this, getDialogManager());
        }
        // Runs on every login, including the first one, right after the updater is created.
        dialogHelper.checkEmulator();
    }

    /**
     * Called for chat-room event 1. It shows the owner avatar and, while the activity is valid,
     * starts the daemon for this room.
     */
    public void onRoomEnter(RoomInfo roomInfo) {
        showRoomAvatar();
        if (isValid()) {
            DaemonService.startDaemon(this, roomInfo);
        }
    }

    /**
     * The order matters: leave the room and release its data, stop audio, go back to tab 0, then
     * remove the profile and public-chat fragments so a different account does not see stale
     * state. After that it clears meFragment and the user database, then opens login.
     */
    public void onLogoutSuccess() {
        Log.e("MainActivity", "onLogout Success ~~~~");
        getMvpPresenter().exitRoom();
        AvRoomDataManager.get().release();
        if (AudioPlayerManager.isPlaying()) {
            AudioPlayerManager.stop();
        }
        mainTabLayout.selectTab(0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MeFragment");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        Fragment fragmentChat = getSupportFragmentManager().findFragmentByTag("PublicChatFragment");
        if (fragmentChat != null) {
            getSupportFragmentManager().beginTransaction().remove(fragmentChat).commitNowAllowingStateLoss();
        }

        meFragment = null;
        UserDatabase.onUserLogout();
        LoginMainActivity.Companion.start(this);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onTabClick(int position) {
        showFragment(position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the updater only after it has been created by a login.
        if (dialogHelper != null)
            dialogHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never finishes this activity. The whole task moves to the background so the room and
     * session stay alive. The key is ignored while the window has no focus.
     */
    @Override
    public void onBackPressed() {
        if (!hasWindowFocus()) {
            return;
        }
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved tab is read before restoreTabPosition runs further down, so a recreated
        // activity reopens the same tab.
        if (savedInstanceState != null) {
            currentMainPosition = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);
        permission();
        // The success value is ignored here; a failure goes to onAutoLoginError.
        AuthModel.get().autoLogin()
                .subscribe(result -> {
                }, this::onAutoLoginError);

        initViews();
        initAvatarListeners();
        handleIntent();
        restoreTabPosition();
        showRoomAvatar();
        registerP2PSessionCustomization();
        registerTeamSessionCustomization();
        initDropManager();
        // The subscription is kept in mCompositeDisposable. A null event or event code 0 is
        // ignored. Code 1 runs onRoomEnter, code 20 runs onRoomInfo, and code 36 refreshes the
        // avatar.
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent event) throws Exception {
                        if (event != null && event.getEvent() != 0) {
                            switch (event.getEvent()) {
                                case 1:
                                    onRoomEnter(AvRoomDataManager.get().mCurrentRoomInfo);
                                    break;
                                case 2:
                                    //被踢出聊天室
                                    ChatRoomKickOutEvent reason = event.getReason();
                                    // A kick event without a reason returns from accept and leaves
                                    // the room state unchanged.
                                    if (reason == null) return;
                                    ChatRoomKickOutEvent.ChatRoomKickOutReason chatRoomKickOutReason = reason.getReason();
                                    // Only these four kick reasons tear down the room UI. Any
                                    // other reason is ignored.
                                    if (chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED
                                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                        onRoomInfo(event.getRoomInfo());
                                    }
                                    break;
                                case 20:
                                    onRoomInfo(event.getRoomInfo());
                                    break;
                                case 36:
                                    showRoomAvatar();
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                }));

        Log.i("MainActivity", "---onCreate---");
        // Registered after the view setup, because the subscribers touch mainTabLayout. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initImmersionBar();
        ActivityInitializer.init(this);

    }


    /**
     * Ignores the UserInfo payload and asks the IM manager for the current unread count again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        int unread = IMMessageManager.get().queryUnreadMsg();
        Log.e("MainActivity", "onCurrentUserInfoUpdate: " + unread);
        mainTabLayout.setMsgNum(unread);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the kit's listeners stops NimUIKit from keeping this activity alive through the
        // anonymous inner listeners after it is destroyed.
        EventBus.getDefault().unregister(this);
        sessionEventListener = null;
        contactEventListener = null;
        DropManager.getInstance().destroy();

        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        // Pauses any download the updater started, but only if the updater was ever created.
        if (dialogHelper != null)
            dialogHelper.pauseDownload();
        Log.i("MainActivity", "MainActivity : destroyed");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!hasWindowFocus()) {
            super.onKeyDown(keyCode, event);
        }

        // The back key is consumed here and the task is moved to the back, the same as
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pendingUserAction = true;
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 被踢下线事件
     *
     * @param kickOutEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    /**
     * Forwards to onLoginSuccess with the uid AuthModel reports at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLoginSuccess(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Log.i("MainActivity", "onLogin onLogoutEvent ~~~~");
        onLogoutSuccess();
    }

    /**
     * Closes any open dialog before opening the phone-binding screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedBindPhoneEvent(NeedBindPhoneEvent event) {
        getDialogManager().dismissSafely();
        pendingUserAction = true;
        BinderPhoneActivity.start(this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        // Closes any open dialog before opening the profile-completion screen.
        getDialogManager().dismissSafely();
        pendingUserAction = true;

        AddUserInfoActivity.start(this, 0);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is needed so that handleIntent, and later onLoginSuccess through getIntent,
        // read the new extras and not the original launch intent.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Only sets the "redPacketPoint" flag in shared prefs; the packet content itself is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewPacket(RedPacketInfoV2 packetInfo) {
        SharedDataPrefs.getInstance(this).putBoolean("redPacketPoint", true);
    }

    /**
     * This runs after onStart, so restoreTabPosition has already run by now. It only rewrites the
     * field with the same saved value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentMainPosition = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingUserAction = false;
        resumed = true;

        // Set again on every resume.
        LinkedME.getInstance().setImmediate(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last tab shown so that onCreate and onRestoreInstanceState can restore it.
        outState.putInt("key_main_position", currentMainPosition);

    }

    /**
     * Runs on every start, so these bar colours replace the ones from initImmersionBar whenever
     * the activity comes back to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTabEvent(SwitchTabEvent event) {
        // The position is passed on as is; showFragment treats unknown positions as "show
        // nothing".
        mainTabLayout.selectTab(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        // Uses the count carried by the event directly, unlike onCurrentUserInfoUpdate, which
        // queries it again.
        mainTabLayout.setMsgNum(event.getCount());
    }


}

/*
 * Hosts the IM recent-contacts list and tailors it for two places, inside a room or not, as chosen
 * by the isInRoom argument. onCreate reads that argument and registers with EventBus. onFindViews
 * then places a child RecentContactsFragment built with the flag, and initiate gives the child a
 * callback. The callback posts unread-count changes, opens the matching chat screen for tapped
 * one-to-one contacts and builds the preview text for custom and audio attachments. A posted
 * UserInfo reloads the list, and onDestroy unregisters from EventBus.
 */
package com.priderex.duanhun.ui.im.recent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话聊历史联系人列表
 */
public class RecentListFragment extends BaseFragment {

    /**
     * Child list created in onFindViews. initiate and onCurrentUserInfoUpdate call into it, so it
     * must be built before either runs.
     */
    private RecentContactsFragment recentContactsFragment;

    /**
     * False unless the arguments say otherwise. It decides which chat activity opens and whether
     * unread counts are posted.
     */
    private boolean isInRoom;

    /**
     * The flag is passed through the arguments, so a fragment the system recreates can read it
     * again in onCreate.
     */
    public static RecentListFragment newInstance(boolean isInRoom) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isInRoom", isInRoom);
        RecentListFragment fragment = new RecentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list;
    }

    @Override
    public void onFindViews() {
        // Uses isInRoom, which onCreate has already set from the arguments.
        // commitAllowingStateLoss lets the replace go through after state is saved instead of
        // throwing IllegalStateException.
        recentContactsFragment = RecentContactsFragment.newInstance(isInRoom);
        this.getChildFragmentManager().beginTransaction().replace(R.id.recent_container, recentContactsFragment).commitAllowingStateLoss();
    }

    @Override
    public void initiate() {
        // Dereferences recentContactsFragment, so this throws NullPointerException if onFindViews
        // has not run first.
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int count) {
                // Only the list shown outside a room posts unread counts to EventBus.
                if (!isInRoom) {
                    EventBus.getDefault().post(new UnreadCountChangeEvent(count));
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void onItemClick(RecentContact recent) {
                // Only one-to-one sessions open a chat, and taps on other session types do
                // nothing. The in-room list and the outside list open different P2P activities.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    if (isInRoom) {
                        NimRoomP2PMessageActivity.start(mContext, recent.getContactId());
                    } else {
                        NimP2PMessageActivity.start(mContext, recent.getContactId());
                    }

                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Returns null for every tip message.
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {

                // Picks the preview text from the attachment's first code and, for some codes, its
                // second code. Each cast assumes the code matches the attachment class, and a
                // mismatch throws ClassCastException. For example, first 22 with second 223 gives
                // "[分享群组]", and first 22 with second 999 gives "[您收到一条分享消息]".
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    if (customAttachment.getFirst() == 6) {
                        return "您关注的TA上线啦，快去围观吧~~~";
                    } else if (customAttachment.getFirst() == 3) {
                        return "[礼物]";
                    } else if (customAttachment.getFirst() == 10) {
                        return ((NoticeAttachment) attachment).getTitle();
                    } else if (customAttachment.getFirst() == 11) {
                        return "您收到一个" + ((RedPacketAttachment) attachment).getRedPacketInfo().getPacketName() + "红包哦!";
                    } else if (customAttachment.getFirst() == 13) {
                        return "恭喜您，获得抽奖机会";
                    } else if (customAttachment.getFirst() == 15) {
                        return ((CarAttachment) attachment).msg;
                    } else if (customAttachment.getFirst() == 19) {
                        return ((MonsterAwardAttachment) attachment).title;
                    } else if (customAttachment.getFirst() == 24) {
                        return "升级消息";
                    } else if (customAttachment.getFirst() == 22) {
                        // Any second code other than 221 to 224 leaves the switch and gets the
                        // generic share text.
                        switch (customAttachment.getSecond()) {
                            case 221:
                                return "[分享房间]";
                            case 222:
                                return "[分享家族]";
                            case 223:
                                return "[分享群组]";
                            case 224:
                                return "[分享声音]";
                            default:
                        }
                        return "[您收到一条分享消息]";
                    } else if (customAttachment.getFirst() == 21) {
                        // Second codes other than 211 and 212 return nothing in this branch and
                        // reach the final null.
                        int second = customAttachment.getSecond();
                        if (second == 211) {
                            return "[您收到了一个群红包]";
                        } else if (second == 212) {
                            LuckyMoneyTipsAttachment luckyMoneyTipsAttachment = (LuckyMoneyTipsAttachment) attachment;
                            String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                            LuckyMoneyInfo luckyMoneyInfo = luckyMoneyTipsAttachment.getLuckyMoneyInfo();
                            // Uids are compared as strings: the current and sender uids are turned
                            // into text, and the receiver uid already is text. The sender check
                            // comes first. For example, current 100 and sender 100 gives the
                            // "领取了你的红包" text. Current 100, sender 200 and receiver "100" gives the
                            // "你领取了" text.
                            String senderUid = String.valueOf(luckyMoneyInfo.getSenderUid());
                            String receiveUid = luckyMoneyInfo.getReceiveUid();
                            if (Objects.equals(currentUid, senderUid)) {
                                return "[" + luckyMoneyInfo.getReceiveNick() + "领取了你的红包]";
                            } else if (Objects.equals(currentUid, receiveUid)) {
                                return "[" + "你领取了" + luckyMoneyInfo.getNick() + "的红包]";
                            } else {
                                // A third party sees both the receiver's and the sender's
                                // nicknames.
                                return "[" + luckyMoneyInfo.getReceiveNick() + "领取了"
                                        + luckyMoneyInfo.getNick() + "的红包]";
                            }
                        }
                    } else if (customAttachment.getFirst() == 23) {
                        return "[您收到一条系统消息]";
                    } else if (customAttachment.getFirst() == 38) {
                        // Second codes other than 381 to 383 fall through to the final null.
                        if (customAttachment.getSecond() == 381) {
                            return ((SysMsgMengShengCommunityAttachment) attachment).title;
                        } else if (customAttachment.getSecond() == 382) {
                            return ((SysMsgMengShengTopicAttachment) attachment).title;
                        } else if (customAttachment.getSecond() == 383) {
                            return ((SysMsgMengShengH5Attachment) attachment).title;
                        }
                    } else if (customAttachment.getFirst() == 28) {
                        // Only second code 284 shows the message content itself. Every other
                        // second code gets one generic public-hall text.
                        if (customAttachment.getSecond() == 284) {
                            return ((AitMeAttachment) customAttachment).getAitMeInfo().getContent();
                        } else {
                            return "[您收到一条公聊大厅相关消息]";
                        }
                    } else if (customAttachment.getFirst() == 71) {
                        // Second code 711 shows the family message's own text, and any other
                        // second code reuses the generic public-hall text.
                        if (customAttachment.getSecond() == 711) {
                            return ((SysFamilyAttachment) customAttachment).msg;
                        } else {
                            return "[您收到一条公聊大厅相关消息]";
                        }
                    }
                } else if (attachment instanceof AudioAttachment) {
                    // Audio messages get a fixed voice tag.
                    return "[语音]";
                }

                // Reached by any other attachment class, any custom first code not listed above,
                // and the unmatched second codes noted above.
                return null;
            }

        });
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // whole life of the fragment, not only its view.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();

        // Without arguments, isInRoom keeps its default of false.
        if (arguments != null) {
            isInRoom = arguments.getBoolean("isInRoom", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Any UserInfo posted on the default EventBus, from any sender, triggers a reload of the
        // child list on the main thread.
        recentContactsFragment.requestMessages(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, EventBus would keep holding this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

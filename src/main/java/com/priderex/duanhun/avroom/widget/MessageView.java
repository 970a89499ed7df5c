/*
 * Shows a live room chat feed as a scrolling list of styled one-line messages. On attach it copies
 * the room's stored messages from AvRoomDataManager into `messages` and subscribes to the room's
 * message processor, which feeds each new message through addMessage. `messages` is the same list
 * object that MessageAdapter reads, so every change to it must be followed by a notify call.
 * `isAtBottom` decides whether a new message scrolls the list or shows the new-message tip.
 * MessageAdapter resets each recycled row, picks a show* renderer from the message type and
 * attachment codes, and turns taps into RxBus events.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.DrawableSpan;
import com.priderex.duanhun.common.widget.GlideImageSpan;
import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.DividerItemDecoration;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.CurrentIds;
import com.priderex.duanhun.utils.Logger2;
import com.priderex.duanhun.utils.StringFilter;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.bean.ShowRoomLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageView extends FrameLayout {
    private Context context;
    /**
     * ARGB colour constants used by the renderers; the high byte is alpha, so tipColor's 0x96
     * makes tip text partly transparent white.
     */
    private final int accentColor = 0xffffd463;                             // 昵称颜色
    private final int tipColor = 0x96ffffff;                                // 提示文字颜色
    private final int highlightColor = 0xfff8d583;                          // 高亮颜色
    private final int whiteColor = 0xffffffff;                              // 文字颜色
    private final int goldColor = Color.parseColor("#F8D583");            // 送礼物文字颜色
    /**
     * Pixel sizes converted once from 18dp in initView; used for nameplate, level and tag images
     * in text messages.
     */
    private int badgeWidth, badgeHeight;                                    // 徽章、爵位的大小

    /**
     * The single backing list for the feed; setData hands this same reference to the adapter, so
     * adapter positions are indexes into it.
     */
    private List<ChatRoomMessage> messages = new LinkedList<>();
    private MessageRecyclerView messageList;
    private TextView newMsgTips;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;

    private GiftDialog.SendGiftListener giftDialogListener;

    /**
     * True means the list follows new messages; false means the user has dragged away and new
     * messages only raise the tip view.
     */
    private volatile boolean isAtBottom = true;

    //列表中礼物的图片大小
    private int giftSize,giftIconSize;
    //边框内间距
    private int horizontalPadding;

    /**
     * Used when the view is inflated from XML; delegates with a default style attribute of 0.
     */
    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the whole view tree in code: the message list first, then the tip view added after it
     * so it is drawn on top, then the scroll listener that keeps isAtBottom in step with the
     * user's scrolling.
     */
    private void initView(Context context) {
        this.context = context;
        // Converts each dp size to pixels once here, so the adapter's renderers never convert
        // sizes per row.
        badgeWidth = DensityUtil.dpToPx(context, 18);
        badgeHeight = DensityUtil.dpToPx(context, 18);
        giftSize = DensityUtil.dpToPx(context, 21);
        giftIconSize = DensityUtil.dpToPx(context, 17);
        horizontalPadding = DensityUtil.dpToPx(context, 10);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 80dp right margin keeps the list out of a strip along the right edge of this frame.
        params.rightMargin = DensityUtil.dpToPx(context, 80);
        messageList = new MessageRecyclerView(context);
        messageList.setLayoutParams(params);
        messageList.setOverScrollMode(OVER_SCROLL_NEVER);
        messageList.setHorizontalScrollBarEnabled(false);
        addView(messageList);

        messageList.setLayoutManager(layoutManager);
        // Adds the divider decoration in the list's own vertical orientation, with a transparent
        // colour resource.
        messageList.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation(), 3, R.color.transparent));
        adapter = new MessageAdapter(getContext());
        // The adapter needs its data reference before it is attached, because getItemCount reads
        // data.size() and would fail on a null list.
        adapter.setData(messages);
        messageList.setAdapter(adapter);

        // Tip view sized 100x30dp and pinned to the bottom centre; it starts hidden and
        // scrollToBottomOrShowTips makes it visible when the user is away from the end.
        newMsgTips = new TextView(context);
        LayoutParams tipsParams = new LayoutParams(DensityUtil.dpToPx(context, 100), DensityUtil.dpToPx(context, 30));
        tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        tipsParams.bottomMargin = DensityUtil.dpToPx(context, 0);
        newMsgTips.setBackgroundResource(R.drawable.new_room_more_msg_tips);
        newMsgTips.setGravity(Gravity.CENTER);
        newMsgTips.setLayoutParams(tipsParams);
        newMsgTips.setVisibility(GONE);
        // Tapping the tip hides it, turns following back on and jumps straight to the last item
        // without animation.
        newMsgTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                newMsgTips.setVisibility(GONE);
                isAtBottom = true;
                messageList.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        addView(newMsgTips);

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("MessageView", "onScrollStateChanged: newState = " + newState);
                // Only a user drag clears the flag, so a smooth scroll started by
                // scrollToBottomOrShowTips keeps it. Only settling on the last
                // item, tapping the tip or a trim sets it back to true.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isAtBottom = false;
                }
                // On an empty list itemCount - 1 is -1, which matches the -1 that
                // findLastVisibleItemPosition returns when no item is visible, so an empty list
                // counts as being at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {        // 当RecyclerView滑动停止且滑动到最底部时
                        isAtBottom = true;
                        newMsgTips.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Empty body, so calling it changes nothing.
     */
    public void onReset() {
    }

    /**
     * Called after a single insert: while following, it animates to the new last item; otherwise
     * it only shows the tip and leaves the scroll position alone.
     */
    private void scrollToBottomOrShowTips() {
        if (!isAtBottom) {
            newMsgTips.setVisibility(VISIBLE);
        } else {
            messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * getData returns the same list as `messages`, so this empties the view's own list as well. It
     * leaves isAtBottom and the tip view as they were.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Package-private; set to the wall-clock time in milliseconds at the end of every addMessage
     * call that gets a non-null message.
     */
    long lastMessageTime;

    /**
     * Appends one message and keeps the list bounded. The size check runs before the add, so the
     * list can hold 501 items. The next call then drops the oldest 100: 501 becomes 401, and the
     * add makes it 402.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        boolean needClearMessage = false;
        // Removing from index 0 of a LinkedList takes constant time, so the 100 removals stay
        // cheap.
        if (this.messages.size() > 500) {
            Log.i("MessageView", "begin remove message");
            needClearMessage = true;
            for (int i = 0; i < 100; i++) {
                this.messages.remove(0);
            }
        }
        messages.add(message);
        // After a trim every position has shifted, so a single insert notification would be wrong.
        // The list is fully refreshed, following is forced on, and the view jumps to the end
        // instead of animating.
        if (needClearMessage) {
            isAtBottom = true;
            adapter.notifyDataSetChanged();
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // itemCount already includes the new message, so itemCount - 1 is the index it was
            // just added at.
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            scrollToBottomOrShowTips();
        }
        lastMessageTime = System.currentTimeMillis();
    }

    /**
     * Entry point used by the room message subscription; it adds the message unchanged.
     */
    public void onNewMessage(ChatRoomMessage message) {
        addMessage(message);
    }

    /**
     * RecyclerView with an 80dp vertical fading edge that fades only at the top, because the
     * bottom strength below is fixed at zero and the newest messages stay fully visible.
     */
    public class MessageRecyclerView extends RecyclerView {
        private int fadingEdgeLength;

        public MessageRecyclerView(Context context) {
            super(context);
            this.fadingEdgeLength = DensityUtils.dpToPx(context, 80);
            setVerticalFadingEdgeEnabled(true);
            setFadingEdgeLength(this.fadingEdgeLength);
        }

        @Override
        protected float getBottomFadingEdgeStrength() {
            // 底部不显示渐隐
            return 0;
        }
    }

    /**
     * One adapter instance is also the click listener for every row. Each row's text view carries
     * its message as a tag, so onClick can resolve who was tapped without holding positions.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements OnClickListener {

        /**
         * Holds the user id resolved by the last onClick; it is reset to null at the start of each
         * non-tip click.
         */
        private String clickedUid;
        private Context context;
        /**
         * The same list instance as MessageView.messages, set through setData.
         */
        private List<ChatRoomMessage> data;

        MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rows are recycled, and renderers change visibility, backgrounds, padding and text
         * colour. The block before the type checks restores every one of those, so styling such as
         * a box-prize background or a gift bubble does not carry over to the next message bound to
         * this holder.
         */
        protected void bindMessage(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            final TextView contentText = holder.contentText;//消息内容区域
            final LinearLayout faceContainer = holder.faceContainer;
            final ImageView giftIcon = holder.giftIcon;//礼物头部图像
            final TextView giftNumber = holder.giftNumber;//礼物个数
            final LinearLayout container = holder.container;//主容器
            faceContainer.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            faceContainer.removeAllViews();
            contentText.setVisibility(VISIBLE);
            contentText.setText(null);
            contentText.setTextColor(context.getResources().getColor(R.color.white));
            // Every row's text view shares this adapter as its listener; the tag set next is what
            // onClick reads back.
            contentText.setOnClickListener(this);
            contentText.setTag(message);
            giftIcon.setVisibility(GONE);
            giftNumber.setVisibility(GONE);
            contentText.setPadding(0, 0, 0, 0);
            contentText.setBackgroundDrawable(null);
            container.setBackgroundResource(R.drawable.shape_room_message_bg);
            // Tip messages are drawn in the accent colour. The one fixed content string checked
            // below switches to the gift-effect-closed notice with its inline icon.
            if (message.getMsgType() == MsgTypeEnum.tip) {
                contentText.setTextColor(accentColor);
                if("礼物特效".equals(message.getContent())){
                    showGiftEffectClosedMessage(contentText);
                }else{
                    contentText.setText(message.getContent());
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                showTextMessage(message, contentText);
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                showEnterRoomMessage(message, contentText);
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                // Custom attachments are told apart by two codes: getFirst picks the category and
                // getSecond the variant. A first code with no branch below gets the
                // unsupported-message string. A known first code with an unmatched second code
                // keeps the empty text set during the reset.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                int type = attachment.getFirst();//消息类型
                int second = attachment.getSecond();
                if (attachment.getFirst() == 1) {
                    showAuctionMessage(message, contentText, attachment);
                } else if (attachment.getFirst() == 2) {
                    showRoomTipMessage(contentText, attachment);
                } else if (attachment.getFirst() == 3) {
                    //礼物消息样式
                    showGiftHeaderMessage(container, contentText, giftIcon, giftNumber, (GiftAttachment) attachment);
                } else if (attachment.getFirst() == 12) {
                    showGiftBannerMessage(contentText, giftIcon, giftNumber, attachment, message);
                } else if (attachment.getFirst() == 9) {
                    //缘分匹配结果
                    showFaceResultMessage(faceContainer, container, (FaceAttachment) attachment);
                } else if (type == 16) {
                    if (second == 161) {
                        showMagicMessage(contentText, (MagicAttachment) attachment, message);
                    } else if (second == 162) {
                        showMagicAllMicMessage(contentText, (MagicAllMicAttachment) attachment, message);
                    }
                } else if (type == 8) {
                    //有关上麦，下麦的消息处理
                    if (second != 81) {
                        RoomQueueMsgAttachment queueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        if (TextUtils.isEmpty(queueMsgAttachment.handleNick)) {
                            contentText.setVisibility(GONE);
                        } else {
                            showMicDownMessage(contentText, queueMsgAttachment);
                        }
                    } else {
                        contentText.setVisibility(GONE);
                    }
                } else if (type == 18) {
                    //有关踢出房间和黑名单的消息处理
                    if (second == 181) {
                        RoomQueueMsgAttachment queueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        showRoomExitMessage(contentText, queueMsgAttachment);
                    } else if (second == 182) {
                        RoomQueueMsgAttachment queueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        showKickMessage(contentText, queueMsgAttachment);
                    }
                } else if (attachment.getFirst() == 20) {
                    //关于房间提醒的消息
                    if (attachment.getSecond() == 202) {
                        showAudioQualityMessage(contentText);
                    } else if (second == 201) {
                        showGiftEffectClosedMessage(contentText);
                    }
                } else if (attachment.getFirst() == 47) {
                    //关于缘分匹配的消息
                    if (second == 472) {
                        showFaceMessage(message, contentText);
                    } else if (second == 473) {
                        showFaceAbandonMessage(message, contentText);
                    } else if (second == 474) {
                        showFaceQuitMessage(message, contentText);
                    }
                } else if (attachment.getFirst() == 26) {
                    //关于宝箱的消息
                    showBoxMessage(second, message, contentText, container);
                } else if (attachment.getFirst() == 27) {
                    //关于ktv的消息
                    showMusicMessage(message, contentText);
                } else if (attachment.getFirst() == 51) {
                    //关于红包的消息
                    if (attachment.getSecond() == 501) {
                        showRedLuckyMessage(message, contentText);
                    } else if (attachment.getSecond() == 510) {
                        showRedLuckyWinMessage(message, contentText);
                    }
                } else if (attachment.getFirst() == 50) {
                    //关于房间警告的消息
                    showRoomTipMessage(contentText, attachment);
                } else {
                    contentText.setTextColor(Color.WHITE);
                    contentText.setText(contentText.getResources().getText(R.string.not_support_message_tip));
                }
            }
        }

        /**
         * The sender nickname falls back to "我" when the message has no extension. Any exception,
         * for example a failed cast, is swallowed, which leaves the text empty from the reset.
         */
        private void showFaceMessage(ChatRoomMessage message, TextView contentText) {
            try {
                final ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
                FaceAttachment faceAttachment = (FaceAttachment) message.getAttachment();
                String name = ext == null ? "我" : StringFilter.replaceFilterChars(ext.getSenderNick());
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan(name, new ForegroundColorSpan(whiteColor))
                        .appendSpan(" 缘分配对的数值为 " + "[" + faceAttachment.getFirstNum() + ":" + faceAttachment.getSecondNum() + ":" + faceAttachment.getThirdNum() + "]",
                                new ForegroundColorSpan(context.getResources().getColor(R.color.holo_blue)));
                contentText.setText(sb.build());
            } catch (Exception e) {
            }
        }

        /**
         * The target's nickname comes first and the operator's second; both go through
         * StringFilter and are drawn in the accent colour around white connecting words.
         */
        private void showKickMessage(TextView contentText, RoomQueueMsgAttachment queueMsgAttachment) {
            String operator = queueMsgAttachment.handleNick;
            operator = StringFilter.replaceFilterChars(operator);
            String userBeOperated = queueMsgAttachment.targetNick;
            userBeOperated = StringFilter.replaceFilterChars(userBeOperated);
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(userBeOperated, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendSpan(operator, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(whiteColor));
            contentText.setText(sb.build());
        }

        /**
         * Picks the layout from the attachment's class. MultiGiftAttachment gets the crit-gift
         * line. RoomBoxCritAttachment uses the type code: 267 gives a fixed notice, 269 a prize
         * line, and other codes leave the text empty. Every other attachment is cast to
         * RoomBoxPrizeAttachment.
         */
        private void showBoxMessage(int type, ChatRoomMessage message, TextView contentText, View container) {
            if (message.getAttachment() instanceof MultiGiftAttachment) {
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) message.getAttachment();
                GiftInfo giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                // With no gift info the method returns before setting any text, so the row keeps
                // the empty text from the reset.
                if (giftInfo == null) {
                    return;
                }

                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan("厉害了!", new ForegroundColorSpan(tipColor))
                        .appendSpan(multiGiftAttachment.getMultiGiftReceiveInfo().getNick()+" ", new ForegroundColorSpan(accentColor))
                        .appendSpan("开普通活动礼盒触发暴击", new ForegroundColorSpan(tipColor))
                        .appendSpan(" 赠送全麦 ", new ForegroundColorSpan(goldColor))
                        .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan("(价值"+giftInfo.getGoldPrice()+"金币)", new ForegroundColorSpan(tipColor))
                        .appendSpan(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(whiteColor));
                contentText.setText(sb.build());

            } else if (message.getAttachment() instanceof RoomBoxCritAttachment) {
                RoomBoxCritAttachment attachment = (RoomBoxCritAttachment) message.getAttachment();
                if (type == 267) {
                    contentText.setText("暴击活动正在进行，快来开箱子抢砸幸运礼物吧！");
                } else if (type == 269) {
                    SpanBuilder sb = new SpanBuilder(contentText)
                            .appendSpan("恭喜 ", new ForegroundColorSpan(tipColor))
                            .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(accentColor))
                            .appendSpan(" 开箱子 开出暴击礼物 ", new ForegroundColorSpan(tipColor))
                            .appendText(attachment.getPrizeName())
                            .appendSpan("，真是运气爆棚！！！", new ForegroundColorSpan(tipColor));

                    contentText.setText(sb.build());
                }
            } else {
                RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
                int backgroundResource = R.drawable.shape_room_message_bg;
                int attachmentNickColor = accentColor;
                int attachmentTipColor = tipColor;
                // The platform value picks the tier. Below 500 the default background and colours
                // stay. From 500 to 4999 it uses level_1 with a blue nickname, and from 5000 up
                // level_2 with an orange one. Example: 750 gives level_1, 5000 gives level_2. Both
                // higher tiers add horizontal text padding.
                int platformValue = attachment.getPlatformValue();
                if (platformValue >= 500 && platformValue < 5000) {
                    backgroundResource = R.drawable.new_box_level_1;
                    attachmentNickColor = 0xff6acffd;
                    attachmentTipColor = whiteColor;
                    contentText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                } else if (platformValue >= 5000) {
                    backgroundResource = R.drawable.new_box_level_2;
                    attachmentNickColor = 0xffff981f;
                    attachmentTipColor = whiteColor;
                    contentText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                }
                String detail = "(" + attachment.getPlatformValue() + ")";
                container.setBackgroundResource(backgroundResource);
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan("恭喜！", new ForegroundColorSpan(attachmentTipColor))
                        .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(attachmentNickColor))
                        .appendSpan(attachment.getBoxTypeStr(), new ForegroundColorSpan(attachmentTipColor))
                        .appendSpan(attachment.getPrizeName(), new ForegroundColorSpan(highlightColor))
                        .appendSpan(detail, new ForegroundColorSpan(highlightColor));
                // The count suffix is added only for a positive prize count, so zero or negative
                // counts show no "x".
                if (attachment.getPrizeNum() > 0) {
                    sb.appendSpan(" x" + attachment.getPrizeNum() + " ", new ForegroundColorSpan(whiteColor));
                }
                contentText.setText(sb.build());
            }
        }

        /**
         * Renders an all-mic magic line. A missing magic icon is passed as an empty URL, which
         * appendGiftImage skips, and when no explosion is flagged the suffix is an empty string,
         * which appendSpan skips.
         */
        private void showMagicAllMicMessage(TextView contentText, MagicAllMicAttachment attachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo magicInfo = attachment.getMultiMagicReceivedInfo();
            // A null received-info ends rendering with the empty text from the reset.
            if (magicInfo == null) {
                return;
            }
            MagicInfo info = MagicModel.get().getMagicInfo(magicInfo.getMagicId());
            //左边用户昵称
            String leftNick = StringFilter.replaceFilterChars(magicInfo.getNick());
            //左边爵位和等级
            NobleUtil.getResource("badge", message, message.getFromAccount());
            NobleUtil.getLevel("experUrl", message, message.getFromAccount());
            boolean needExplode = magicInfo.isNeedShowExplode();
            SpannableStringBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(leftNick, new ForegroundColorSpan(whiteColor))
                    .appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(goldColor))
                    .appendGiftImage((info == null || TextUtils.isEmpty(info.getIcon())) ? "" : info.getIcon(), giftSize, giftSize)
                    .appendSpan(needExplode ? " 并触发暴击 " : "", new ForegroundColorSpan(whiteColor))
                    .build();
            contentText.setText(sb);
        }

        /**
         * Same name fallback as the other face messages: the sender nickname through StringFilter,
         * or "我" when there is no extension.
         */
        private void showFaceAbandonMessage(ChatRoomMessage message, TextView contentText) {
            final ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
            String name = ext == null ? "我" : StringFilter.replaceFilterChars(ext.getSenderNick());
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(name, new ForegroundColorSpan(whiteColor))
                    .appendSpan(" 放弃了本次的缘分配对～",
                            new ForegroundColorSpan(context.getResources().getColor(R.color.holo_blue)));
            contentText.setText(sb.build());
        }

        /**
         * Same layout as the abandon message, but the explanatory text is in the accent colour
         * rather than the blue resource colour.
         */
        private void showFaceQuitMessage(ChatRoomMessage message, TextView contentText) {
            final ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
            String name = ext == null ? "我" : StringFilter.replaceFilterChars(ext.getSenderNick());
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(name, new ForegroundColorSpan(whiteColor))
                    .appendSpan(" 之前在本房间由于不明原因退出缘分配对，此次缘分配对使用的为上次缘分配对的数据",
                            new ForegroundColorSpan(accentColor));
            contentText.setText(sb.build());
        }

        /**
         * The target nickname comes first, then the handler nickname, both filtered through
         * StringFilter and drawn in the accent colour around tip-coloured words.
         */
        private void showMicDownMessage(TextView contentText, RoomQueueMsgAttachment queueMsgAttachment) {
            String handlePic = queueMsgAttachment.handleNick;
            handlePic = StringFilter.replaceFilterChars(handlePic);
            String targetHeadPic = queueMsgAttachment.targetNick;
            targetHeadPic = StringFilter.replaceFilterChars(targetHeadPic);
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(targetHeadPic, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 被 ", new ForegroundColorSpan(tipColor))
                    .appendSpan(handlePic, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 请下麦 ", new ForegroundColorSpan(tipColor));
            contentText.setText(sb.build());
        }

        /**
         * Same layout as showKickMessage with the room-exit wording; the target comes first, then
         * the operator.
         */
        private void showRoomExitMessage(TextView contentText, RoomQueueMsgAttachment queueMsgAttachment) {
            String operator = queueMsgAttachment.handleNick;
            operator = StringFilter.replaceFilterChars(operator);
            String userBeOperated = queueMsgAttachment.targetNick;
            userBeOperated = StringFilter.replaceFilterChars(userBeOperated);
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(userBeOperated, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendSpan(operator, new ForegroundColorSpan(accentColor))
                    .appendSpan(" 请出房间 ", new ForegroundColorSpan(whiteColor));
            contentText.setText(sb.build());
        }

        /**
         * The message's sender thanks the red-packet owner, whose nickname from the attachment is
         * drawn in #FF4D6F. Exceptions are swallowed, which leaves the text empty.
         */
        private void showRedLuckyWinMessage(ChatRoomMessage message, TextView contentText) {
            try {
                final ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
                RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
                String name = ext == null ? "我" : StringFilter.replaceFilterChars(ext.getSenderNick());
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan(name, new ForegroundColorSpan(whiteColor))
                        .appendSpan(": 恭喜发财！感谢老板",
                                new ForegroundColorSpan(whiteColor))
                        .appendSpan(attachment.getNick(), new ForegroundColorSpan(Color.parseColor("#FF4D6F")))
                        .appendSpan(" 的红包！ ", new ForegroundColorSpan(whiteColor));
                contentText.setText(sb.build());
            } catch (Exception e) {
            }
        }

        /**
         * Maps the second code to an action phrase. An unlisted code leaves the phrase empty, and
         * appendSpan then skips it. 2712 and 2711 give a system line with no user. Other codes
         * show the operator nickname, or the song owner's when that is empty. The song name
         * follows, except for 2710.
         */
        private void showMusicMessage(ChatRoomMessage message, TextView contentText) {
            MusicInfoAttachment musicInfoAttachment = (MusicInfoAttachment) message.getAttachment();
            MusicInfo musicInfo = musicInfoAttachment.getMusicInfo();
            if (musicInfo == null) {
                return;
            }
            int msgType = musicInfoAttachment.getSecond();
            String option = "";
            switch (msgType) {
                case 272:
                    option = " 删除了 ";
                    break;
                case 275:
                    option = " 置顶了 ";
                    break;
                case 279:
                    option = " 切掉了 ";
                    break;
                case 271:
                    option = " 点了一首 ";
                    break;
                case 2710:
                    option = " 演唱结束,呱唧呱唧";
                    break;
                case 2712:
                    option = " 房主或管理员开启了KTV模式";
                    break;
                case 2711:
                    option = " 房主或管理员关闭了KTV模式";
                    break;
            }
            if (msgType == 2712 || msgType == 2711) {
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan("消息：", new ForegroundColorSpan(highlightColor))
                        .appendSpan(option, new ForegroundColorSpan(tipColor));
                contentText.setText(sb.build());
            } else {
                // Only the operator nickname gets a trailing space; the user nickname fallback is
                // used as it is.
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan(TextUtils.isEmpty(musicInfo.getOperationNick()) ? musicInfo.getUserNick() : (musicInfo.getOperationNick() + " "), new ForegroundColorSpan(whiteColor))
                        .appendSpan(option, new ForegroundColorSpan(accentColor));
                if (musicInfoAttachment.getSecond() != 2710) {
                    sb.appendText(musicInfo.getMusicName());
                }
                contentText.setText(sb.build());
            }
        }

        /**
         * Shows the red-packet owner's nickname from the attachment, then the grab prompt in
         * #FF4D6F. Any exception leaves the text empty.
         */
        private void showRedLuckyMessage(ChatRoomMessage message, TextView contentText) {
            try {
                message.getChatRoomMessageExtension();
                RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan(attachment.getNick(), new ForegroundColorSpan(whiteColor))
                        .appendSpan(" 发红包啦！快抢快抢！ ", new ForegroundColorSpan(Color.parseColor("#FF4D6F")));
                contentText.setText(sb.build());
            } catch (Exception e) {
            }
        }

        /**
         * Calls getSenderNick directly on the extension, so auction messages must carry one.
         * Second code 11 announces the start; 12 announces the result; any other code is a bid
         * line built from the first rival's amount.
         */
        private void showAuctionMessage(ChatRoomMessage message, TextView contentText, CustomAttachment attachment) {
            String sendNic = message.getChatRoomMessageExtension().getSenderNick();
            AuctionAttachment auctionAttachment = (AuctionAttachment) attachment;

            if (attachment.getSecond() == 11) {
                String showStr = "房主 开启了竞拍";
                contentText.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                contentText.setText(showStr);
            } else if (attachment.getSecond() == 12) {
                // A positive curMaxUid means a winner. Both nicknames come only from the user
                // cache, so an uncached user shows as an empty string around the middle text.
                if (auctionAttachment.getAuctionInfo().getCurMaxUid() > 0) {
                    UserInfo userInfo1 = UserModel.get().getCacheUserInfoByUid(auctionAttachment.getAuctionInfo().getCurMaxUid());
                    String sendBeginNick = "";
                    if (userInfo1 != null) {
                        sendBeginNick = userInfo1.getNick();
                    }
                    // Reads the first rival's amount, so the rivals list must not be empty for
                    // this branch.
                    String sendCenterNick = " 以" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "金币拍下 ";
                    UserInfo userInfo2 = UserModel.get().getCacheUserInfoByUid(auctionAttachment.getAuctionInfo().getAuctUid());
                    String sendEndNick = "";
                    if (userInfo2 != null) {
                        sendEndNick += userInfo2.getNick();
                    }
                    String showStr = sendBeginNick + sendCenterNick + sendEndNick;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(showStr);
                    // These locals shadow the outer colour fields of the same names, which is why
                    // the white span reads MessageView.this.whiteColor explicitly.
                    ForegroundColorSpan accentColor = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                    ForegroundColorSpan whiteColor = new ForegroundColorSpan(MessageView.this.whiteColor);
                    // Spans are set by offset into the joined string. Example: a 3-character
                    // winner name and a 12-character middle part colour [0,3) with the nickname
                    // resource and [3,15) white. The owner's name at the end keeps the text colour
                    // set next.
                    spannable.setSpan(accentColor, 0, sendBeginNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这里是需要设置颜色的字符
                    spannable.setSpan(whiteColor, sendBeginNick.length(), sendBeginNick.length() + sendCenterNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这里是需要设置颜色的字符
                    contentText.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    contentText.setText(spannable);
                } else {
                    String showStr = "房主" + " 结束了竞拍，当前暂无人出价";
                    contentText.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    contentText.setText(showStr);
                }
            } else {
                // An empty sender nickname gives an empty prefix, so the span is skipped and the
                // line starts with the bid wording.
                String showStr = StringUtil.isEmpty(sendNic) ? "" : sendNic;
                String showType = showStr + " 出价" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "金币";
                SpannableStringBuilder spannable = new SpannableStringBuilder(showType);
                ForegroundColorSpan accentColor = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                if (!TextUtils.isEmpty(showStr)) {
                    spannable.setSpan(accentColor, 0, showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这里是需要设置颜色的字符
                }
                contentText.setText(spannable);
            }
        }

        /**
         * 最多支持6个字符，用 ... 代替
         */
        private void showGiftHeaderMessage(LinearLayout container, TextView contentText, ImageView giftIcon, TextView giftNumber, GiftAttachment attachment) {
            // The icon and count views are made visible before any checks, so they stay visible
            // even when rendering returns early.
            giftIcon.setVisibility(VISIBLE);
            giftNumber.setVisibility(VISIBLE);
            GiftReceiveInfo giftReceiveInfo = null;
            if (attachment != null && attachment.getGiftReceiveInfo() != null) {
                giftReceiveInfo = attachment.getGiftReceiveInfo();
            } else {
                return;
            }
            List<GiftReceiveInfo.TargetUsers> targets = giftReceiveInfo.getTargetUsers();
            if (EmptyUtils.isEmpty(targets)) {
                Log.i("MessageView", "setMsgHeaderGift fail targets is empty");
                return;
            }
            // Prefers the catalogue entry for the gift id and falls back to the gift embedded in
            // the message when the entry is missing or has no image URL. If both are null, nothing
            // is drawn.
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = giftReceiveInfo.getGift();
            }
            if (giftInfo != null) {
                // Gift lines swap the row's default container background for a bubble on the text
                // itself, padded 10dp on three sides and 5dp at the bottom.
                container.setBackgroundDrawable(null);
                container.setPadding(0, 0, 0, 0);
                contentText.setBackgroundResource(R.drawable.new_gift_msg_bg);
                contentText.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding/2);
                //获取礼物的发送者
                String nick = giftReceiveInfo.getNick();
                // Example: "abcdefgh" becomes "abcdef...". Names of six characters or fewer are
                // kept as they are.
                if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
                    nick = nick.substring(0, 6) + "...";
                }
                boolean isLuckyGift = false;
                // consumeType 4 sets isLuckyGift; such gifts never use the all-mic layout, even
                // when isSelectAll is true.
                if (giftInfo.consumeType == 4) {
                    isLuckyGift = true;
                }
                if (giftReceiveInfo.isSelectAll() && !isLuckyGift) {
                    SpanBuilder sb = new SpanBuilder(contentText)
                            .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                            .appendSpan(" 全麦打赏 ", new ForegroundColorSpan(goldColor))
                            .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize)
                            .appendSpan(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(whiteColor));
                    contentText.setText(sb.build());
                    return;
                }
                // Joins recipient nicknames with commas, each cut to six characters without an
                // ellipsis, and skips empty ones. Example: "Alice", "Bartholomew", "" gives
                // "Alice,Bartho".
                StringBuilder sb = new StringBuilder();
                int userSize = targets.size();
                for (int i = 0; i < userSize; i++) {
                    String userNick = targets.get(i).getNick();
                    if (!TextUtils.isEmpty(userNick)) {
                        if (userNick.length() > 6) {
                            userNick = userNick.substring(0, 6);
                        }
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(userNick);
                    }
                }
                // Second code 33 uses the lucky-bag wording with the gift's gold price and image,
                // and returns before the lucky-prize and plain layouts.
                if (attachment.getSecond() == 33) {
                    SpanBuilder spanBuilder = new SpanBuilder(contentText)
                            .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                            .appendSpan(" 打赏", new ForegroundColorSpan(goldColor))
                            .appendSpan(" 一个福袋", new ForegroundColorSpan(whiteColor))
                            .appendSpan(" 给", new ForegroundColorSpan(tipColor))
                            .appendSpan(sb.toString(), new ForegroundColorSpan(whiteColor))
                            .appendSpan(", 爆出了价值", new ForegroundColorSpan(tipColor))
                            .appendSpan(giftInfo.getGoldPrice()+"金币", new ForegroundColorSpan(whiteColor))
                            .appendSpan("的礼物", new ForegroundColorSpan(tipColor))
                            .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize);
                    contentText.setText(spanBuilder.build());
                    return;
                }
                // Only the first target's first received gift is read. If the prize catalogue has
                // no entry for its id, control falls through to the plain layout below.
                List<GiftReceiveInfo.ReceiveGift> receiverGifts = targets.get(0).getReceiveGifts();
                if (isLuckyGift && !EmptyUtils.isEmpty(receiverGifts)) { // 幸运礼物中奖
                    int giftId = receiverGifts.get(0).receiveGiftId;
                    int giftCount = receiverGifts.get(0).receiveGiftCount;
                    GiftInfo giftPrizeInfo = GiftModel.get().getGiftPrizeInfoById(giftId);
                    if (giftPrizeInfo != null) {
                        SpanBuilder spanBuilder = new SpanBuilder(contentText)
                                .appendSpan(nick, new ForegroundColorSpan(goldColor))
                                .appendSpan(" 送出了 ", new ForegroundColorSpan(whiteColor))
                                .appendGiftImage(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                                .appendSpan(" 给", new ForegroundColorSpan(whiteColor))
                                .appendSpan(sb.toString() + ", ", new ForegroundColorSpan(goldColor))
                                .appendSpan("开出了" + giftPrizeInfo.getGiftName(), new ForegroundColorSpan(whiteColor))
                                .appendGiftImage(giftPrizeInfo.getGiftUrl(), giftSize, giftSize)
                                .appendSpan("(x" + giftCount + ")", new ForegroundColorSpan(whiteColor))
                                .appendSpan(" 价值" + giftPrizeInfo.getGoldPrice(), new ForegroundColorSpan(whiteColor));
                        if (giftCount > 1) {
                            spanBuilder.appendSpan("(x" + giftCount + ")", new ForegroundColorSpan(whiteColor));
                        }
                        spanBuilder.appendText("金币");
                        contentText.setText(spanBuilder.build());

                        return;
                    }
                }
                // Default layout: sender, action word, joined recipients, gift image at giftSize
                // and the count from the receive info.
                SpanBuilder spanBuilder = new SpanBuilder(contentText)
                        .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                        .appendSpan(" 打赏 ", new ForegroundColorSpan(goldColor))
                        .appendSpan(sb.toString(), new ForegroundColorSpan(whiteColor))
                        .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(whiteColor));

                contentText.setText(spanBuilder.build());
            }
        }

        /**
         * Result messages replace the normal row: the main container is hidden and the face
         * container is rebuilt with one child layout per result entry.
         */
        private void showFaceResultMessage(LinearLayout faceContainer, LinearLayout container, FaceAttachment attachment) {
            faceContainer.removeAllViews();
            faceContainer.setVisibility(VISIBLE);
            container.setVisibility(GONE);
            List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
            //展示缘分结果数据
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo info = faceReceiveInfos.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
                // Entries with no result indexes, or whose face id is not in DynamicFaceModel, add
                // nothing to the face container.
                if (info.getResultIndexes().size() > 0 && faceInfo != null) {
                    //缘分数据主体：昵称在前，后面跟随结果图片
                    LinearLayout itemLayout = new LinearLayout(context);
                    // One result index lays the nickname and image side by side; several stack the
                    // nickname above the row of images.
                    itemLayout.setOrientation(info.getResultIndexes().size() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    itemLayout.setLayoutParams(lp);
                    faceContainer.addView(itemLayout);

                    //组装名字item
                    TextView nickTextView = new TextView(context);
                    nickTextView.setTextColor(whiteColor);
                    StringUtil.isEmpty(info.getNick());
                    int padding = DensityUtil.dpToPx(context, 5);

                    String nickStr = info.getNick() + " 出 ";
                    SpannableStringBuilder messageStr = new SpannableStringBuilder(nickStr);
                    ForegroundColorSpan nickColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_11_transparent_54));

                    // Only the nickname part is coloured, so a null nickname, which concatenates
                    // as "null", gets no span.
                    if (info.getNick() != null)
                        messageStr.setSpan(nickColorSpan, 0, info.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这里是需要设置颜色的字符

                    nickTextView.setTextSize(12);
                    nickTextView.setText(messageStr);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    nickTextView.setLayoutParams(llp);
                    itemLayout.addView(nickTextView);

                    List<Integer> resultIndexes = info.getResultIndexes();

                    LinearLayout viewGroup = new LinearLayout(context);
                    viewGroup.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.gravity = Gravity.CENTER_VERTICAL;
                    viewGroup.setLayoutParams(lp);
                    for (Integer index : resultIndexes) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 30.0), UIUtil.dip2px(context, 30.0));
                        llp1.gravity = Gravity.CENTER_VERTICAL;

                        // Face id 17 with several results uses smaller 22dp cropped images with
                        // margins; face id 23 aligns each image to the start. Every other case
                        // keeps the 30dp centre-inside default.
                        if (faceInfo.getId() == 17 && resultIndexes.size() > 1) {
                            //多个结果时缩小并裁剪
                            llp1 = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 22.0), UIUtil.dip2px(context, 22.0));
                            llp1.setMargins(0, padding, padding, padding);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (faceInfo.getId() == 23) {
                            //靠左显示结果
                            imageView.setScaleType(ImageView.ScaleType.FIT_START);
                            llp1.setMargins(0, padding, 0, padding);
                        }
                        imageView.setLayoutParams(llp1);
                        // Loads each result image from the face's path for that index; the image
                        // views are created fresh on every bind.
                        ImageLoader.loadImageNoAnimation(context, faceInfo.getFacePath(index), imageView);
                        viewGroup.addView(imageView);
                    }
                    itemLayout.addView(viewGroup);
                }
            }
        }

        /**
         * Handles category 12 by attachment class. MultiGiftAttachment uses the same all-mic line
         * as the gift header. MultiLuckyGiftAttachment takes the first entry's sender, then adds
         * one segment per entry. Any other class leaves the text empty.
         */
        private void showGiftBannerMessage(TextView contentText, ImageView giftIcon, TextView giftNumber,
                                           CustomAttachment attachment, ChatRoomMessage message) {
            giftIcon.setVisibility(VISIBLE);
            giftNumber.setVisibility(VISIBLE);
            Logger2.d(attachment.toString());
            if (attachment instanceof MultiGiftAttachment) {
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                }
                // With no catalogue entry and no embedded gift, no text is set for this message.
                if (giftInfo != null) {
                    String nick = multiGiftAttachment.getMultiGiftReceiveInfo().getNick();
                    if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
                        nick = nick.substring(0, 6) + "...";
                    }
                    SpanBuilder sb = new SpanBuilder(contentText)
                            .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                            .appendSpan(" 全麦打赏 ", new ForegroundColorSpan(goldColor))
                            .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize)
                            .appendSpan(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(whiteColor));
                    contentText.setText(sb.build());
                }

            } else if (attachment instanceof MultiLuckyGiftAttachment) {
                MultiLuckyGiftAttachment attach = (MultiLuckyGiftAttachment) attachment;
                List<MultiLuckyGiftReceiveInfo> list = attach.getMultiLuckyGiftReceiveInfos();
                // Reads the sender from the first entry, so the list must not be empty here.
                String nick = list.get(0).getNick();
                if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
                    nick = nick.substring(0, 6) + "...";
                }
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                        .appendSpan(" 全麦打赏 ", new ForegroundColorSpan(goldColor))
                        .appendSpan(" 一个福袋", new ForegroundColorSpan(whiteColor))
                        .appendSpan(", 爆出了 ", new ForegroundColorSpan(tipColor));
                // Each entry resolves its gift the same way as the header: catalogue first, then
                // the embedded gift. Entries that resolve to nothing are skipped, while the header
                // words are already in the builder.
                for (MultiLuckyGiftReceiveInfo info : list) {
                    Logger2.d(info.toString());
                    String targetNick = info.getTargetNick();
                    if (!TextUtils.isEmpty(targetNick) && targetNick.length() > 6) {
                        targetNick = targetNick.substring(0, 6) + "...";
                    }
                    GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
                    if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                        giftInfo = info.getGiftInfo();
                    }
                    if (giftInfo != null) {
                        sb.appendSpan("价值", new ForegroundColorSpan(tipColor))
                                .appendSpan(giftInfo.getGoldPrice()+"金币", new ForegroundColorSpan(whiteColor))
                                .appendSpan("的礼物", new ForegroundColorSpan(tipColor))
                                .appendGiftImage(giftInfo.getGiftUrl(), giftSize, giftSize)
                                .appendSpan("给", new ForegroundColorSpan(tipColor))
                                .appendSpan(targetNick, new ForegroundColorSpan(whiteColor))
                                .appendSpan(";", new ForegroundColorSpan(tipColor));
                    }
                }

                contentText.setText(sb.build());
            }
        }

        /**
         * Text is set only when a current room exists and its audio quality is 2; otherwise the
         * row keeps the empty text from the reset.
         */
        private void showAudioQualityMessage(TextView contentText) {
            if (com.priderex.xchat_android_core.manager.AvRoomDataManager.get().mCurrentRoomInfo != null
                    && com.priderex.xchat_android_core.manager.AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                String content = " 管理员开启高音质模式 ";
                SpanBuilder sb = new SpanBuilder(contentText)
                        .appendSpan("消息：", new ForegroundColorSpan(highlightColor))
                        .appendSpan(content, new ForegroundColorSpan(tipColor));
                contentText.setText(sb.build());
            }
        }

        /**
         * Serves both category 2 and category 50, switching on the second code only. Codes 21 and
         * 22 cast to RoomTipAttachment, and the 50x codes cast to RoomQueueMsgAttachment. An
         * unlisted code yields an empty builder and so empty text.
         */
        private void showRoomTipMessage(TextView contentText, CustomAttachment attachment) {
            SpanBuilder sb = new SpanBuilder(contentText);
            switch (attachment.getSecond()) {
                case 21:
                    RoomTipAttachment roomTipAttachment = (RoomTipAttachment) attachment;
                    // The fallback is a single space, not an empty string, so appendSpan still
                    // adds it and the wording keeps its position.
                    String nick = " ";
                    if (!StringUtil.isEmpty(roomTipAttachment.getNick())) {
                        nick = roomTipAttachment.getNick();
                    }
                    sb.appendSpan(nick, new ForegroundColorSpan(accentColor));
                    sb.appendSpan(" 分享了房间", new ForegroundColorSpan(accentColor));
                    break;
                case 22:
                    RoomTipAttachment followAttachment = (RoomTipAttachment) attachment;
                    String followerNick = " ";
                    if (!StringUtil.isEmpty(followAttachment.getNick())) {
                        followerNick = followAttachment.getNick();
                    }
                    sb.appendSpan(followerNick, new ForegroundColorSpan(accentColor));
                    sb.appendSpan(" 关注了房主", new ForegroundColorSpan(accentColor));
                    break;
                case 505:
                    // Builds the mic label from the attachment's position number followed by "号麦";
                    // the lock and mute cases below build theirs the same way.
                    String kickedMic = ((RoomQueueMsgAttachment) attachment).micPosition + "号麦";
                    sb.appendSpan("系统检测" + kickedMic + "涉嫌违规，予以踢下麦警告", new ForegroundColorSpan(accentColor));
                    break;
                case 507:
                    sb.appendSpan("系统检测涉嫌违规，用户" + ((RoomQueueMsgAttachment) attachment).targetNick + "被予以踢出房间处罚", new ForegroundColorSpan(accentColor));
                    break;
                case 503:
                    String lockedMic = ((RoomQueueMsgAttachment) attachment).micPosition + "号麦";
                    sb.appendSpan("系统检测" + lockedMic + "涉嫌违规，予以锁麦警告", new ForegroundColorSpan(accentColor));
                    break;
                case 504:
                    String mutedMic = ((RoomQueueMsgAttachment) attachment).micPosition + "号麦";
                    sb.appendSpan("系统检测" + mutedMic + "涉嫌违规，予以闭麦警告", new ForegroundColorSpan(accentColor));
                    break;
                case 502:
                    sb.appendSpan("系统检测涉嫌违规，予以解除房间上锁警告", new ForegroundColorSpan(accentColor));
                    break;
                case 506:
                    sb.appendSpan("系统检测涉嫌违规，用户" + ((RoomQueueMsgAttachment) attachment).targetNick + "被予以拉黑处罚", new ForegroundColorSpan(accentColor));
                    break;
            }
            contentText.setText(sb.build());

        }

        private void showEnterRoomMessage(ChatRoomMessage message, TextView contentText) {
            //用户进入房间通知
            Map<String, Object> map = message.getRemoteExtension();

            int fromType = 0;
            String fromName = "";
            if (map != null) {
                // A missing "fromType" keeps the default of 0. "workAuthor" is used only in the
                // fromType 1 layout.
                if (map.get("fromType") != null) {
                    // The cast needs the stored value to be an Integer; another boxed number type
                    // would fail here.
                    fromType = (int) map.get("fromType");
                }
                fromName = (String) map.get("workAuthor");
            }

            // Only member-entry notifications produce text; other notification types keep the
            // empty text from the reset. The nickname is the first target nickname, or empty.
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            String nick = "";
            if (attachment.getTargetNicks() != null && attachment.getTargetNicks().size() > 0) {
                nick = attachment.getTargetNicks().get(0);
                nick = StringFilter.replaceFilterChars(nick);
            }
            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                NobleUtil.getLevel("experUrl", message);
                String carNameStr = NobleUtil.getCarName("carName", message);
                boolean userIsNew = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);

                String name = "";
                // A non-empty car name is wrapped in double quotes and introduced by " 驾着 "; when
                // it is empty, both the joining word and the name are skipped.
                if(!TextUtils.isEmpty(carNameStr)){
                    name = "\""+ carNameStr +"\"";
                }
                SpanBuilder sb;
                // fromType 1 adds a line naming workAuthor and shows no new-user icon; every other
                // value puts the 15dp new-user icon first when the user is flagged new.
                if(fromType==1){
                    sb = new SpanBuilder(contentText)
                            .appendSpan(nick, new ForegroundColorSpan(accentColor))
                            .appendSpan("伴着", new ForegroundColorSpan(tipColor))
                            .appendSpan(fromName, new ForegroundColorSpan(accentColor))
                            .appendSpan("的声浪岛好声音", new ForegroundColorSpan(tipColor))
                            .appendText(TextUtils.isEmpty(name) ? "" : " 驾着 ")
                            .appendSpan(name,new ForegroundColorSpan(accentColor))
                            .appendSpan(" 进入了房间", new ForegroundColorSpan(tipColor));
                }else {
                    int padding = DensityUtil.dpToPx(MessageView.this.context, 15);
                    sb = new SpanBuilder(contentText)
                            .appendImage(userIsNew ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, padding, padding)
                            .appendSpan(nick, new ForegroundColorSpan(accentColor))
                            .appendText(TextUtils.isEmpty(name) ? "" : " 驾着 ")
                            .appendSpan(name,new ForegroundColorSpan(accentColor))
                            .appendSpan(" 进入了房间", new ForegroundColorSpan(tipColor));
                }
                contentText.setText(sb.build());
            }
        }

        /**
         * Builds a chat line: icons, nameplate, level, the display name in tip colour, then the
         * message after a full-width colon.
         */
        private void showTextMessage(ChatRoomMessage message, TextView contentText) {
            final ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();

            String expResource = NobleUtil.getLevel("experUrl", message);
            String badgeResource = NobleUtil.getNameplate("nameplate", message);
            boolean isOfficial = NobleUtil.getIsOfficial(message);
            boolean userIsNew = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            List<String> icon = NobleUtil.getUserTagList(message);

            // Name resolution order: the extension's sender nickname, replaced by the remote
            // "roomNickName" whenever a remote map exists (null if that key is absent), then back
            // to the sender nickname if still null, and finally "我" for the current user's own
            // messages.
            String name = ext == null ? null : ext.getSenderNick();
            Map<String, Object> map = message.getRemoteExtension();
            if (map != null) {
                name = (String) map.get("roomNickName");
            }
            if(name == null && ext != null){
                name = ext.getSenderNick();
            }
            // Compares the sender account with the current uid as a string; a match always shows
            // "我", whatever the nickname.
            if (message.getFromAccount().equals(String.valueOf(CurrentIds.getCurrentUid3()))) {
                name = "我";
            }

            int padding = DensityUtil.dpToPx(MessageView.this.context, 15);
            // The official icon is 15dp wide and badgeHeight tall. Official senders skip the
            // new-user icon and tag images; others get both when present.
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendImage(isOfficial ? context.getResources().getDrawable(R.drawable.ic_official) : null, padding, badgeHeight);
            if (!isOfficial) {
                Drawable newUser = userIsNew ? context.getResources().getDrawable(R.drawable.ic_new_user) : null;
                sb.appendImage(newUser, padding, padding);
                if (icon != null && icon.size() > 0) {
                    for (String url : icon) {
                        sb.appendTag(url, badgeHeight);
                    }
                }
            }
            // Empty nameplate or level URLs are skipped by appendGiftImage, so senders without
            // them show no placeholder.
            sb.appendGiftImage(badgeResource, badgeWidth, badgeHeight)
                    .appendGiftImage(expResource, badgeWidth, badgeHeight)
                    .appendSpan(!TextUtils.isEmpty(name) ? StringFilter.replaceFilterChars(name) : "我", new ForegroundColorSpan(tipColor))
                    .appendText("：" + message.getContent());
            contentText.setText(sb.build());
        }

        /**
         * Same pattern as the all-mic magic line, with both sender and target nicknames filtered
         * and the target placed between " 给 " and the action word.
         */
        private void showMagicMessage(TextView contentText, MagicAttachment magicAttachment, ChatRoomMessage message) {
            MagicReceivedInfo magicInfo = magicAttachment.getMagicReceivedInfo();
            if (magicInfo == null) {
                return;
            }
            MagicInfo info = MagicModel.get().getMagicInfo(magicInfo.getMagicId());
            boolean needExplode = magicInfo.isNeedShowExplodeEffect();
            //左边用户昵称
            String leftNick = magicInfo.getNick();
            leftNick = StringFilter.replaceFilterChars(leftNick);
            //右边用户昵称
            String rightNick = magicInfo.getTargetNick();
            rightNick = StringFilter.replaceFilterChars(rightNick);
            //左边爵位和等级
            NobleUtil.getResource("badge", message,message.getFromAccount());
            //右边爵位和等级
            NobleUtil.getResource("badge", message, String.valueOf(magicInfo.getTargetUid()));
            //左边等级
            NobleUtil.getLevel("experUrl", message,message.getFromAccount());
            //右边等级
            NobleUtil.getLevel("experUrl", message, String.valueOf(magicInfo.getTargetUid()));

            SpannableStringBuilder sb = new SpanBuilder(contentText)
                    .appendSpan(leftNick, new ForegroundColorSpan(whiteColor))
                    .appendSpan(" 给 ", new ForegroundColorSpan(tipColor))
                    .appendSpan(rightNick, new ForegroundColorSpan(whiteColor))
                    .appendSpan(" 施魔法 ", new ForegroundColorSpan(goldColor))
                    .appendGiftImage((info == null || TextUtils.isEmpty(info.getIcon())) ? "" : info.getIcon(), giftSize, giftSize)
                    .appendSpan(needExplode ? " 并触发暴击 " : "", new ForegroundColorSpan(whiteColor))
                    .build();
            contentText.setText(sb);
        }

        /**
         * The inline more-button icon is given bounds of 44x44 in raw pixels, not converted from
         * dp, so its size on screen depends on screen density.
         */
        private void showGiftEffectClosedMessage(TextView contentText) {
            String content = " 管理员已关闭房间内礼物特效，点击底部更多“";
            SpanBuilder sb = new SpanBuilder(contentText)
                    .appendSpan("消息：", new ForegroundColorSpan(highlightColor))
                    .appendSpan(content, new ForegroundColorSpan(tipColor))
                    .appendImage(context.getResources().getDrawable(R.drawable.new_room_more), 44, 44)
                    .appendSpan("”可开启", new ForegroundColorSpan(tipColor));
            contentText.setText(sb.build());
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // The position indexes straight into the shared list, which is why every change to
            // `messages` must be followed by a matching notify call.
            bindMessage(holder, data.get(position));
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Every message type uses the same row layout; the renderers differ only in how they
            // fill and show its views.
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }

        /**
         * Stores the caller's list reference itself, so changes made through MessageView.messages
         * are what the adapter shows after a notify.
         */
        public void setData(List<ChatRoomMessage> data) {
            this.data = data;
        }

        public List<ChatRoomMessage> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The tag was set to the row's message during binding. Tip messages ignore taps. Other
         * types resolve a user id; if it ends up empty or null, nothing is posted.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage message = (ChatRoomMessage) v.getTag();
            message.getAttachment();
            if (message.getMsgType() == MsgTypeEnum.tip) {
                return;
            }
            clickedUid = null;
            if (message.getMsgType() == MsgTypeEnum.text) {
                // Text and notification messages both use the sender account as the user to show.
                clickedUid = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                clickedUid = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                // Gift categories read the sender uid from their receive info; uids are turned
                // into strings by concatenating with "".
                if (attachment.getFirst() == 3) {
                    clickedUid = ((GiftAttachment) attachment).getGiftReceiveInfo().getUid() + "";
                } else if (attachment.getFirst() == 12) {
                    if (attachment instanceof MultiGiftAttachment) {
                        clickedUid = ((MultiGiftAttachment) attachment).getMultiGiftReceiveInfo().getUid() + "";
                    } else if (attachment instanceof MultiLuckyGiftAttachment) {
                        MultiLuckyGiftAttachment attach = (MultiLuckyGiftAttachment) attachment;
                        List<MultiLuckyGiftReceiveInfo> list = attach.getMultiLuckyGiftReceiveInfos();
                        // The lucky multi-gift case takes the uid from the first entry, matching
                        // the sender the banner showed.
                        clickedUid = list.get(0).getUid() + "";
                    }
                } else if (attachment.getFirst() == 26) {
                    if (attachment instanceof MultiGiftAttachment) {
                        clickedUid = ((MultiGiftAttachment) attachment).getMultiGiftReceiveInfo().getUid() + "";
                    } else if (attachment instanceof RoomBoxPrizeAttachment) {
                        clickedUid = ((RoomBoxPrizeAttachment) attachment).getUid() + "";
                    }
                } else if (attachment.getFirst() == 2) {
                    clickedUid = ((RoomTipAttachment) attachment).getUid() + "";
                }else if(attachment.getFirst()==51){
                    // A red-packet announcement (second code 501) opens the lucky money dialog
                    // with its attachment and returns without posting a user-info event.
                    if(attachment.getSecond() == 501){
                        RxBus.getInstance().post(new ShowRoomLuckyMoneyDialog((RedLuckyMoneyAttachment)message.getAttachment()));
                        return;
                    }else if(attachment.getSecond() == 510){
                        clickedUid = ((RedLuckyMoneyAttachment) attachment).getUid()+"";
                    }
                }
            }
            if (TextUtils.isEmpty(clickedUid)) {
                return;
            }
            // Posts the resolved uid with the fixed second argument -2.
            RxBus.getInstance().post(new ShowUserInfoDialog(clickedUid, -2));
        }

        /**
         * Caches the row's child views once per inflated layout, so binding does no view lookups.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView contentText;
            private ImageView giftIcon;
            private TextView giftNumber;
            //缘分配对内容
            private LinearLayout faceContainer;

            public MessageViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.msg_container);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
                giftNumber = (TextView) itemView.findViewById(R.id.tv_gift_number);
                faceContainer = (LinearLayout) itemView.findViewById(R.id.face_container);
            }
        }

    }

    /**
     * Subscription to the room's message stream; a new one is created on every attach and disposed
     * on detach.
     */
    private Disposable messageDisposable;

    /**
     * Reloads from the room's stored messages each time the view is attached. The list is refilled
     * in place rather than replaced, so the adapter keeps the same reference; then it jumps to the
     * end and subscribes for new messages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化数据
        List<ChatRoomMessage> data = AvRoomDataManager.get().getChatRoomMessages();
        // Clearing first means re-attaching never duplicates messages; the stored list's elements
        // are copied into `messages`, not shared as a list.
        messages.clear();
        if (!ListUtils.isEmpty(data)) {
            messages.addAll(data);
        }
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(adapter.getItemCount() - 1);

        messageDisposable = AvRoomDataManager.get().getChatRoomMsgProcessor().subscribe(new Consumer<ChatRoomMessage>() {
            @Override
            public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                onNewMessage(chatRoomMessage);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes before calling super so no message arrives for a detached view; a later attach
        // subscribes again.
        messageDisposable.dispose();

        super.onDetachedFromWindow();
    }

    /**
     * Stores the listener in giftDialogListener.
     */
    public void setGiftDialogBtnClickListener(GiftDialog.SendGiftListener giftDialogListener) {
        this.giftDialogListener = giftDialogListener;
    }

    /**
     * Accumulates styled pieces into one SpannableStringBuilder. Every append ignores empty or
     * null input, so callers can pass optional parts without checks. Each image takes a single "-"
     * placeholder character covered by its span.
     */
    public static class SpanBuilder {
        private TextView textView;
        private SpannableStringBuilder builder = new SpannableStringBuilder();

        public SpanBuilder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Sets the bounds on the drawable passed in, then covers one placeholder character with a
         * DrawableSpan; a null drawable adds nothing.
         */
        public SpanBuilder appendImage(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }
            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append("-");
            // INCLUSIVE_EXCLUSIVE spans grow when text is inserted at their start but not at their
            // end, so text appended later is not covered.
            builder.setSpan(new DrawableSpan(drawable), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return this;
        }

        /**
         * Adds text with no span, so it takes the text view's current colour.
         */
        public SpanBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * The span covers exactly the range just appended. Example: with "ab" already built,
         * appending "cd" sets the span on [2,4).
         */
        public SpanBuilder appendSpan(CharSequence text, Object span) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Covers one placeholder character with a GlideImageSpan that starts as a transparent
         * drawable and is given the text view, URL and size.
         */
        public SpanBuilder appendTag(String url, int boundSize) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            int start = builder.length();
            builder.append("-");
            GlideImageSpan span = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, url, boundSize);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the internal builder, not a copy, so anything appended after build also shows up
         * in the returned text.
         */
        public android.text.SpannableStringBuilder build() {
            return builder;
        }

        /**
         * Like appendTag but with a DrawableSpan given separate width and height; an empty URL
         * adds nothing, which is how the renderers leave out missing icons.
         */
        public SpanBuilder appendGiftImage(String url, int sizeW, int sizeH) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            int start = builder.length();
            builder.append("-");
            DrawableSpan span = new DrawableSpan(new ColorDrawable(Color.TRANSPARENT), textView, url, sizeW, sizeH);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}

/*
 * The room's bottom control bar. It inflates its layout and routes taps on its buttons to numbered
 * `perform*` methods of a `MenuAction` listener. Three show methods switch which controls are
 * visible. While attached to a window it listens on the default EventBus for unread-count events
 * and swaps the private-message icon to match.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.report.MenuAction;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间底部view
 */
public class BottomView extends RelativeLayout implements View.OnClickListener {

    private ImageView micIcon;
    private LinearLayout sendMsgLayout;
    private ImageView faceIcon;
    private ImageView giftIcon;
    private View moreView;
    private ImageView remoteMicIcon;
    /**
     * Set from outside through `setBottomViewListener`. While it is null, every tap is ignored
     * rather than failing.
     */
    private MenuAction bottomViewListener;
    private ImageView messageIcon;
    private LinearLayout faceLayout;
    private LinearLayout micLayout;
    private TextView chatText;


    /**
     * Two-argument constructor, so the view can be created from XML. All child lookups happen in
     * `initView` before any other method can run.
     */
    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // `inflate` with `this` as root attaches the layout's children here, so the `findViewById`
        // calls below find them on this view.
        inflate(getContext(), R.layout.layout_bottom_view, this);
        chatText = (TextView) findViewById(R.id.tv_chat);
        micIcon = (ImageView) findViewById(R.id.icon_room_open_mic);
        sendMsgLayout = (LinearLayout) findViewById(R.id.icon_room_send_msg);
        faceIcon = (ImageView) findViewById(R.id.icon_room_face);
        giftIcon = (ImageView) findViewById(R.id.icon_room_send_gift);
        moreView = findViewById(R.id.icon_more);
        remoteMicIcon = (ImageView) findViewById(R.id.icon_room_open_remote_mic);
        faceLayout = (LinearLayout) findViewById(R.id.room_face_layout);
        micLayout = (LinearLayout) findViewById(R.id.room_mic_layout);
        messageIcon = findViewById(R.id.iv_room_message);

        micIcon.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        moreView.setOnClickListener(this);
        remoteMicIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        chatText.setOnClickListener(this);

        // Runs after the click wiring above. It removes the mic icon's listener again, so the mic
        // button stays inert until `setMicBtnEnable(true)` is called.
        setMicBtnEnable(false);
        setMicBtnOpen(false);
    }

    /**
     * Chat-only mode: hides the face and mic layouts and the send-message layout, and shows only
     * the chat text, which also triggers `performSeventh`.
     */
    public void showChatOnly() {
        faceLayout.setVisibility(GONE);
        micLayout.setVisibility(GONE);
        chatText.setVisibility(VISIBLE);
        sendMsgLayout.setVisibility(GONE);
    }

    /**
     * Switches only the two layouts, the chat text and the send-message layout. Icons hidden
     * individually by `showMoreControls` keep their own visibility.
     */
    public void showAllControls() {
        faceLayout.setVisibility(VISIBLE);
        micLayout.setVisibility(VISIBLE);
        chatText.setVisibility(GONE);
        sendMsgLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides the individual icons as well as their layouts, leaving only the more button and the
     * remote-mic icon visible.
     */
    public void showMoreControls() {
        chatText.setVisibility(GONE);
        micIcon.setVisibility(GONE);
        sendMsgLayout.setVisibility(GONE);
        faceIcon.setVisibility(GONE);
        giftIcon.setVisibility(GONE);
        moreView.setVisibility(VISIBLE);
        remoteMicIcon.setVisibility(VISIBLE);
        faceLayout.setVisibility(GONE);
        micLayout.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with unregistration in `onDetachedFromWindow`, so events only
        // arrive while the view is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * 检测消息列表是否还有未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        // Delivered on the main thread because of `ThreadMode.MAIN`, so the icon can be changed
        // directly.
        setRoomMessageUnread(event.getCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        // Each case forwards to one listener method: open mic to second, remote mic to third,
        // message to fourth, gift to fifth, face to sixth, more to first, and chat text or
        // send-message to seventh.
        switch (v.getId()) { //控件点击
            case R.id.icon_room_open_mic:
                if (bottomViewListener != null) {
                    bottomViewListener.performSecond();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                if (bottomViewListener != null) {
                    bottomViewListener.performThird();
                }
                break;
            case R.id.iv_room_message:
                if (bottomViewListener != null) {
                    // Resets the icon to its no-unread image before opening messages, but only
                    // when a listener is set.
                    messageIcon.setImageResource(R.drawable.new_room_private_chat);
                    bottomViewListener.performFourth();
                }
                break;
            case R.id.icon_room_face:
                if (bottomViewListener != null) {
                    bottomViewListener.performSixth();
                }
                break;
            case R.id.icon_room_send_gift:
                if (bottomViewListener != null) {
                    bottomViewListener.performFifth();
                }
                break;
            case R.id.icon_more:
                if (bottomViewListener != null) {
                    bottomViewListener.performFirst();
                }
                break;
            // Both the chat text and the send-message layout fall through to the same action.
            case R.id.tv_chat:
            case R.id.icon_room_send_msg:
                if (bottomViewListener != null) {
                    bottomViewListener.performSeventh();
                }
                break;
        }
    }

    public void setBottomViewListener(MenuAction bottomViewListener) {
        this.bottomViewListener = bottomViewListener;
    }

    /**
     * Toggles both clickability and the listener, so a disabled mic button neither reacts nor
     * consumes the click through this view.
     */
    public void setMicBtnEnable(boolean enable) {
        if (enable) {
            micIcon.setClickable(true);
            micIcon.setOnClickListener(this);
        } else {
            micIcon.setClickable(false);
            micIcon.setOnClickListener(null);
        }
    }

    /**
     * Changes only the image. Whether the button responds is controlled separately by
     * `setMicBtnEnable`.
     */
    public void setMicBtnOpen(boolean open) {
        if (open) {
            micIcon.setImageResource(R.drawable.new_room_open_mic);
        } else {
            micIcon.setImageResource(R.drawable.new_room_close_mic);
        }
    }

    public void setRemoteMuteOpen(boolean open) {
        if (open) {
            remoteMicIcon.setImageResource(R.drawable.new_room_open_voice);
        } else {
            remoteMicIcon.setImageResource(R.drawable.new_room_close_voice);
        }
    }

    /**
     * Any count above zero shows the unread image. Zero or a negative count shows the plain one.
     */
    public void setRoomMessageUnread(int count) {
        if (count > 0) {
            messageIcon.setImageResource(R.drawable.new_room_private_chat2);
        } else {
            messageIcon.setImageResource(R.drawable.new_room_private_chat);
        }
    }
}

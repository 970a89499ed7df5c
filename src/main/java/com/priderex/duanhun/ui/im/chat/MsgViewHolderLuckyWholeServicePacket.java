/*
 * Shows a server-wide red lucky money message with the sender's nick and a status line. The
 * message counts as valid for 30 minutes after its timestamp. While it is valid, a tap queues the
 * attachment on MainActivity.redLuckyMoneyList and opens the sender's room. Validity is computed
 * again on each call, so the label and background reflect the time of binding while the click
 * checks the time of the tap.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLuckyWholeServicePacket extends MsgViewHolderBase implements View.OnClickListener {
    private TextView text;
    private TextView text2;
    private ImageView imageViewStatus;
    private LinearLayout container;

    public MsgViewHolderLuckyWholeServicePacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
        text.setText(attachment.getNick());
        // A valid message asks the user to enter the room to claim it, and an expired one is
        // marked invalid.
        if (isEffectivity()) {
            text2.setText(R.string.click_in_room_get);
        } else {
            text2.setText(R.string.lucky_money_invalid);
        }
        container.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {
        text = (TextView) findViewById(R.id.tip_text);
        text2 = (TextView) findViewById(R.id.tip_text2);
        imageViewStatus = (ImageView) findViewById(R.id.iv_status);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    public void onClick(View view) {
        // Requires MainActivity.resumed as well as validity. Either one being false makes the tap
        // do nothing.
        if (isEffectivity() && MainActivity.resumed) {
            // The attachment is added to MainActivity's shared static list before the room is
            // launched.
            MainActivity.redLuckyMoneyList.add((RedLuckyMoneyAttachment) message.getAttachment());
            AVRoomActivity.launchWithUid(context, ((RedLuckyMoneyAttachment) message.getAttachment()).getRoomUid());
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_whole_service_luck_money;
    }

    /**
     * Only the left-side bubble changes with validity; the right side keeps the base background.
     */
    @Override
    protected int leftBackground() {
        if (isEffectivity()) {
            return R.drawable.lucky_message_item_effectivity_selector;
        }
        return R.drawable.lucky_message_item_invalid_selector;
    }

    /**
     * 30分钟内有效
     */
    private boolean isEffectivity() {
        RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
        // Thirty minutes is 1,800,000 ms. A message with timestamp T is valid at T + 1,799,999 and
        // invalid from T + 1,800,000 on.
        return System.currentTimeMillis() - attachment.getTimestamp() < 30 * 60 * 1000;
    }
}

/*
 * Shows a lucky-packet chat message as a gold coin amount read from its LuckyAttachment. A tap
 * opens the gold bag record page in the in-app web view. The bubble backgrounds on both sides are
 * replaced with the lucky-message selectors.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLuckyPacket extends MsgViewHolderBase implements View.OnClickListener {
    private TextView text;
    private LinearLayout container;

    public MsgViewHolderLuckyPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        LuckyAttachment attachment = (LuckyAttachment) message.getAttachment();
        // The amount from getGlodNum is followed by the word for gold coins. For example, 50 is
        // shown as "50金币".
        text.setText(attachment.getGlodNum() + "金币");
        // Clicks go to onClick, which opens the same record page whatever the amount is.
        container.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {
        text = (TextView) findViewById(R.id.tip_text);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    public void onClick(View view) {
        CommonWebViewActivity.start(context, UriProvider.getGoldBagRecordUrl());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_luck_money;
    }

    /**
     * Overrides the bubble drawable for messages on the right side; leftBackground below does the
     * same for the left side.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.lucky_message_item_right_selector;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.lucky_message_item_left_selector;
    }
}

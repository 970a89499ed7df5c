package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * A tip or notification message, shown in the middle as its text; any other message without a
 * view holder, shown as not supported.
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    private TextView bodyTextView;

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        if (isNotice()) {
            bodyTextView.setTextColor(Color.GRAY);
            bodyTextView.setText(message.getContent());
        } else {
            bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
            bodyTextView.setText(R.string.not_support_message_tip);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return isNotice();
    }

    private boolean isNotice() {
        MsgTypeEnum type = message.getMsgType();
        return type == MsgTypeEnum.tip || type == MsgTypeEnum.notification;
    }
}

/*
 * Renders a notice in the shared im_customer_msg_text layout, using only its tv_msg text view.
 * bindContentView casts the attachment to NoticeAttachment and joins title and content on one
 * view.
 */
package com.priderex.duanhun.ui.im.chat;

import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A notice (NoticeAttachment, first type 10): its title over its content.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {
    private TextView msgView;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        msgView = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // The cast relies on this holder being used only for NoticeAttachment messages.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        String title = attachment.getTitle();
        String content = attachment.getContent();
        // Title "T" with content "C" shows as "T\nC"; if either is empty the other shows alone,
        // and if both are empty the content is shown as it is.
        if (TextUtils.isEmpty(title)) {
            msgView.setText(content);
        } else if (TextUtils.isEmpty(content)) {
            msgView.setText(title);
        } else {
            msgView.setText(title + "\n" + content);
        }
    }
}

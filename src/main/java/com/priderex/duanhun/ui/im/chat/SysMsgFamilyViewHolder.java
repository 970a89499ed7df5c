/*
 * Shows a family system message as a title, body and formatted time taken from a
 * SysFamilyAttachment. A tap on the container passes that attachment's routerType and routerValue
 * to ImActionRouter. The attachment is kept in a field so the click handler can route without
 * reading the message again.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgFamilyViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private TextView content;
    private TextView time;

    private SysFamilyAttachment topicAttachment;

    public SysMsgFamilyViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Only this attachment type fills the views and sets the click listener; other types leave
        // the holder untouched.
        if (attachment instanceof SysFamilyAttachment) {
            topicAttachment = (SysFamilyAttachment) attachment;
            title.setText(topicAttachment.title);
            content.setText(topicAttachment.msg);
            // The time comes from the message's own time, not from the attachment.
            String timeShowString = TimeUtil.getTimeShowString(message.getTime(), false);
            time.setText(timeShowString);
            layout.setOnClickListener(this);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        time = findViewById(R.id.tv_time);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_family_view_holder;
    }

    @Override
    public void onClick(View view) {
        // The null check covers a holder that has never been bound to a family attachment.
        if (topicAttachment != null) {
            ImActionRouter.dispatchAction(context, topicAttachment.routerType, topicAttachment.routerValue);
        }
    }

}

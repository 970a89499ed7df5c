/*
 * Shows a message whose attachment is a SysMsgMengShengTopicAttachment as a card with title, text
 * and send time, and routes taps through ImActionRouter. inflateContentView looks up the views
 * once. Each bindContentView fills them and keeps the attachment, and onClick later reads its
 * router type and value.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgMengShengTopicViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;
    private SysMsgMengShengTopicAttachment topicAttachment;

    public SysMsgMengShengTopicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // A different attachment type leaves both the views and topicAttachment as an earlier bind
        // set them.
        if (attachment instanceof SysMsgMengShengTopicAttachment) {
            topicAttachment =(SysMsgMengShengTopicAttachment) attachment;
            title.setText(topicAttachment.title);
            content.setText(topicAttachment.msg);
            String messageDateString = TimeUtil.getTimeShowString(message.getTime(),false);
            time.setText(messageDateString);
            // onClick ignores which view was tapped, so the button and the card both trigger the
            // same dispatch.
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        button = findViewById(R.id.tv_button);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        time = findViewById(R.id.tv_time);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_topic_view_holder;
    }

    @Override
    public void onClick(View v) {
        // Skips taps that arrive before a matching attachment has been bound.
        if (topicAttachment!=null){
            ImActionRouter.dispatchAction(context, topicAttachment.routerType, topicAttachment.routerValue);
        }
    }
}

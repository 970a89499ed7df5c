/*
 * Shows a message whose attachment is a SysMsgMengShengH5Attachment as a card with title, text and
 * send time, and routes taps through ImActionRouter. inflateContentView finds the views once.
 * bindContentView fills them and stores the attachment so that onClick can read its router type
 * and value at tap time.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgMengShengH5ViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;
    private SysMsgMengShengH5Attachment h5Attachment;

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Other attachment types skip binding, leaving the text and the stored attachment from any
        // earlier bind in place.
        if (attachment instanceof SysMsgMengShengH5Attachment) {
            h5Attachment =(SysMsgMengShengH5Attachment) attachment;
            title.setText(h5Attachment.title);
            content.setText(h5Attachment.msg);
            String messageDateString = TimeUtil.getTimeShowString(message.getTime(),false);
            time.setText(messageDateString);
            // The button and the whole card share one handler, so a tap on either one dispatches
            // the same route.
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
        return R.layout.layout_sys_msg_ms_h5_view_holder;
    }

    @Override
    public void onClick(View v) {
        // Null only when no matching attachment has been bound yet; in that case a tap does
        // nothing.
        if (h5Attachment!=null){
            ImActionRouter.dispatchAction(context, h5Attachment.routerType, h5Attachment.routerValue);
        }
    }
}

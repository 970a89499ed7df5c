package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * The private notice sent to a user who was @-mentioned in the public chat hall
 * (AitMeAttachment, 28/284): who mentioned them and the message; a tap follows its routerType
 * (15: the chat hall).
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {
    private TextView msgView;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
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
        AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        msgView.setText(info == null ? "" : info.getContent());
    }

    @Override
    protected void onItemClick() {
        AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        if (info != null) {
            ImActionRouter.dispatchAction(context, info.getRouterType(), info.getRoomId());
        }
    }
}

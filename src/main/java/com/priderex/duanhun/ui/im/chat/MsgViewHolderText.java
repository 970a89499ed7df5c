/*
 * Shows the text of a car, monster award or user-info check attachment in one chat text view. The
 * click action depends on which attachment was bound. A car attachment whose mSecond is 151 opens
 * the seat decoration screen. An award attachment is handed to ImActionRouter with its routerType
 * and routerValue.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.user.attachment.CheckUInfoAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderText extends MsgViewHolderBase {

    private MonsterAwardAttachment awardAttachment;
    private CarAttachment mCarAttachment;

    private TextView mTvMsg;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Both fields are cleared on each bind because holders are recycled. Otherwise a click
        // could act on an earlier message's attachment.
        mCarAttachment = null;
        awardAttachment = null;

        // Any other attachment type shows an empty text.
        String msgtext = "";
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msgtext = mCarAttachment.msg;

        } else if (attachment instanceof MonsterAwardAttachment) {
            awardAttachment = (MonsterAwardAttachment) attachment;
            msgtext = awardAttachment.msg;
        } else if (attachment instanceof CheckUInfoAttachment) {
            // This attachment's text is shown but it is not stored, so a click on it does nothing.
            CheckUInfoAttachment checkUInfoAttachment = (CheckUInfoAttachment) attachment;
            msgtext = checkUInfoAttachment.getMsg();
        }

        mTvMsg.setText(msgtext);
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void onItemClick() {
        if (mCarAttachment != null) {
            // Car attachments with any other mSecond value do nothing on click.
            if (mCarAttachment.mSecond == 151) {
                MyDecorationActivity.startSeatActivity(context, 0);
            }
        } else if (awardAttachment != null) {
            ImActionRouter.dispatchAction(context, awardAttachment.routerType, awardAttachment.routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }
}

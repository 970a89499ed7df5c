/*
 * Shows a single text line telling the user that someone they follow is live, and enters that
 * user's room when the line is tapped. Both binding and tapping read the same
 * OpenRoomNotiAttachment from the message.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * "A user you follow is live" (OpenRoomNotiAttachment, first type 6); a tap enters that user's
 * room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {
    private TextView msgView;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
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
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        String nick = attachment.getNick();
        // A null or empty nick falls back to a generic wording that names no one, so the line
        // never shows "null".
        msgView.setText(nick == null || nick.isEmpty() ? "您关注的TA上线啦，快去围观吧~~~"
                : "您关注的" + nick + "上线啦，快去围观吧~~~");
    }

    @Override
    protected void onItemClick() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // A uid of zero or below means there is no room to enter, so the tap does nothing.
        if (attachment.getUid() > 0) {
            AVRoomActivity.launchWithUid(context, attachment.getUid());
        }
    }
}

package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * A text message of the public chat hall, with its emoticons; messages of a kind the hall has no
 * row for show as such.
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {
    private TextView textView;

    public ChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_ait_friends;
    }

    @Override
    protected void inflateContentView() {
        textView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        String content = message.getMsgType() == MsgTypeEnum.text ? message.getContent() : "[暂不支持的消息]";
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        MoonUtil.replaceEmoticons(NimUIKit.getContext(), builder.toString(), builder);
        // The sender's own messages in the dark colour, everyone else's in white (as @ messages).
        if (String.valueOf(AuthModel.get().getCurrentUid()).equals(message.getFromAccount())) {
            textView.setTextColor(0xff673341);
        } else {
            textView.setTextColor(0xffffffff);
        }
        textView.setText(builder);
        textView.setOnLongClickListener(longClickListener);
    }
}

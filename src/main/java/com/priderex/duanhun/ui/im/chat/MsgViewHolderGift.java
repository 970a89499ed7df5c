/*
 * Renders a gift message in a private chat. The bind step first takes the gift carried in the
 * message and falls back to the local gift catalogue looked up by id. It then writes one line made
 * of a direction prefix, the gift name and the count, and loads the picture only when gift info
 * was found.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A gift sent in a private chat (GiftAttachment, first type 3): the gift's picture, its name and
 * how many were given.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView giftImage;
    private TextView giftName;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.avatar);
        giftName = findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        // The attachment is cast without a check, so this holder must only be bound to messages
        // whose attachment is a GiftAttachment.
        GiftReceiveInfo receiveInfo = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        // With no receive info there is neither a name nor a count, so only the placeholder text
        // is set and the picture is left alone.
        if (receiveInfo == null) {
            giftName.setText("[礼物]");
            return;
        }
        // The gift carried in the message, else the local catalogue's entry of the same id.
        GiftInfo giftInfo = receiveInfo.getGift();
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
        }
        // The fallback name is used only when both the message and the catalogue lack the gift.
        String name = giftInfo != null ? giftInfo.getGiftName() : "礼物";
        // The prefix depends on direction: a received message reads as given to you, a sent one as
        // given out. For example, a received gift named "玫瑰" with count 3 shows "送你 玫瑰 x3".
        giftName.setText((isReceivedMessage() ? "送你 " : "送出 ") + name + " x" + receiveInfo.getGiftNum());
        if (giftInfo != null) {
            ImageLoader.loadImageNoAnimation(context, giftInfo.getGiftUrl(), giftImage);
        }
    }
}

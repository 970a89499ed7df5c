/*
 * Gift content uses layout_msg_view_holder_level, reusing its `avatar` image as the gift picture
 * and `gift_name` as the text. bindContentView casts the attachment to GiftAttachment, which holds
 * because the factory picks this row only for that attachment. Missing data falls back: "[礼物]"
 * with no receive info, and "礼物" as the name with no known gift.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A gift given in the public chat hall (GiftAttachment 28/281): the gift's picture, to whom and
 * how many.
 */
public class ChatRoomMsgViewHolderGift extends ChatRoomMsgViewHolderBase {
    private ImageView giftImage;
    private TextView giftText;

    public ChatRoomMsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.avatar);
        giftText = findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        // The cast relies on the factory sending only GiftAttachment messages to this row.
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        if (info == null) {
            giftText.setText("[礼物]");
            return;
        }
        GiftInfo giftInfo = info.getGift();
        if (giftInfo == null) {
            // The attachment may carry only the gift id; the gift is then looked up in GiftModel,
            // and if that also fails, the text uses "礼物" and no picture is loaded.
            giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
        }
        String giftName = giftInfo != null ? giftInfo.getGiftName() : "礼物";
        // the attachment carries the receivers as targetUsers (the hall's gifts have one)
        String target = info.getTargetUsers() != null && !info.getTargetUsers().isEmpty() ? info.getTargetUsers().get(0).getNick() : "";
        // With receiver "X", gift "Rose" and count 3 the text is "送给 X Rose x3"; with no receiver
        // the target is empty.
        giftText.setText("送给 " + target + " " + giftName + " x" + info.getGiftNum());
        if (giftInfo != null) {
            ImageLoader.loadImageNoAnimation(context, giftInfo.getGiftUrl(), giftImage);
        }
    }
}

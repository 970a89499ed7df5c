/*
 * Renders a chat notice for a claimed red packet, with no bubble and no head image.
 * inflateContentView reads the LuckyMoneyInfo from the message's attachment and compares the
 * logged-in uid with the receiver and sender uids. It then writes a sentence from that user's
 * point of view, with the last two characters colored.
 */
package com.priderex.duanhun.luckymoney.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Objects;

public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {

    private static final String TAG = "LuckyMoneyTipsViewHolde";

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money_receive;
    }

    @Override
    protected void inflateContentView() {
        TextView tvTips = (TextView)findViewById(R.id.tv_lucky_money_tips);
        // The cast expects the message attachment to be a LuckyMoneyTipsAttachment; any other type
        // throws ClassCastException.
        LuckyMoneyTipsAttachment customAttachment = (LuckyMoneyTipsAttachment)message.getAttachment();
        LuckyMoneyInfo luckyMoneyInfo = customAttachment.getLuckyMoneyInfo();
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        Log.e(TAG, "inflateContentView: " + "-----------------");
        Log.e(TAG, "inflateContentView: " + "currentUid: " + uid);
        Log.e(TAG, "inflateContentView: " + "senderUid: " + luckyMoneyInfo.getSenderUid());
        Log.e(TAG, "inflateContentView: " + "receiveUid: " + luckyMoneyInfo.getReceiveUid());
        Log.e(TAG, "inflateContentView: " + "-----------------");
        // Uids are compared as strings, so the receiver and sender ids are turned into text with
        // String.valueOf first. The receiver check wins if the user is both, and if the user is
        // neither, tvTips is left unchanged.
        if (Objects.equals(uid, String.valueOf(luckyMoneyInfo.getReceiveUid()))) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String s = String.format("你领取了%s的红包", luckyMoneyInfo.getNick());
            spannableStringBuilder.append(s);
            // The span covers the last two characters, the trailing 红包. With nick Tom the text is
            // 10 characters long and the span runs from 8 to 10. SPAN_EXCLUSIVE_INCLUSIVE also
            // colors anything later appended at the end.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)),
                    s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTips.setText(spannableStringBuilder);
        } else if (Objects.equals(uid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // This builds the same sentence shape but names the receiver, for when the current
            // user sent the packet.
            String s = String.format("%s领取了你的红包", luckyMoneyInfo.getReceiveNick());
            spannableStringBuilder.append(s);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_fe555a)),
                    s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTips.setText(spannableStringBuilder);
        }
    }

    @Override
    protected void bindContentView() {
    }

    /**
     * These three overrides mark the item as a middle item and turn off the bubble and head image
     * in MsgViewHolderBase.
     */
    @Override
    protected boolean isMiddleItem(){
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

}

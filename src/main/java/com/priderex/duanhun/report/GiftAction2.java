/*
 * Carries what the send-gift menu entry needs: the context, target user id, whether to send
 * anonymously, whether to notify, and the listener for the sent gift. UserCardMenu.giftItem
 * creates it, and buildActionList always passes anonymous false and notify true.
 */
package com.priderex.duanhun.report;

import android.content.Context;

import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.xchat_android_library.widget.ItemOption;

public final class GiftAction2 implements ItemOption.ItemListener{
    public final Context context;
    public final long uid;
    public final boolean isAnonymous;
    public final boolean isNotify;
    /**
     * Holds the constructor's listener argument, though the field is named option.
     */
    public final GiftDialog.SendGiftListener option;

    public GiftAction2(Context context, long uid, boolean isAnonymous, boolean isNotify, GiftDialog.SendGiftListener listener) {
        this.context = context;
        this.uid = uid;
        this.isAnonymous = isAnonymous;
        this.isNotify = isNotify;
        this.option = listener;
    }
}

/*
 * Holds the context and target user id for the send-decoration menu entry that
 * UserCardMenu.decorationItem creates.
 */
package com.priderex.duanhun.report;

import android.content.Context;

import com.priderex.xchat_android_library.widget.ItemOption;

public final class DecorationAction2 implements ItemOption.ItemListener {
    public final Context context;
    public final long uid;

    public DecorationAction2(Context context, long uid) {
        this.context = context;
        this.uid = uid;
    }
}

package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round avatar view (border colour and width, as de.hdodenhof's CircleImageView).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

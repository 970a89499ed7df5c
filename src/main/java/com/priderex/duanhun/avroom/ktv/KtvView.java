package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The KTV stage of a room (the MV of the song being sung). isOpen tells whether it is on screen;
 * KtvMusicManager plays the current song only while it is.
 */
public class KtvView extends FrameLayout {

    public static boolean isOpen;

    public KtvView(Context context) {
        super(context);
    }

    public KtvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOpen = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isOpen = false;
        super.onDetachedFromWindow();
    }
}

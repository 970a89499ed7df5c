package com.priderex.duanhun.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Scrolls a list of short records (e.g. recent withdrawals on the invite reward screen), one line
 * at a time.
 */
public class RecordMarqueeView extends ViewFlipper {
    private static final int FLIP_INTERVAL_MS = 3000;

    public RecordMarqueeView(Context context) {
        this(context, null);
    }

    public RecordMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Replaces the shown records and starts flipping through them when there is more than one. */
    public void setRecords(List<String> records) {
        stopFlipping();
        removeAllViews();
        if (records == null) {
            return;
        }
        for (String record : records) {
            TextView line = new TextView(getContext());
            line.setText(record);
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line);
        }
        if (records.size() > 1) {
            startFlipping();
        }
    }
}

/*
 * A RelativeLayout whose height follows its width times a ratio read from the RectLayout style
 * attribute at index 0.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priderex.duanhun.StyleableAttrs;

/**
 * 满足宽高比的 layout
 */
public class RectLayout extends RelativeLayout {

    private float ratio = -1;

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableAttrs.RectLayout, defStyle, 0);
        // -1 when the attribute is missing, which turns the ratio off.
        ratio = ta.getFloat(0, -1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured only to read the width from the spec; super.onMeasure below overwrites these
        // sizes.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int widthSize = getMeasuredWidth();

        // Example: width 1080 and ratio 0.5 give an exact height of 540, truncated toward zero; a
        // ratio of zero or less keeps the normal measure.
        if (ratio > 0) {
            // Set a fixed ratio
            int heightSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio),
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

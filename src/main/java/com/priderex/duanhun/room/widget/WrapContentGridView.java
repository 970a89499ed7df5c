package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that takes the full height of all its rows instead of scrolling on its own.
 */
public class WrapContentGridView extends GridView {

    public WrapContentGridView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with the largest AT_MOST height so the grid shows all its rows
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // MAX_VALUE >> 2 is the largest size that does.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Measures a FrameLayout with its width spec passed for both dimensions, so an exact width of 360
 * px also gives an exact height of 360 px and the view comes out square.
 */
package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoomSquareLayout extends FrameLayout {
    public RoomSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度跟随宽度，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

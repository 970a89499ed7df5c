/*
 * Draws its text with an outline by rendering it twice per frame: first in the stroke color with a
 * thick fill-and-stroke paint, then in the fill color with no stroke on top. Both colors come from
 * styled attributes read once in the constructor, and each pass sets its color through a helper
 * that updates both TextView's current color field and the shared paint.
 */
package com.priderex.duanhun.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priderex.duanhun.StyleableAttrs;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    private boolean useStroke = true;
    TextPaint textPaint = getPaint();
    int fillColor;
    int strokeColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the attribute set is read as the fill color and index 1 as the stroke color,
        // so the order in STROKE_TEXT_VIEW must match.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.STROKE_TEXT_VIEW);

        fillColor = typedArray.getColor(0, 0xFFFFFF);
        strokeColor = typedArray.getColor(1, 0xFFFFFF);
        typedArray.recycle();

    }

    /**
     * 利用反射来设置mCurTextColor
     *
     * @param color
     */
    private void setTextColorUseReflection(int color) {
        Field textColor = null;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs even when reflection fails, so the paint color still changes after the stack trace
        // is printed.
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (useStroke) {
            setTextColorUseReflection(strokeColor);
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);

            setTextColorUseReflection(fillColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        }
        super.onDraw(canvas);
    }
}

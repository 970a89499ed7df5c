/*
 * Keeps the typed PIN as ordinary EditText text but draws it itself. onDraw never calls the
 * superclass, so no digits appear; it paints four underlines and one dot for each character typed.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a 4-digit PIN: digits only, at most four, each drawn as a dot over its own underline.
 */
public class PinEntryEditText extends EditText {

    private static final int PIN_LENGTH = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps at most four characters and trims longer pasted text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // The minimum size is 48dp per slot; at density 2 that is 384 by 96 pixels.
        setMinWidth((int) (PIN_LENGTH * 48 * density));
        setMinHeight((int) (48 * density));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF999999);
        // The dot colour is copied from the text colour once, here.
        dotPaint.setColor(getCurrentTextColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 400 content pixels at density 2 give 100-pixel cells and a 16-pixel gap, so
        // slot 0 runs from padding+8 to padding+92.
        float cell = width / (float) PIN_LENGTH;
        float gap = 8 * density;
        // Raised by the stroke width so the underline is not cut off at the bottom edge.
        float bottom = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth();
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PIN_LENGTH; i++) {
            float left = getPaddingLeft() + i * cell + gap / 2;
            float right = left + cell - gap;
            canvas.drawLine(left, bottom, right, bottom, linePaint);
            if (i < length) {
                canvas.drawCircle((left + right) / 2, getHeight() / 2f, 6 * density, dotPaint);
            }
        }
    }
}

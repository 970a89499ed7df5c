/*
 * Draws a row of maxLength equal cells with one dot for each character entered. Characters come
 * from outside through addPassword, deleteLastChar and clearPassword. Each change redraws and
 * reports the new value to the listener. onMeasure makes the height one cell width, so a cell is
 * square.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priderex.duanhun.StyleableAttrs;

public class GridPasswordView extends View {
    /**
     * Never null; every mutator works on this string.
     */
    String password = "";
    int dotColor;
    int backgroundColor;
    int borderColor;
    int borderWidth;
    int maxLength;

    Paint paint;

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        void onChanged(String password);
        void onCompleted(String password);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies onChanged even when the password was already empty.
     */
    public void clearPassword() {
        password = "";
        postInvalidate();

        if (listener != null) {
            listener.onChanged(password);
        }
    }

    /**
     * Does nothing on an empty password, with no callback.
     */
    public void deleteLastChar() {
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
            postInvalidate();

            if (listener != null) {
                listener.onChanged(password);
            }
        }
    }

    public void addPassword(String text) {
        // The add is refused only once the password is full. A multi-character text can push the
        // length past maxLength.
        if (password.length() >= maxLength) {
            return;
        }

        password += text;
        postInvalidate();

        if (listener != null) {
            listener.onChanged(password);

            // Fires on the add that reaches maxLength; later adds are refused, so with maxLength 6
            // the sixth character triggers onChanged and then onCompleted once. Neither callback
            // fires without a listener.
            if (password.length() >= maxLength) {
                listener.onCompleted(password);
            }
        }
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Cell width, so maxLength must be positive. Width 300 with maxLength 6 gives v=50, dot
        // radius 6 and dot centres at 25, 75, 125 and so on.
        int v = width / maxLength;

        //bk
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);

        //border
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The right and bottom edges are pulled in by borderWidth so the stroke stays inside the
        // view.
        canvas.drawRect(0, 0, width - borderWidth, height - borderWidth, paint);

        //line
        for (int i = 1; i < maxLength; i++) {
            canvas.drawLine(i * v, 0, i * v, height, paint);
        }

        //dots
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        int r = v / 8;
        // Caps the dot count at maxLength, because addPassword can leave a longer string.
        for (int i = 0, j = password.length() > maxLength ? maxLength : password.length(); i < j; i++) {
            canvas.drawCircle(i * v + v / 2, height / 2, r, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Passes exact specs, so the measured size becomes the full width by one cell; width 300
        // with 6 cells measures 300x50.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width / maxLength, MeasureSpec.EXACTLY));
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute indices are 0 background, 1 dot, 2 max length, 3 border colour, 4 border
        // width. The defaults are white, black, 6, black and 1 px.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GridPasswordView);
        dotColor = a.getColor(1, Color.BLACK);
        backgroundColor = a.getColor(0, Color.WHITE);
        borderColor = a.getColor(3, Color.BLACK);
        borderWidth = a.getDimensionPixelSize(4, 1);
        maxLength = a.getInt(2, 6);
        a.recycle();

        initPaint();
    }
}

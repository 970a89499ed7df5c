/*
 * Custom keyboard view that loads the R.xml.key layout and acts as its own action listener, of
 * whose callbacks only onKey does anything. Each key press vibrates for 100 ms and then goes to an
 * optional KeyboardListener: code -5 goes to onDelete, -4 to onDone, and any other code is passed
 * to onText2 as a one-character string. onDraw runs after the default drawing and paints a
 * drawable behind each labelled key. It then draws the key's label, or for the -5 key the
 * configured action icon.
 */
package com.priderex.duanhun.ui.widget.keyBoard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppStyleables;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;

import java.util.List;

public class GoldPackageKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private int keyColor;
    /**
     * Drawable from attribute index 1, drawn on the -5 key; when it is absent that key shows only
     * its background.
     */
    private Drawable actionIcon;
    /**
     * Margin in pixels on every side of each key's background and action icon, set to 4 dp in
     * initKeyboard.
     */
    private int keyInset = 0;

    public GoldPackageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initKeyboard(context, attrs, 0);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.GoldPackageKeyboardView, defStyle, 0);
        this.actionIcon = a.getDrawable(1);
        this.keyColor = a.getColor(0, Color.parseColor("#f0f0f0"));
        this.keyInset = DensityUtil.dip2px(context, 4.0F);
        a.recycle();
        Keyboard k1 = new Keyboard(context, R.xml.key);
        this.setKeyboard(k1);
        this.setEnabled(true);
        // Preview popups are off, so pressed keys show no enlarged bubble.
        this.setPreviewEnabled(false);
        this.setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = this.getKeyboard();
        if (keyboard == null) return;
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (keys != null && keys.size() > 0) {
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            // Size 40 is in raw pixels and is not scaled for density.
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setAntiAlias(true);
            paint.setTextSize(40.0F);
            for (Keyboard.Key key : keys) {
                // Keys with a null label get no custom drawing at all.
                if (key.label != null) {
                    int code = key.codes[0];
                    // -4 and -5 match Keyboard.KEYCODE_DONE and KEYCODE_DELETE, the same codes
                    // that onKey maps to onDone and onDelete.
                    if (code == -4) {
                        this.drawKeyIcon(R.drawable.keyboard_change, canvas, key);
                        this.drawKeyLabel(canvas, paint, key);
                    } else if (code == -5) {
                        this.drawKeyIcon(R.drawable.keyboard_num, canvas, key);
                        this.drawActionKey(key, canvas);
                    } else {
                        this.drawKeyIcon(R.drawable.keyboard_num, canvas, key);
                        this.drawKeyLabel(canvas, paint, key);
                    }
                }
            }

        }
    }

    private void drawKeyIcon(int resID, Canvas canvas, Keyboard.Key key) {
        Drawable icon = this.getContext().getResources().getDrawable(resID);
        int[] currentState = key.getCurrentDrawableState();
        // Keys with code 0 keep the drawable's default state, and all other keys follow the key's
        // current pressed state.
        if (key.codes[0] != 0) {
            icon.setState(currentState);
        }

        // For example, a 100×60 px key at (0,0) with a 12 px inset gets bounds from (12,12) to
        // (88,48).
        icon.setBounds(key.x + this.keyInset, key.y + this.keyInset, key.x + key.width - this.keyInset, key.y + key.height - this.keyInset);
        icon.draw(canvas);
    }

    private void drawActionKey(Keyboard.Key key, Canvas canvas) {
        Drawable icon = this.actionIcon;
        if (icon == null) {
            return;
        }
        icon.setBounds(key.x + this.keyInset, key.y + this.keyInset, key.x + key.width - this.keyInset, key.y + key.height - this.keyInset);
        icon.draw(canvas);
    }

    private void drawKeyLabel(Canvas canvas, Paint mPaint, Keyboard.Key key) {
        Rect bounds = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Centres the text vertically. With top 0, bottom 60, font top -42 and font bottom 11, the
        // baseline is (60 + 42 - 11) / 2 = 45.
        int baseline = (bounds.bottom + bounds.top - fmi.bottom - fmi.top) / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(key.label.toString(), bounds.centerX(), (float) baseline, mPaint);
    }

    private KeyboardListener keyListener;

    public void setIOnKeyboardListener(KeyboardListener listener) {
        keyListener = listener;
    }

    @Override
    public void onKey(int i, int[] ints) {
        // Vibration happens on every key, even when no listener is set.
        Vibrator vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(100L);
        }
        if (keyListener == null) return;
        if (i == -5) {
            keyListener.onDelete();
        } else if (i == -4) {
            keyListener.onDone();
        } else {
            // The key code is taken as a UTF-16 char, so code 49 becomes "1".
            String text = Character.toString((char) i);
            keyListener.onText2(text);
        }
    }

    /**
     * Receives the typed text, delete and done events that onKey produces.
     */
    public interface KeyboardListener {
        /**
         * @Param text 要插入的文本
         */
        void onText2(String text);

        void onDelete();

        void onDone();
    }
}

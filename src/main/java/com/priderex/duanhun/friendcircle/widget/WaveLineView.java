/*
 * Keeps the last forty loudness samples in a fixed array and draws them as bars centred on the
 * middle line, shifting every sample one slot left when a new one arrives.
 */
package com.priderex.duanhun.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line of bars showing the loudness of the voice being recorded, newest on the right.
 */
public class WaveLineView extends View {
    private static final int BARS = 40;
    private final int[] volumes = new int[BARS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xfff8d583);
    }

    /**
     * The loudness now, 0 to 100.
     */
    public void setVolume(int volume) {
        // The oldest sample at index 0 is dropped, and the new one, clamped to 0–100, goes in the
        // last slot.
        System.arraycopy(volumes, 1, volumes, 0, BARS - 1);
        volumes[BARS - 1] = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void reset() {
        java.util.Arrays.fill(volumes, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        for (int i = 0; i < BARS; i++) {
            // Half-height is scaled to the view's half height; at volume 50 in a 100 px view, the
            // bar spans 25 to 75, and silence still shows a 2 px line.
            float half = Math.max(1f, mid * volumes[i] / 100f);
            canvas.drawRect(i * step + step / 4, mid - half, i * step + step * 3 / 4, mid + half, paint);
        }
    }
}

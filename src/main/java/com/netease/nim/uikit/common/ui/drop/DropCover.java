package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Overlay over the whole screen on which a dragged unread badge is drawn: the badge under the
 * finger, and, until the drag passes the break distance, a shrinking dot at its home linked to it.
 * Released beyond the break distance the badge explodes (its unread is to be cleared); released
 * nearer it snaps back.
 */
public class DropCover extends View {

    static final int BADGE_COLOR = Color.parseColor("#FF4C4C");

    /**
     * Told how each drag ended, with the id set on the DropManager.
     */
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float breakDistance;

    private boolean dragging;
    private boolean broken;
    private String text;
    private float originX;
    private float originY;
    private float badgeWidth;
    private float badgeHeight;
    private float currentX;
    private float currentY;

    public DropCover(Context context) {
        this(context, null);
    }

    public DropCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(BADGE_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        breakDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
    }

    /**
     * Starts a drag of the badge from its place on screen.
     */
    void down(DropFake fake, String text) {
        int[] fakeLocation = new int[2];
        int[] coverLocation = new int[2];
        fake.getLocationOnScreen(fakeLocation);
        getLocationOnScreen(coverLocation);
        this.text = text == null ? "" : text;
        badgeWidth = fake.getWidth();
        badgeHeight = fake.getHeight();
        originX = fakeLocation[0] - coverLocation[0] + badgeWidth / 2f;
        originY = fakeLocation[1] - coverLocation[1] + badgeHeight / 2f;
        currentX = originX;
        currentY = originY;
        textPaint.setTextSize(fake.getTextPaint().getTextSize());
        dragging = true;
        broken = false;
        bringToFront();
        invalidate();
    }

    /**
     * Moves the badge to the raw screen point.
     */
    void move(float rawX, float rawY) {
        if (!dragging) {
            return;
        }
        int[] coverLocation = new int[2];
        getLocationOnScreen(coverLocation);
        currentX = rawX - coverLocation[0];
        currentY = rawY - coverLocation[1];
        if (distance() > breakDistance) {
            broken = true;
        }
        invalidate();
    }

    /**
     * Ends the drag; true when the badge exploded, false when it snapped back.
     */
    boolean up() {
        boolean explosive = dragging && distance() > breakDistance;
        dragging = false;
        broken = false;
        invalidate();
        return explosive;
    }

    boolean isDragging() {
        return dragging;
    }

    private float distance() {
        return (float) Math.hypot(currentX - originX, currentY - originY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!dragging) {
            return;
        }
        float radius = badgeHeight / 2f;
        if (!broken) {
            // The home dot shrinks as the badge moves away, down to a third of its size.
            float ratio = 1f - Math.min(1f, distance() / breakDistance);
            float dot = radius * (1f / 3f + 2f / 3f * ratio);
            canvas.drawCircle(originX, originY, dot, paint);
            paint.setStrokeWidth(dot);
            canvas.drawLine(originX, originY, currentX, currentY, paint);
        }
        rect.set(currentX - badgeWidth / 2f, currentY - badgeHeight / 2f,
                currentX + badgeWidth / 2f, currentY + badgeHeight / 2f);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, currentX, currentY - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}

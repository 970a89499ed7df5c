// Stand-in for SuperTextView 3.x (not served; the tree holds two of its files): a TextView drawn over
// a rounded background with a solid colour and a stroke, read from the layout's stv_corner /
// stv_solid / stv_stroke_width / stv_stroke_color attributes or set in code; Adjuster is the type
// the tree's press adjuster extends.
package com.coorchice.library;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

public class SuperTextView extends TextView {
    /**
     * Only these four attributes are read from a layout; SuperTextView itself reads many more stv_
     * attributes, which have no effect on this stub.
     */
    private static final String[] ATTRS = {"stv_corner", "stv_solid", "stv_stroke_width", "stv_stroke_color"};

    private final float[] corners = new float[8];
    private int solid;
    private float strokeWidth;
    private int strokeColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /** The attributes live in the app's resources: they are found by name. */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        Resources res = context.getResources();
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = res.getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = Arrays.stream(ids).filter(id -> id != 0).sorted().toArray();
        if (sorted.length == 0) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            for (int i = 0; i < ATTRS.length; i++) {
                int index = ids[i] == 0 ? -1 : Arrays.binarySearch(sorted, ids[i]);
                if (index < 0 || !a.hasValue(index)) {
                    continue;
                }
                switch (i) {
                    case 0:
                        setCorner(a.getDimension(index, 0));
                        break;
                    case 1:
                        solid = a.getColor(index, 0);
                        break;
                    case 2:
                        strokeWidth = a.getDimension(index, 0);
                        break;
                    default:
                        strokeColor = a.getColor(index, 0);
                        break;
                }
            }
        } finally {
            a.recycle();
        }
    }

    public SuperTextView setCorner(float corner) {
        Arrays.fill(corners, corner);
        postInvalidate();
        return this;
    }

    /** The eight radii (x, y of each corner) of the background. */
    public float[] getCorners() {
        return corners;
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        postInvalidate();
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        path.reset();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        if (solid != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(solid);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    /** Draws on a SuperTextView at its opportunity and may react to its touches. */
    public abstract static class Adjuster {
        public enum Opportunity {
            BEFORE_DRAWABLE,
            BEFORE_TEXT,
            AT_LAST
        }

        /**
         * The opportunity is stored but never read, and onDraw runs no adjuster. SuperTextView, by
         * contrast, calls the adjust of each added adjuster at its opportunity while drawing.
         */
        private Opportunity opportunity = Opportunity.BEFORE_TEXT;

        protected abstract void adjust(SuperTextView v, Canvas canvas);

        public boolean onTouch(SuperTextView v, MotionEvent event) {
            return false;
        }

        public Adjuster setOpportunity(Opportunity opportunity) {
            this.opportunity = opportunity;
            return this;
        }
    }
}

/*
 * Draws a filled circle of the configured diameter centred in the view, with a smaller blurred
 * circle below its centre as a shadow. Colours and diameter come from styled attributes read once
 * in the constructor. onMeasure derives the shadow radius and blur filter once the height leaves
 * room around the circle. onDraw draws nothing until the view is measured and large enough for the
 * circle.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priderex.duanhun.AppStyleables;

public class ShadowView extends View {

    private Paint shadowPaint = new Paint();
    private Paint fillPaint = new Paint();
    private float circleDiameter = 0;

    private int shadowColor = 0;
    private int fillColor = 0;

    private int shadowRadius = 50;
    private BlurMaskFilter blurFilter;


    private int viewWidth = 0;
    private int viewHeight = 0;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.ShadowView);
        try {
            // Attribute index 2 is the diameter (default 50 px), index 1 the shadow colour and
            // index 0 the fill colour; both colours default to white.
            circleDiameter = attributes.getDimension(2, 50);

            shadowColor = attributes.getColor(1, Color.WHITE);
            fillColor = attributes.getColor(0, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            attributes.recycle();
        }
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);

        // A software layer is used because BlurMaskFilter is not drawn under hardware
        // acceleration.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Half the vertical space left around the circle; for example, height 100 and diameter 60 give
     * (100 - 60) / 2 = 20.
     */
    private int getMinRadius() {
        return (int) ((viewHeight - circleDiameter) / 2);
    }


    /**
     * The circle radius minus that gap; with the same numbers, 30 - 20 = 10.
     */
    private int getRadius() {
        return (int) ((circleDiameter / 2) - getMinRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) return;

        float min = (viewWidth > viewHeight) ? viewHeight : viewWidth;
        if (min < circleDiameter) return;
        // The shadow is centred one gap below the view centre, for example y = 50 + 20 = 70 with
        // radius 10. Until onMeasure sets shadowRadius it stays at 50.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2 + (viewHeight - circleDiameter) / 2, shadowRadius, shadowPaint);

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleDiameter / 2, fillPaint);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // This runs only on the first measure with a positive size whose height exceeds the
        // diameter. Later size changes keep the first radii and filter.
        if (viewWidth > 0 && viewHeight > 0 && blurFilter == null && getMinRadius() > 0) {

            int minRadius = getMinRadius();

            shadowRadius = getRadius();

            // 模糊半径取阴影区域的宽度
            blurFilter = new BlurMaskFilter(minRadius, BlurMaskFilter.Blur.SOLID);
            shadowPaint.setMaskFilter(blurFilter);
        }
    }

}

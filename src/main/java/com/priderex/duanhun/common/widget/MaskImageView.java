/*
 * An ImageView that darkens or tints itself while pressed. With ignoreAlpha set, the press effect
 * is a colour-matrix filter built from shadeColor and applied to the image drawable (maskLevel 2)
 * or the background (maskLevel 1). Otherwise shadeColor itself is painted over the whole canvas,
 * behind the image for level 1 and over it for any other level. drawableStateChanged invalidates
 * on each state change, so onDraw, which reads isPressed, applies or clears the effect.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priderex.duanhun.StyleableAttrs;

public class MaskImageView extends ImageView {
    ColorFilter colorFilter;
    ColorMatrix colorMatrix;
    private boolean ignoreAlpha = true;
    private boolean showMaskOnClick = true;
    /**
     * The default is white with alpha 0: f1 = 0, f2 = -0.15 and f3 = 1.3225, so each channel
     * becomes c * 1.3225 - 38.25.
     */
    private int shadeColor = 0xffffff;
    /**
     * 1 targets the background and 2 the image drawable; in the filter path any other value
     * applies nothing.
     */
    private int maskLevel = 2;

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.colorMatrix = new ColorMatrix();
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Indices 0 to 3 are read as ignoreAlpha, showMaskOnClick, shadeColor and maskLevel in
        // that order; any attribute left out keeps its field default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.MaskImageView);
        this.ignoreAlpha = typedArray.getBoolean(0, this.ignoreAlpha);
        this.showMaskOnClick = typedArray.getBoolean(1, this.showMaskOnClick);
        this.shadeColor = typedArray.getColor(2, this.shadeColor);
        this.maskLevel = typedArray.getInt(3, this.maskLevel);
        float f1 = Color.alpha(this.shadeColor) / 255.0F;
        float f2 = f1 - (1.0F - f1) * 0.15F;
        float f3 = 1.15F * (1.0F - f2);
        // The matrix scales R, G and B by f3, adds f2 times the shade colour's matching channel
        // and leaves alpha alone. With a shade alpha of 128 and red of 255: f1 ≈ 0.502, f2 ≈ 0.427
        // and f3 ≈ 0.659, so a red of 200 becomes about 200 * 0.659 + 109 ≈ 241.
        setColorMatrix(new float[]{f3, 0.0F, 0.0F, 0.0F, f2 * Color.red(this.shadeColor), 0.0F, f3, 0.0F, 0.0F, f2 * Color.green(this.shadeColor), 0.0F, 0.0F, f3, 0.0F, f2 * Color.blue(this.shadeColor), 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        typedArray.recycle();
    }

    private void setColorMatrix(float[] matrix) {
        this.colorMatrix.set(matrix);
        this.colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
    }

    private void setDrawableColorFilter(ColorFilter filter) {
        if (this.maskLevel == 1) {
            if (getBackground() != null) {
                // mutate keeps the filter from reaching other views that share this drawable's
                // constant state.
                getBackground().mutate();
                getBackground().setColorFilter(filter);
                getBackground().invalidateSelf();
            }
        } else if (this.maskLevel == 2) {
            if (getDrawable() != null) {
                getDrawable().mutate();
                getDrawable().setColorFilter(filter);
                getDrawable().invalidateSelf();
            }
        }
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public int getMaskLevel() {
        return this.maskLevel;
    }

    public int getShadeColor() {
        return this.shadeColor;
    }

    protected void onDraw(Canvas canvas) {
        if (this.ignoreAlpha) {
            if ((!this.showMaskOnClick) || (!isPressed())) {
                // Clearing the filter on each unpressed draw undoes the tint left by an earlier
                // press.
                setDrawableColorFilter(null);
            } else {
                setDrawableColorFilter(this.colorFilter);
            }
            super.onDraw(canvas);
        } else {
            // The filter is cleared here too, so switching ignoreAlpha off during a press leaves
            // no tint.
            setDrawableColorFilter(null);
            if (this.maskLevel == 1) {
                if (showMaskOnClick && isPressed()) {
                    // Painted before the image, so shadeColor fills the view behind it.
                    canvas.drawColor(this.shadeColor);
                }
                super.onDraw(canvas);
            } else {
                super.onDraw(canvas);
                if (showMaskOnClick && isPressed()) {
                    // Painted after the image, so shadeColor covers it and its alpha decides how
                    // much shows through.
                    canvas.drawColor(this.shadeColor);
                }
            }
        }
    }

    public void setIsIgnoreAlpha(boolean ignoreAlpha) {
        this.ignoreAlpha = ignoreAlpha;
        invalidate();
    }

    public void setIsShowMaskOnClick(boolean showMaskOnClick) {
        this.showMaskOnClick = showMaskOnClick;
        invalidate();
    }

    public void setMaskLevel(int maskLevel) {
        this.maskLevel = maskLevel;
        invalidate();
    }

    /**
     * Builds the same matrix as initFromAttributes for the new colour; the new filter takes effect
     * on the next draw.
     */
    public void setShadeColor(int color) {
        this.shadeColor = color;
        float f1 = Color.alpha(color) / 255.0F;
        float f2 = f1 - 0.15F * (1.0F - f1);
        float f3 = 1.15F * (1.0F - f2);
        setColorMatrix(new float[]{f3, 0.0F, 0.0F, 0.0F, f2 * Color.red(color), 0.0F, f3, 0.0F, 0.0F, f2 * Color.green(color), 0.0F, 0.0F, f3, 0.0F, f2 * Color.blue(color), 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        invalidate();
    }
}

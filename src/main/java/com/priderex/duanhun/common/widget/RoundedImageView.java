/*
 * Shows images, and optionally backgrounds, through RoundedDrawable wrappers that carry per-corner
 * radii, an oval flag, a border width and colour list, and tile modes. Each image entry point
 * converts its input with RoundedDrawable.fromDrawable or fromBitmap. updateAttrs then copies the
 * current settings into the result, recursing into LayerDrawable layers. Most setters store their
 * value, re-apply all settings to the image and, if enabled, the background, and then invalidate.
 * Every scale type except MATRIX reaches the superclass as FIT_XY, while the requested type stays
 * in this class and is handed to the drawables.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.makeramen.roundedimageview.R;
import com.makeramen.roundedimageview.RoundedDrawable;

public class RoundedImageView extends AppCompatImageView {

    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    /**
     * Attribute 0 is read as an index into this array; for example, 6 selects CENTER_CROP.
     */
    private static final ImageView.ScaleType[] SCALE_TYPES = new ImageView.ScaleType[] {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    // 0: top left, 1: top right, 2: bottom right, 3: bottom left
    private final float[] cornerRadii = new float[] { 0, 0, 0, 0 };

    /**
     * Each assignment falls back to opaque black when given null, which is what getBorderColor
     * relies on when it calls getDefaultColor.
     */
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private float borderWidth = 0;

    private ScaleType scaleType;

    private ColorFilter colorFilter = null;
    /**
     * mutateDrawable and hasColorFilter become true only in setColorFilter. Until then
     * applyColorFilterToImage leaves the image drawable alone.
     */
    private boolean mutateDrawable = false;
    private boolean hasColorFilter = false;

    private boolean isOval = false;
    /**
     * When false, the background is neither wrapped nor styled and is passed to the superclass as
     * given.
     */
    private boolean mutateBackground = false;

    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    private int backgroundResource;
    private Drawable backgroundDrawable;

    private int imageResource;
    private Drawable imageDrawable;

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // A value of -1 means the scale type attribute is absent.
        final int index = typedArray.getInt(0, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        float defaultCornersRadius = typedArray.getDimensionPixelSize(3, -1);

        // Attribute indices 6, 7, 5 and 4 fill the top-left, top-right, bottom-right and
        // bottom-left slots. A value of -1 marks a corner that was not given.
        cornerRadii[0] = typedArray.getDimensionPixelSize(6, -1);
        cornerRadii[1] = typedArray.getDimensionPixelSize(7, -1);
        cornerRadii[2] = typedArray.getDimensionPixelSize(5, -1);
        cornerRadii[3] = typedArray.getDimensionPixelSize(4, -1);

        // If any single corner is given, the per-corner values win, unset corners become 0, and
        // the default radius is ignored; for example, only top-left 12 gives {12,0,0,0}. If no
        // corner is given, the default fills all four (default 8 gives {8,8,8,8}), or 0 if the
        // default is also absent.
        boolean any = false;
        for (int i = 0, len = cornerRadii.length; i < len; i++) {
            if (cornerRadii[i] < 0) {
                cornerRadii[i] = 0;
            } else {
                any = true;
            }
        }

        if (!any) {
            if (defaultCornersRadius < 0) {
                defaultCornersRadius = 0;
            }
            for (int i = 0, len = cornerRadii.length; i < len; i++) {
                cornerRadii[i] = defaultCornersRadius;
            }
        }

        borderWidth = typedArray.getDimensionPixelSize(2, -1);
        if (borderWidth < 0) {
            borderWidth = 0;
        }

        borderColors = typedArray.getColorStateList(1);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        mutateBackground = typedArray.getBoolean(8, false);
        isOval = typedArray.getBoolean(9, false);

        // The value -2 means not set. The shared tile mode is applied first so that attributes 11
        // and 12 can override one axis. For example, shared value 1 (REPEAT) with X value 2
        // (MIRROR) ends as X MIRROR and Y REPEAT.
        final int tileMode = typedArray.getInt(10, -2);
        if (tileMode != -2) {
            setTileModeX(parseTileMode(tileMode));
            setTileModeY(parseTileMode(tileMode));
        }

        final int tileModeX = typedArray.getInt(11, -2);
        if (tileModeX != -2) {
            setTileModeX(parseTileMode(tileModeX));
        }

        final int tileModeY = typedArray.getInt(12, -2);
        if (tileModeY != -2) {
            setTileModeY(parseTileMode(tileModeY));
        }

        // Overridden setters can run from the superclass constructor before this class's field
        // initializers. This line applies the parsed attributes again to any image drawable
        // installed at that time.
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(true);

        // Calls the superclass directly because the background was already converted just above,
        // and going through the override would run the conversion again.
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable);
        }

        typedArray.recycle();
    }

    /**
     * Maps 0, 1 and 2 to CLAMP, REPEAT and MIRROR. Any other value returns null, and the setters
     * store that null as the tile mode.
     */
    private static Shader.TileMode parseTileMode(int tileMode) {
        switch (tileMode) {
            case 0: return Shader.TileMode.CLAMP;
            case 1: return Shader.TileMode.REPEAT;
            case 2: return Shader.TileMode.MIRROR;
            default: return null;
        }
    }

    private void updateDrawableAttrs() {
        updateAttrs(imageDrawable, scaleType);
    }

    /**
     * convert is true only when backgroundDrawable has just been replaced. Other callers pass
     * false to restyle the existing wrapper without converting again. The background is always
     * styled as FIT_XY, whatever the view's scale type is.
     */
    private void updateBackgroundDrawableAttrs(boolean convert) {
        if (mutateBackground) {
            if (convert) {
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            updateAttrs(backgroundDrawable, ScaleType.FIT_XY);
        }
    }

    /**
     * A null drawable is ignored. Drawables that are neither RoundedDrawable nor LayerDrawable are
     * left unchanged.
     */
    private void updateAttrs(Drawable drawable, ScaleType scaleType) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                    .setScaleType(scaleType)
                    .setBorderWidth(borderWidth)
                    .setBorderColor(borderColors)
                    .setOval(isOval)
                    .setTileModeX(tileModeX)
                    .setTileModeY(tileModeY);

            // cornerRadii can still be null when this is reached from the superclass constructor,
            // before this class's field initializers have run.
            if (cornerRadii != null) {
                ((RoundedDrawable) drawable).setCornerRadius(
                        cornerRadii[0],
                        cornerRadii[1],
                        cornerRadii[2],
                        cornerRadii[3]);
            }

            // This also runs for background updates, but it only touches imageDrawable.
            applyColorFilterToImage();
        } else if (drawable instanceof LayerDrawable) {
            // loop through layers and set drawable attrs
            LayerDrawable ld = ((LayerDrawable) drawable);
            // Each layer is styled with the same scale type, and nested LayerDrawables are walked
            // the same way.
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                updateAttrs(ld.getDrawable(i), scaleType);
            }
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Setting the current type again is a no-op, so nothing is restyled or redrawn.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // FIT_XY makes ImageView only stretch the drawable to the view. The requested
                    // type is kept in the field, returned by getScaleType and applied to the
                    // drawables by updateDrawableAttrs.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawableAttrs();
            updateBackgroundDrawableAttrs(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the id makes a later setImageResource with a previously used id load again
        // instead of returning early.
        imageResource = 0;
        imageDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageResource = 0;
        imageDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // An id equal to the last one set is ignored.
        if (imageResource != resId) {
            imageResource = resId;
            imageDrawable = createImageDrawable();
            updateDrawableAttrs();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The superclass loads the URI into a drawable. That drawable is then taken back and
        // routed through setImageDrawable to be wrapped and styled.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    private Drawable createImageDrawable() {
        Resources resources = getResources();
        if (resources == null) {
            return null;
        }

        // A failed lookup leaves d null, and null is still passed to fromDrawable.
        Drawable d = null;
        if (imageResource != 0) {
            try {
                d = resources.getDrawable(imageResource);
            } catch (Exception e) {
                Log.w("RoundedImagekView", "Unable to find resource: " + imageResource, e);
                // Don't try again.
                imageResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    /**
     * @deprecated Use {@link #setBackground(Drawable)} instead
     */
    @SuppressWarnings({"deprecation"})
    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Stores the raw background, replaces it with a wrapper when mutateBackground is set, then
        // hands the stored drawable to the superclass.
        this.backgroundDrawable = background;
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so that both entry points share the wrapping.
        this.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // The colour is turned into a ColorDrawable so that, when mutateBackground is set, it is
        // wrapped and styled like any other background.
        this.backgroundDrawable = new ColorDrawable(color);
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // An id equal to the last one set is ignored.
        if (backgroundResource != resId) {
            backgroundResource = resId;
            backgroundDrawable = createBackgroundDrawable();
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    private Drawable createBackgroundDrawable() {
        Resources resources = getResources();
        if (resources == null) {
            return null;
        }

        Drawable d = null;
        if (backgroundResource != 0) {
            try {
                d = resources.getDrawable(backgroundResource);
            } catch (Exception e) {
                Log.w("RoundedImagekView", "Unable to find resource: " + backgroundResource, e);
                // Don't try again.
                backgroundResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    private void applyColorFilterToImage() {
        if (imageDrawable != null && mutateDrawable) {
            // mutate gives the image drawable its own state so the filter does not carry over to
            // other drawables sharing that state. The returned drawable replaces imageDrawable.
            imageDrawable = imageDrawable.mutate();
            if (hasColorFilter) {
                imageDrawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are compared by reference. The filter is kept here and applied to the image
        // drawable, not passed to ImageView's own setColorFilter.
        if (colorFilter != cf) {
            colorFilter = cf;
            hasColorFilter = true;
            mutateDrawable = true;

            applyColorFilterToImage();
            invalidate();
        }
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setCornerRadiusDimen(@DimenRes int resId) {
        float r = getResources().getDimension(resId);
        setCornerRadii(r, r, r, r);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Parameters come as topLeft, topRight, bottomLeft, bottomRight, but slot 2 holds
        // bottom-right and slot 3 holds bottom-left, so setCornerRadii(1, 2, 3, 4) stores {1, 2,
        // 4, 3}. If all four already match, nothing is restyled or redrawn.
        if (cornerRadii[0] == topLeft &&
                cornerRadii[1] == topRight &&
                cornerRadii[2] == bottomRight &&
                cornerRadii[3] == bottomLeft) {
            return;
        }

        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[3] = bottomLeft;
        cornerRadii[2] = bottomRight;

        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public void setOval(boolean oval) {
        // There is no equality check here, so every call restyles and invalidates.
        isOval = oval;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }

        borderWidth = width;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    @ColorInt
    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(@ColorInt int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColor(ColorStateList colors) {
        // equals is called on the current list, which is never null here. A null argument
        // therefore passes this check and is stored as black.
        if (borderColors.equals(colors)) {
            return;
        }

        borderColors = (colors != null) ? colors : ColorStateList.valueOf(Color.BLACK);
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        // Without a border the colour is not visible, so no redraw is requested.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    /**
     * An int argument selects this overload and is read as a dimension resource id, so
     * setBorderWidth(4) looks up resource 4. Pass a float such as 4f to set pixels.
     */
    public void setBorderWidth(@DimenRes int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public float getCornerRadius() {
        return getMaxCornerRadius();
    }

    /**
     * Returns the largest of the four radii; for example, {4, 10, 0, 2} gives 10.
     */
    public float getMaxCornerRadius() {
        float maxRadius = 0;
        for (float r : cornerRadii) {
            maxRadius = Math.max(r, maxRadius);
        }
        return maxRadius;
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX == tileModeX) {
            return;
        }

        this.tileModeX = tileModeX;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY == tileModeY) {
            return;
        }

        this.tileModeY = tileModeY;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // Redraws after each drawable-state change, which is when a stateful borderColors list can
        // resolve to a different colour.
        invalidate();
    }

}

package com.priderex.duanhun;

import com.minebex.xinyue.R;

/**
 * Attribute arrays of the app's custom views, read by index. Each is the R.styleable array of the
 * matching declare-styleable in res/values/attrs.xml, whose attrs are declared in the index order
 * the views read.
 */
public final class StyleableAttrs {
    /** 0 ignoreAlpha, 1 showMaskOnClick, 2 shadeColor, 3 maskLevel. */
    public static final int[] MaskImageView = R.styleable.MaskImageView;
    /** 0 radius, 1 src (raw image), 2 type. */
    public static final int[] RECT_ROUND_IMAGE_VIEW_ATTRS = R.styleable.RectRoundImageView;
    /** 0 shape, 1 endColor, 2 radius, 3 startColor, 4 strokeColor, 5 strokeWidth. */
    public static final int[] ShapeTextView = R.styleable.ShapeTextView;
    /** 0 bottomPadding. */
    public static final int[] STATUS_LAYOUT_ATTRS = R.styleable.StatusLayout;
    /** 0 mode. */
    public static final int[] TopGiftCardView = R.styleable.TopGiftCardView;
    /** 0 fill colour, 1 stroke colour. */
    public static final int[] STROKE_TEXT_VIEW = R.styleable.StrokeTextView;
    /** 0 backgroundColor, 1 dotColor, 2 maxLength, 3 borderColor, 4 borderWidth. */
    public static final int[] GridPasswordView = R.styleable.GridPasswordView;
    /** 0 icon (an animation-list). */
    public static final int[] LivingIconView = R.styleable.LivingIconView;
    /** 0 normal icon, 1 selected icon, 2 text, 3 normal text colour, 4 selected text colour. */
    public static final int[] MainTab = R.styleable.MainTab;
    /** 0 ratio. */
    public static final int[] RectLayout = R.styleable.RectLayout;
    /** 0 hint, 1 clearable, 2 eyes visible. */
    public static final int[] SuperEditText = R.styleable.SuperEditText;

    private StyleableAttrs() {
    }
}

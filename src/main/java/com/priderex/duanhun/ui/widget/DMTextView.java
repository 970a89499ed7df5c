/*
 * Every instance draws its text in the DIN Alternate Bold font from the app assets. Both
 * constructors go through the three-argument one, which applies the font after super.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DMTextView extends AppCompatTextView {

    public DMTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyFont(Context context) {
        // The font file is loaded again for each instance.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf"));
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}

package com.priderex.duanhun.ui.widget.colorcardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card that frames a profile block (the family card of the profile page).
 */
public class CardView extends android.support.v7.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for RollViewPager (not served): a row of dots, one per page, drawn with the subclass's
// focus and normal drawables.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;

public abstract class ShapeHintView extends LinearLayout implements HintView {
    private ImageView[] dots;
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int lastPosition;

    public ShapeHintView(Context context) {
        super(context);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        lastPosition = 0;
        setOrientation(HORIZONTAL);
        switch (gravity) {
            case 0:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        dots = new ImageView[length];
        int margin = Util.dip2px(getContext(), 3);
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dots[i].setLayoutParams(lp);
            dots[i].setImageDrawable(normalDrawable);
            addView(dots[i]);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        if (dots == null || current < 0 || current >= dots.length) {
            return;
        }
        if (lastPosition < dots.length) {
            dots[lastPosition].setImageDrawable(normalDrawable);
        }
        dots[current].setImageDrawable(focusDrawable);
        lastPosition = current;
    }
}

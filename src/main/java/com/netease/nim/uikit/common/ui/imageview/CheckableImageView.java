/*
 * An image view that keeps a checked flag, adds the platform checked state to its drawable state
 * while checked so state-list drawables can change appearance, and by default flips the flag on
 * each click. The autoCheck attribute can turn that click toggle off.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.netease.nim.uikit.R;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked,
    };

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the autoCheck attribute, defaulting to true when the layout does not set it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView, defStyleAttr, 0);
        isAutoClickCheck = ta.getBoolean(R.styleable.CheckableImageView_autoCheck, true);
        ta.recycle();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so merging the single checked state fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            ImageView.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public boolean isAutoClickCheck;

    @Override
    public boolean performClick() {
        // The listener runs before the toggle, so it sees the state from before the click.
        boolean ret = super.performClick();
        if (isAutoClickCheck) {
            toggle();
        }
        return ret;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the flag actually changes, so repeated calls with the same value cost
        // nothing.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}

/*
 * Custom-drawn on/off switch whose look comes from three rates between 0 and 1: inner pill scale,
 * thumb widening and thumb position, which also blends the track colour from grey to the tint.
 * Each rate has a 300 ms ObjectAnimator whose private setter stores the value and invalidates, so
 * each frame redraws. onMeasure fills in the geometry onDraw reads, so it must run before the
 * first draw. A GestureDetector picks mTargetIsOn; onTouchEvent commits it on release and tells
 * the listener if it differs from the state at the press, while setChecked sets the state from
 * code.
 */
package com.priderex.xchat_android_library.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwitchButton2 extends View{

    /**
     * When true, onMeasure raises the height to half the width if the given height is smaller.
     */
    private boolean mIsKeepRate = false;

    public void setmIsKeepRate(boolean mIsKeepRate) {
        this.mIsKeepRate = mIsKeepRate;
        invalidate();
    }

    /**
     * Called from a touch release only when the state differs from the state at the press, and
     * from setChecked only when the state changes and notify is true.
     */
    public static interface OnStateChangeListener {
        void onStateChanged(boolean isOn);
    }

    /**
     * Scratch rectangle reused by drawRoundRect so drawing allocates nothing.
     */
    private RectF mRectTemp;

    private RectF mInnerRect;
    private Paint mPaint;

    private RectF mThumbRect;
    private int mViewWidth, mViewHeight;
    private float mCenterX, mCenterY;
    private float mInnerWidth, mInnerHeight;
    private float mThumbMaxWidth, mThumbMinWidth;
    private GestureDetector mGestureDetector;
    private float mCornerRadius;
    /**
     * Animation progress values, each from 0 to 1: thumb widening, thumb position from left to
     * right, and inner pill scale where 1 is full size.
     */
    private float mThumbExpandRate, mThumbMoveRate, mInnerContentRate;
    private ObjectAnimator mInnerContentAnimator, mThumbExpandAnimator, mThumbMoveAnimator;
    private boolean mIsOn;
    /**
     * State the current gesture will commit on release; setChecked keeps it equal to mIsOn.
     */
    private boolean mTargetIsOn;
    private int mTintColor, mStrokeWidth, mThumbTintColor;
    private OnStateChangeListener mListener;
    /**
     * mIsOn captured at the press, compared on release to decide whether to notify.
     */
    private boolean mIsOnLast;
    private boolean noStrokeColor;

    private int mTrackColor;

    public SwitchButton2(Context context) {
        this(context, null);
    }

    public SwitchButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts off, with the inner pill shown, the thumb collapsed and at the left. A press expands
     * the thumb; a tap or a drag picks the target state, which onTouchEvent commits on release.
     */
    public SwitchButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mRectTemp = new RectF();
        mInnerRect = new RectF();
        mThumbRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTintColor = getSelectedColor();
        mThumbTintColor = 0xffffffff;
        // 1.5 dp in pixels, rounded: density 2 gives 3.0 + 0.5 = 3.5, cast to 3 px; density 3
        // gives 5 px.
        mStrokeWidth = (int) (context.getResources().getDisplayMetrics().density * 1.5f + 0.5f);
        // Inner pill at full size, matching the initial off state with the thumb at the left.
        mInnerContentRate = 1;
        // Each Property routes the animator to the private getter and setter of one rate; these
        // are the only callers of the getters.
        mInnerContentAnimator = ObjectAnimator.ofFloat(this, new Property<SwitchButton2, Float>(Float.class, "innerContentRate") {
            @Override
            public Float get(SwitchButton2 view) {
                return view.getInnerContentRate();
            }

            @Override
            public void set(SwitchButton2 view, Float value) {
                view.setInnerContentRate(value);
            }
        }, 1, 0);
        mThumbExpandAnimator = ObjectAnimator.ofFloat(this, new Property<SwitchButton2, Float>(Float.class, "thumbExpandRate") {
            @Override
            public Float get(SwitchButton2 view) {
                return view.getThumbExpandRate();
            }

            @Override
            public void set(SwitchButton2 view, Float value) {
                view.setThumbExpandRate(value);
            }
        }, 0, 1);
        mThumbMoveAnimator = ObjectAnimator.ofFloat(this, new Property<SwitchButton2, Float>(Float.class, "thumbMoveRate") {
            @Override
            public Float get(SwitchButton2 view) {
                return view.getThumbMoveRate();
            }

            @Override
            public void set(SwitchButton2 view, Float value) {
                view.setThumbMoveRate(value);
            }
        }, 0, 1);
        for (ObjectAnimator animator : new ObjectAnimator[]{mInnerContentAnimator, mThumbExpandAnimator, mThumbMoveAnimator}) {
            animator.setDuration(300);
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (!isEnabled()) {
                    return false;
                }
                // Remembers the state at the press for the release check in onTouchEvent.
                mIsOnLast = mIsOn;
                // Starts from the current values, so a press during a running animation continues
                // from where it is instead of jumping.
                mInnerContentAnimator.setFloatValues(mInnerContentRate, 0);
                mInnerContentAnimator.start();
                mThumbExpandAnimator.setFloatValues(mThumbExpandRate, 1);
                mThumbExpandAnimator.start();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap flips the committed state, not the target, and only moves the thumb; the
                // commit waits for ACTION_UP in onTouchEvent.
                mTargetIsOn = !mIsOn;
                mThumbMoveAnimator.setFloatValues(mThumbMoveRate, mTargetIsOn ? 1 : 0);
                mThumbMoveAnimator.start();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The side of the view centre under the finger picks the target; the animator
                // restarts only when the side changes, so steady dragging does not restart it on
                // every event.
                boolean target = e2.getX() > mCenterX;
                if (target != mTargetIsOn) {
                    mTargetIsOn = target;
                    mThumbMoveAnimator.setFloatValues(mThumbMoveRate, mTargetIsOn ? 1 : 0);
                    mThumbMoveAnimator.start();
                }
                return true;
            }
        });
    }

    private void drawRoundRect(float left, float top, float right, float bottom, float rx, Canvas canvas, Paint paint) {
        mRectTemp.set(left, top, right, bottom);
        canvas.drawRoundRect(mRectTemp, rx, rx, paint);
    }

    @SuppressWarnings("unused")
    private float getInnerContentRate() {
        return mInnerContentRate;
    }

    @SuppressWarnings("unused")
    private float getThumbExpandRate() {
        return mThumbExpandRate;
    }

    @SuppressWarnings("unused")
    private float getThumbMoveRate() {
        return mThumbMoveRate;
    }

    private void setInnerContentRate(float innerContentRate) {
        this.mInnerContentRate = innerContentRate;
        invalidate();
    }

    private void setThumbExpandRate(float thumbExpandRate) {
        this.mThumbExpandRate = thumbExpandRate;
        invalidate();
    }

    private void setThumbMoveRate(float thumbMoveRate) {
        this.mThumbMoveRate = thumbMoveRate;
        invalidate();
    }

    public void setChecked(boolean isChecked, boolean notify) {
        setChecked(isChecked, false, notify);
    }

    /**
     * Does nothing, and notifies nobody, when the state is already isChecked. With anim the inner
     * pill, thumb position and thumb width animate from their current values; without it they are
     * set at once, with the thumb collapsed in both cases.
     */
    public void setChecked(boolean isChecked, boolean anim, boolean notify) {
        if (mIsOn == isChecked) {
            return;
        }
        mIsOn = isChecked;
        mTargetIsOn = isChecked;

        if (anim) {
            if (isChecked) {
                mInnerContentAnimator.setFloatValues(mInnerContentRate, 0);
                mInnerContentAnimator.start();
                mThumbMoveAnimator.setFloatValues(mThumbMoveRate, 1);
                mThumbMoveAnimator.start();
            } else {
                mInnerContentAnimator.setFloatValues(mInnerContentRate, 1);
                mInnerContentAnimator.start();
                mThumbMoveAnimator.setFloatValues(mThumbMoveRate, 0);
                mThumbMoveAnimator.start();
            }
            mThumbExpandAnimator.setFloatValues(mThumbExpandRate, 0);
            mThumbExpandAnimator.start();
        } else {
            if (isChecked) {
                setThumbMoveRate(1f);
                setInnerContentRate(0f);
            } else {
                setThumbMoveRate(0f);
                setInnerContentRate(1f);
            }
            setThumbExpandRate(0);
        }
        if (mListener != null && notify) {
            mListener.onStateChanged(mIsOn);
        }
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getThumbTintColor() {
        return mThumbTintColor;
    }

    public int getTintColor() {
        return mTintColor;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inner pill scaled about the centre: at rate 1 it fills the inset rectangle from
        // onMeasure, at 0 it shrinks to a point.
        float innerW = (mInnerWidth * 0.5f) * mInnerContentRate;
        float innerH = (mInnerHeight * 0.5f) * mInnerContentRate;

        mInnerRect.left = mCenterX - innerW;
        mInnerRect.top = mCenterY - innerH;
        mInnerRect.right = mCenterX + innerW;
        mInnerRect.bottom = mCenterY + innerH;

        // Thumb width between the two bounds, e.g. min 44, max 55 and rate 0.5 give 49.5.
        float thumbWidth = mThumbMinWidth + (mThumbMaxWidth - mThumbMinWidth) * mThumbExpandRate;
        float thumbCenterX = mThumbRect.left + mThumbRect.width() * 0.5f;
        // Resizes the thumb from the edge farther from the centre; either branch leaves its width
        // equal to thumbWidth, which the next line reads as thumbHeight.
        if (thumbCenterX < mCenterX) {
            mThumbRect.left = mThumbRect.right - thumbWidth;
        } else {
            mThumbRect.right = mThumbRect.left + thumbWidth;
        }
        float thumbHeight = mThumbRect.width();

        // Thumb slides across the inset track: with width 100, stroke 3 and thumb 44, rate 0 puts
        // left at 3 and rate 1 at 3 + 50 = 53, right edge 97. Top and bottom stay as onMeasure set
        // them.
        mThumbRect.left = mStrokeWidth + (mViewWidth - thumbHeight - mStrokeWidth * 2) * mThumbMoveRate;
        mThumbRect.right = mThumbRect.left + thumbHeight;
        // Track colour goes from grey at rate 0 to the tint at rate 1.
        if (noStrokeColor) {
            mTrackColor = blendColors(mThumbMoveRate, 0xffefefef, mTintColor);
        } else {
            mTrackColor = blendColors(mThumbMoveRate, 0xffcccccc, mTintColor);
        }
        mPaint.setColor(mTrackColor);
        // FILL is set again because the previous frame ends with the paint in STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        // Corner radius is half the height, so the track is a pill.
        drawRoundRect(0, 0, mViewWidth, mViewHeight, mCornerRadius, canvas, mPaint);

        mPaint.setColor(0xffefefef);
        canvas.drawRoundRect(mInnerRect, mInnerRect.height() * 0.5f, mInnerRect.height() * 0.5f, mPaint);
        mPaint.setColor(mThumbTintColor);
        canvas.drawRoundRect(mThumbRect, mCornerRadius, mCornerRadius, mPaint);

        mPaint.setColor(0xffefefef);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        canvas.drawRoundRect(mThumbRect, mCornerRadius, mCornerRadius, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With keep-rate on, a 100 x 40 spec has ratio 0.4, below 0.5, so the height becomes 50.
        if (mIsKeepRate && (float) mViewHeight / mViewWidth < 1.0f / 2.0f) {
            mViewHeight = (int) (mViewWidth * 0.5);
            int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.getMode(widthMeasureSpec)),
                    heightMeasureSpecNew);
        }
        mCenterX = mViewWidth * 0.5f;
        mCenterY = mViewHeight * 0.5f;
        mCornerRadius = mCenterY;
        // Inner pill at full size, inset by the stroke; onDraw scales it from these sizes.
        mInnerRect.left = mStrokeWidth;
        mInnerRect.top = mStrokeWidth;
        mInnerRect.right = mViewWidth - mStrokeWidth;
        mInnerRect.bottom = mViewHeight - mStrokeWidth;

        mInnerWidth = mInnerRect.width();
        mInnerHeight = mInnerRect.height();

        mThumbRect.left = mStrokeWidth;
        mThumbRect.top = mStrokeWidth;
        mThumbRect.right = mViewWidth - mStrokeWidth;
        mThumbRect.bottom = mViewHeight - mStrokeWidth;
        // The thumb is at least as wide as it is tall; its widest is 70% of the view, capped at
        // 1.25 times that minimum: 100 x 50 with stroke 3 gives min 44 and max 55.
        mThumbMinWidth = mThumbRect.height();
        mThumbMaxWidth = mViewWidth * 0.7f;
        if (mThumbMaxWidth > mThumbMinWidth * 1.25f) {
            mThumbMaxWidth = mThumbMinWidth * 1.25f;
        }
    }

    @SuppressWarnings({"deprecation", "UnusedParameters"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes no touches and changes nothing.
        if (!isEnabled()) {
            return false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like release, so the target picked so far is committed. The
                // inner pill grows back only when ending off; the thumb always collapses.
                if (!mTargetIsOn) {
                    mInnerContentAnimator.setFloatValues(mInnerContentRate, 1);
                    mInnerContentAnimator.start();
                }
                mThumbExpandAnimator.setFloatValues(mThumbExpandRate, 0);
                mThumbExpandAnimator.start();
                mIsOn = mTargetIsOn;
                // Notifies only on a real change since the press, so a drag that ends on the side
                // it started stays silent.
                if (mListener != null && mIsOn != mIsOnLast) {
                    mListener.onStateChanged(mIsOn);
                }
                break;
        }
        // Every event, including up and cancel, reaches the detector before the commit above, and
        // its result is returned.
        return handled;
    }

    public void setNoStrokeColor(boolean noStrokeColor) {
        this.noStrokeColor = noStrokeColor;
        invalidate();
    }

    /**
     * Neither animates nor notifies the listener.
     */
    public void setOn(boolean isOn) {
        setChecked(isOn, false);
    }

    public void setOnSwitchStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * These setters do not invalidate; values show at the next redraw, and a new stroke width sets
     * the rectangle insets only at the next measure.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setThumbTintColor(int thumbTintColor) {
        this.mThumbTintColor = thumbTintColor;
    }

    public void setTintColor(int tintColor) {
        this.mTintColor = tintColor;
    }

    // Blends the RGB channels of c0 towards c1; the result is always fully opaque
    private int blendColors(float ratio, int c0, int c1) {

        // Each channel moves by (c1 - c0) * ratio, truncated: at ratio 0.5, 0xcc towards 0xff
        // gives 204 + 25 = 229. Ratios in 0..1 keep every channel within 0..255.
        int r = (c0 >> 16) & 0xFF;
        int g = (c0 >> 8) & 0xFF;
        int b = c0 & 0xFF;

        return ((r + (int) ((((c1 >> 16) & 0xFF) - r) * ratio)) << 16) | 0xff000000
                | ((g + (int) ((((c1 >> 8) & 0xFF) - g) * ratio)) << 8)
                | (b + (int) (((c1 & 0xFF) - b) * ratio));
    }

    /**
     * Default tint read by the constructor; setTintColor replaces it afterwards.
     */
    public int getSelectedColor() {
        return 0xffff894f;
    }
}

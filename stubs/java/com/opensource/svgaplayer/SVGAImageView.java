// Stand-in for SVGAPlayer com.opensource.svgaplayer.SVGAImageView (a renderer, not served). It keeps the
// playing state and calls the SVGACallback as the real view does: a play of a finite number of loops ends
// with onFinished on the main looper; an endless play (loops 0) runs until stopped. It shows nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGACallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            SVGADrawable drawable = getSVGADrawable();
            if (drawable != null && clearsAfterStop) {
                drawable.setCleared(true);
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    /** How many times a play repeats; 0 repeats until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem == null ? new SVGADynamicEntity() : dynamicItem);
        drawable.setCleared(clearsAfterStop);
        setImageDrawable(drawable);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        mainHandler.removeCallbacks(finish);
        drawable.setCleared(false);
        animating = true;
        if (loops > 0) {
            SVGAVideoEntity item = drawable.getVideoItem();
            long oneLoop = item == null || item.getFPS() <= 0 ? 0 : item.getFrames() * 1000L / item.getFPS();
            mainHandler.postDelayed(finish, oneLoop * loops);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(finish);
        animating = false;
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    /** Stops the play and drops the animation, so the view is empty until a new one is set. */
    public void clear() {
        stopAnimation(true);
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }

    private SVGADrawable getSVGADrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }
}

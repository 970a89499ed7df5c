/*
 * An ImageSpan that starts with a placeholder drawable and swaps in an image fetched by Glide from
 * imageUrl, scaled to a fixed height with the image's aspect ratio. The constructor starts the
 * load at once. When the image arrives, the span replaces its drawable, sets its bounds and resets
 * the TextView's text, so the layout measures and draws the span again. getSize and draw both read
 * the current drawable's bounds, so a placeholder whose bounds were never set measures as zero
 * width plus spacing. The TextView is held weakly so a pending load does not keep it alive.
 */
package com.priderex.duanhun.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.lang.ref.WeakReference;

public class GlideImageSpan extends ImageSpan {
    private WeakReference<TextView> textViewRef = null;
    private String imageUrl;
    /**
     * Set while a request is in flight so loadImage never starts a second one.
     */
    private boolean loading;
    /**
     * Only set when the image arrives; drawableHeight stays as passed in.
     */
    private int drawableWidth;
    private int drawableHeight;
    private Drawable drawable;

    public GlideImageSpan(Drawable drawable, TextView textView, String imageUrl, int drawableHeight) {
        super(drawable);
        this.imageUrl = imageUrl;
        this.textViewRef = new WeakReference<>(textView);
        this.drawableHeight = drawableHeight;
        this.drawable = drawable;
        loadImage();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int baseLineHeight = pfm.bottom - pfm.top;

                int top = (rect.bottom - rect.top) / 2 - baseLineHeight / 4;
                int bottom = (rect.bottom - rect.top) / 2 + baseLineHeight / 4;
                fm.ascent = -(bottom);
                fm.top = -(bottom);
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right + DensityUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 3.0F);
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) return;

        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Default placement puts the image bottom on the line's bottom.
        int transY = bottom - b.getBounds().bottom;
        // ImageSpan(Drawable) defaults to ALIGN_BOTTOM, so a span built by this constructor takes
        // the centring branch below.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            // Centres the image on the midpoint of ascent and descent: with y = 100, ascent -20,
            // descent 5 and an image 40 px tall, (105 + 80) / 2 - 20 = 72, so the image spans 72
            // to 112.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * 加载SpanImage
     */
    private void loadImage() {
        if (loading || TextUtils.isEmpty(imageUrl) || textViewRef.get() == null)
            return;
        loading = true;
        GlideApp.with(textViewRef.get())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .dontTransform()
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading = false;
                        // Returning false lets Glide carry on with its normal failure handling;
                        // the placeholder stays in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading = false;
                        if (resource == null) {
                            return true;
                        }
                        // Width follows from the fixed height and the aspect ratio: a 100 x 50
                        // image with drawableHeight 40 gives a ratio of 0.5 and a width of 80.
                        float ratio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth(); //高宽比
                        drawableWidth = Math.round(drawableHeight / ratio);
                        final TextView textView = textViewRef.get();
                        if (textView == null)
                            return true;
                        drawable = resource;
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        // Setting the same text lays the span out again, so getSize sees the new
                        // bounds.
                        textView.setText(textView.getText());//重新设置文本以刷新图片
                        // Returning true marks the result as handled, so Glide does not deliver it
                        // to the target.
                        return true;
                    }
                }).submit();
    }
}

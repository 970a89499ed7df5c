/*
 * Draws an image inline, centred vertically on the text. With a url, the span shows the
 * placeholder at a fixed size and starts a Glide load. When the picture arrives, it goes into the
 * drawable field and the TextView's text is set again. getSize and draw both read getDrawable(),
 * so from then on they use the loaded picture.
 */
package com.priderex.duanhun.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * Image span centred on the text line. Given a url, it shows the placeholder until the picture is
 * loaded, then the picture at width x height pixels (the TextView is redrawn).
 */
public class DrawableSpan extends ImageSpan {

    /**
     * getDrawable returns this field, so replacing it is enough for later measuring and drawing to
     * use the new image.
     */
    private Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
        // A drawable without bounds would measure zero wide, so it takes its intrinsic size.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public DrawableSpan(Drawable placeholder, TextView textView, String url, final int width, final int height) {
        super(placeholder);
        this.drawable = placeholder;
        // Sizing the placeholder to the target size reserves the final space, so the text does not
        // shift when the picture arrives.
        placeholder.setBounds(0, 0, width, height);
        if (TextUtils.isEmpty(url) || textView == null) {
            return;
        }
        // The weak reference keeps the pending load from holding the TextView alive.
        final WeakReference<TextView> textViewRef = new WeakReference<>(textView);
        Glide.with(textView)
                .asDrawable()
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        TextView view = textViewRef.get();
                        if (resource == null || view == null) {
                            return true;
                        }
                        resource.setBounds(0, 0, width, height);
                        drawable = resource;
                        // Setting the same text again makes the TextView lay out and draw anew,
                        // now with the loaded picture.
                        view.setText(view.getText());
                        return true;
                    }
                }).submit();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.height();
            // Example: ascent -30 and descent 10 give center -10. A 60-pixel picture widens the
            // line to -40 and 20, while a 20-pixel one leaves -30 and 10 as they are.
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, center - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, center + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: with baseline 100, ascent -30 and descent 10, the text middle is 90, so a
        // 60-pixel picture is drawn from 60 to 120.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}

package com.priderex.duanhun.utils;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.GlideImageSpan;

/**
 * Builds a TextView's text of pictures loaded from urls (badges, nameplates; height in pixels)
 * and plain text.
 */
public class MarqueeTextBuilder {

    protected final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public MarqueeTextBuilder(TextView textView) {
        this.textView = textView;
    }

    /**
     * Appends the picture at url, drawn imageHeight pixels high; an empty url adds nothing.
     */
    public MarqueeTextBuilder appendImage(String url, int imageHeight) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        int start = builder.length();
        builder.append("-");
        builder.setSpan(new GlideImageSpan(new ColorDrawable(0x0), textView, url, imageHeight), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public MarqueeTextBuilder append(String url, int imageHeight) {
        return appendImage(url, imageHeight);
    }

    public MarqueeTextBuilder appendText(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}

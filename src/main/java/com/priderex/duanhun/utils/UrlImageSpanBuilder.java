/*
 * Wraps MarqueeTextBuilder for a TextView; appendSpan hands the url and image height to
 * appendImage and returns this builder, so calls chain.
 */
package com.priderex.duanhun.utils;

import android.widget.TextView;

/**
 * MarqueeTextBuilder whose pictures are added with appendSpan.
 */
public class UrlImageSpanBuilder extends MarqueeTextBuilder {

    public UrlImageSpanBuilder(TextView textView) {
        super(textView);
    }

    public UrlImageSpanBuilder appendSpan(String url, int imageHeight) {
        appendImage(url, imageHeight);
        return this;
    }
}

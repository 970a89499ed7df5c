/*
 * Gives MarqueeTextBuilder a chaining image call: appendSpan passes the url and height to
 * appendImage and returns this builder.
 */
package com.priderex.duanhun.utils;

import android.widget.TextView;

/**
 * MarqueeTextBuilder whose pictures are added with appendSpan.
 */
public class SpanTextBuilder extends MarqueeTextBuilder {

    public SpanTextBuilder(TextView textView) {
        super(textView);
    }

    public SpanTextBuilder appendSpan(String url, int imageHeight) {
        appendImage(url, imageHeight);
        return this;
    }
}

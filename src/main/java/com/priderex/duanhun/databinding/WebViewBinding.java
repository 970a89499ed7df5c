/*
 * Holds a typed reference to the WebView of a bound layout, which a concrete subclass supplies
 * after inflation.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;

    /**
     * The WebView is passed in once and is exposed as a final field for direct use.
     */
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

}

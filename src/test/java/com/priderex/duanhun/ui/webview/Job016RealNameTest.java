package com.priderex.duanhun.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;

/**
 * Job 16: real-name verification is the H5 form of getMengshengRealNamePage. When the page asks
 * for the face check, the result goes back to it (renderByStatus); no liveness check can run in the
 * app, so the page hears "not verified" (-1).
 */
public class Job016RealNameTest extends AppTestCase {

    @Test
    public void theRealNamePageOpensAndHearsTheFaceCheckResult() {
        loginAs(10002);
        CommonWebViewActivity page = start(CommonWebViewActivity.class,
                new Intent().putExtra("url", UriProvider.getMengshengRealNamePage()));
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(UriProvider.getMengshengRealNamePage(), shadowOf(webView).getLastLoadedUrl());

        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj");
        bridge.openFaceLiveness("token-1");
        waitUntil("result handed to the page", () -> "renderByStatus(-1)".equals(shadowOf(webView).getLastEvaluatedJavascript()));
    }
}

/*
 * Opens a FAQ page in CommonWebViewActivity as user 10001 and calls the WebJsBridge registered
 * under "androidJsObj" as page script would. It checks the loaded URL and the user-agent suffix,
 * and that the bridge reports the uid and the current ticket. It also checks that clipboardToPhone
 * fills the system clipboard, that an initNav message of type 1 adds a title-bar entry loading its
 * link in the same view, and that closeWebView finishes the page.
 */
package com.priderex.duanhun.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;

/**
 * Job 121: an H5 page opens in the app's web view and talks to the app through the "androidJsObj"
 * bridge: the user and session, clipboard, its title-bar entry, closing itself.
 */
public class Job121WebBridgeTest extends AppTestCase {

    CommonWebViewActivity startPage(String url) {
        return start(CommonWebViewActivity.class, new Intent().putExtra("url", url));
    }

    /**
     * Reads back the object the activity registered on its web view under "androidJsObj". The cast
     * fails if an object of another type was registered under that name.
     */
    static WebJsBridge bridge(CommonWebViewActivity page) {
        WebView webView = page.findViewById(R.id.webview);
        return (WebJsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj");
    }

    @Test
    public void thePageGetsTheSessionAndTalksToTheApp() {
        loginAs(10001);
        String url = UriProvider.JAVA_WEB_URL + "/qm/modules/rules/faq.html";
        CommonWebViewActivity page = startPage(url);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Only the suffix is checked, so the rest of the user agent may be anything.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("bearApp"));

        WebJsBridge bridge = bridge(page);
        // The bridge reports the uid as a String.
        assertEquals("10001", bridge.getUid());
        assertEquals(AuthModel.get().getTicket(), bridge.getTicket());

        bridge.clipboardToPhone("6100001");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The page puts an entry into the title bar that opens a link in the same view.
        bridge.initNav("{\"type\":1,\"data\":{\"title\":\"规则\",\"link\":\"" + UriProvider.JAVA_WEB_URL + "/qm/modules/rules/inviteRule.html\"}}");
        TextView right = page.findViewById(R.id.tv_title_right);
        // The entry's visibility is awaited rather than asserted, since it may be shown after
        // initNav returns.
        waitUntil("entry shown", () -> right.getVisibility() == View.VISIBLE);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        // The link loads in the same WebView, with no new activity started.
        assertEquals(UriProvider.JAVA_WEB_URL + "/qm/modules/rules/inviteRule.html", shadowOf(webView).getLastLoadedUrl());

        bridge.closeWebView();
        // closeWebView must end in the activity finishing.
        waitUntil("page closes", page::isFinishing);
    }
}

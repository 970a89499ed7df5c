package com.priderex.duanhun.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Job 16: real-name verification is the H5 form of getMengshengRealNamePage. The page's script
 * takes the user's uid and ticket from the app's bridge into its form; the user sends the form with
 * a name and an ID card number, and the app then reads the account as verified.
 */
public class Job016RealNameTest extends AppTestCase {

    @Test
    public void theRealNameFormVerifiesTheAccount() throws Exception {
        loginAs(10002);
        assertFalse(UserModel.get().getCacheLoginUserInfo().isCertified());
        CommonWebViewActivity page = start(CommonWebViewActivity.class,
                new Intent().putExtra("url", UriProvider.getMengshengRealNamePage()));
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(UriProvider.getMengshengRealNamePage(), shadowOf(webView).getLastLoadedUrl());

        // the form as the page's script fills it from the bridge, sent as the browser sends it
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj");
        String form = "uid=" + bridge.getUid() + "&ticket=" + URLEncoder.encode(bridge.getTicket(), "UTF-8")
                + "&realName=" + URLEncoder.encode("李明", "UTF-8") + "&idCardNum=11010519491231002X";
        HttpURLConnection submit = (HttpURLConnection) new URL(new URL(UriProvider.getMengshengRealNamePage()), "submit").openConnection();
        submit.setRequestMethod("POST");
        submit.setDoOutput(true);
        submit.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = submit.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(submit.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("认证成功"));

        UserInfo[] me = new UserInfo[1];
        UserModel.get().updateCurrentUserInfo().subscribe(u -> me[0] = u, e -> { });
        waitUntil("my account again", () -> me[0] != null);
        assertTrue(me[0].isCertified());
    }
}

/*
 * Covers sharing from a web page and from the invite screen; both must end in the share-failure
 * toast. The first test opens an invitation page and sends an initNav message of type 2 with the
 * share title, description, image and URL. It waits for the share icon, gives the window focus,
 * clicks the icon and picks WeChat in the dialog. The second starts InviteFriendActivity and
 * clicks the QQ entry. Neither checks a started activity; the toast alone shows the share was
 * tried and answered.
 */
package com.priderex.duanhun.ui.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.friend.InviteFriendActivity;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 123: an H5 page offers sharing; the share dialog hands the page to WeChat, whose stand-in
 * answers as when the app is not installed, so the share fails with the app's message.
 */
public class Job123ShareTest extends AppTestCase {

    @Test
    public void aSharedPageFailsWithoutWeChat() {
        loginAs(10001);
        String url = UriProvider.JAVA_WEB_URL + "/qm/activity/msInvite/invitation.html";
        CommonWebViewActivity page = start(CommonWebViewActivity.class, new Intent().putExtra("url", url));
        WebView webView = page.findViewById(R.id.webview);
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("androidJsObj");

        // Type 2 carries share data rather than a link, and its showUrl is the page itself.
        bridge.initNav("{\"type\":2,\"data\":{\"title\":\"邀请好友\",\"desc\":\"一起来玩\",\"imgUrl\":\"" + UriProvider.JAVA_WEB_URL
                + "/static/logo.png\",\"showUrl\":\"" + url + "\"}}");
        View share = page.findViewById(R.id.img_share);
        waitUntil("share entry shown", () -> share.getVisibility() == View.VISIBLE);
        // The dialog shows only while the page has the window focus.
        ((ShadowViewRootImpl) Shadow.extract(page.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        idle();
        share.performClick();

        // The share dialog is read right after the click with no wait, so it must already be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_wechat).performClick();

        waitUntil("share answered", () -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviteFriendsSharesTheDownloadPage() {
        loginAs(10001);
        InviteFriendActivity activity = start(InviteFriendActivity.class);
        activity.findViewById(R.id.tv_qq).performClick();
        // This path never goes through the web bridge, yet ends in the same failure toast as the
        // web page share.
        waitUntil("share answered", () -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}

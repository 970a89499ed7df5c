package com.priderex.duanhun.helper;

import android.content.Context;

import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_core.UriProvider;

/**
 * Action-sheet items shared by the profile pages.
 */
public class ActionItemHelper {

    /**
     * 举报: opens the report page for the user, with the entry it was reported from.
     *
     * @param source 举报入口
     */
    public static ActionItem createReportItem(final Context context, String text, final long uid, final String source) {
        return new ActionItem(text, () -> CommonWebViewActivity.start(
                context, UriProvider.getReportURL() + "?reportUid=" + uid + "&source=" + source));
    }
}

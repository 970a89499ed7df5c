// Stand-in for UMeng com.umeng.analytics.MobclickAgent (analytics reported to UMeng's servers): keeps the page
// collection mode and does nothing visible.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

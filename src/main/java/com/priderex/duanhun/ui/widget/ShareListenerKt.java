/*
 * Holds three static methods that accept a ShareDialog.ShareActionListener and do nothing with it.
 */
package com.priderex.duanhun.ui.widget;

/**
 * 分享弹框回调中可选项（举报、删除、站内分享）的默认实现：不需要这些项的页面交给这里，什么也不做。
 */
public final class ShareListenerKt {

    /**
     * Private constructor: the class cannot be instantiated from outside.
     */
    private ShareListenerKt() {
    }

    /** onDeleteClick 的默认实现 */
    public static void applyShareListener(ShareDialog.ShareActionListener listener) {
    }

    /** onInAppShareClick 的默认实现 */
    public static void applyShareListenerSecondary(ShareDialog.ShareActionListener listener) {
    }

    /** onReportClick 的默认实现 */
    public static void applyShareListenerTertiary(ShareDialog.ShareActionListener listener) {
    }
}

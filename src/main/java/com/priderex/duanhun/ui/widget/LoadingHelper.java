package com.priderex.duanhun.ui.widget;

import android.app.Activity;

import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;

/**
 * The default behaviour of callbacks that screens leave to it: the loading indicator of a view
 * (show / hide), and the MoreDialog items a screen does not handle itself (nothing happens).
 */
public final class LoadingHelper {

    private LoadingHelper() {
    }

    /**
     * Shows the screen's loading dialog.
     */
    public static void show(Activity activity) {
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).getDialogManager().showProgressDialog(activity);
        }
    }

    /**
     * Closes the screen's loading dialog.
     */
    public static void hide(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).getDialogManager().dismissDialog();
        }
    }

    /** MoreDialog's report item, for a screen that offers no report: nothing happens. */
    public static void handleReportClick(MoreDialog.DialogCallback callback) {
    }

    /** MoreDialog's copy item, for a screen that offers no copying: nothing happens. */
    public static void handleCopyClick(MoreDialog.DialogCallback callback) {
    }

    /** MoreDialog's cancel item: the sheet has closed itself, nothing else happens. */
    public static void handleCancelClick(MoreDialog.DialogCallback callback) {
    }

    /** A voice screen's player was taken over by something else: the screen keeps its state. */
    public static void handleOtherAction(FCActionListener listener) {
    }
}

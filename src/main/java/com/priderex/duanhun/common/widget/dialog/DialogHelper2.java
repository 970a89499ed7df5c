/*
 * Static helper that accepts a DialogHelper.DialogListener and does nothing with it.
 */
package com.priderex.duanhun.common.widget.dialog;

public final class DialogHelper2 {
    public static void handleDialogResult(DialogHelper.DialogListener listener) {

    }
}

package com.priderex.duanhun.common.widget.dialog;

/**
 * The default reactions of dialog listeners that leave a callback to it.
 */
public class DialogListenerDefaults {

    /**
     * What a dialog listener does by default when its dialog is cancelled: nothing (the dialog has
     * already closed itself).
     */
    public static void handleDialogResult(DialogHelper.DialogListener listener) {
    }
}

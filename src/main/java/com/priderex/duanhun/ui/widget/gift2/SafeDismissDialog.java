/*
 * Dialog base whose dismissSafely calls dismiss and discards any exception it throws, so callers
 * need no handling of their own.
 */
package com.priderex.duanhun.ui.widget.gift2;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public class SafeDismissDialog extends AppCompatDialog {
    public SafeDismissDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignore) {
        }
    }
}

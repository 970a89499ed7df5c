/*
 * Dialog whose show() only logs, returned by create for a finishing Activity; other calls find no
 * built dialog.
 */
package com.huawei.updatesdk.support.dialog;

import android.content.Context;

import sdk.core.common.foundation.logging.api.impl.android.Logger;

class EmptyAlertDialog extends BaseAlertDialog {

    public EmptyAlertDialog(Context context, String title, CharSequence contentMsg) {
        super(context, title, contentMsg);
    }

    @Override
    public void show() {
        Logger.info("DumbBaseAlertDialog", "nothing to do");
    }

}

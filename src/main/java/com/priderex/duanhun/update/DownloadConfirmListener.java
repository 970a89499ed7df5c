/*
 * Connects the emulator warning dialog to ApkUpdater: confirm starts the download, and cancel
 * falls back to the shared handler in DialogListenerDefaults.
 */
package com.priderex.duanhun.update;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;

public final class DownloadConfirmListener implements DialogHelper.DialogListener {
    public final ApkUpdater owner;

    public DownloadConfirmListener(ApkUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        owner.startDownload();
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}

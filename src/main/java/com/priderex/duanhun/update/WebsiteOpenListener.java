/*
 * Connects the download-failure dialog to an ApkUpdater.WebsiteOpener: confirm opens the website
 * through it, and cancel goes to the shared handler in DialogListenerDefaults.
 */
package com.priderex.duanhun.update;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;

public final class WebsiteOpenListener implements DialogHelper.DialogListener {
    public final ApkUpdater.WebsiteOpener owner;

    public WebsiteOpenListener(ApkUpdater.WebsiteOpener owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        owner.openWebsite();
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}

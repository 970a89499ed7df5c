/*
 * Binds a delete confirmation dialog to a MomentDetailActivity and one MomentInfo. onConfirm calls
 * the static MomentDetailActivity.confirmDelete with both, while onCancel passes this listener to
 * DialogListenerDefaults.handleDialogResult.
 */
package com.priderex.duanhun.moment.detail;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;
import com.priderex.duanhun.moment.repository.data.MomentInfo;

public final class MomentDetailDeleteAction implements DialogHelper.DialogListener {
    /**
     * Both fields are fixed at construction, so confirming acts on the moment given when the
     * listener was created.
     */
    public final MomentDetailActivity activity;
    public final MomentInfo momentInfo;

    public MomentDetailDeleteAction(MomentDetailActivity momentDetailActivity, MomentInfo momentInfo) {
        this.activity = momentDetailActivity;
        this.momentInfo = momentInfo;
    }

    @Override
    public final void onConfirm() {
        MomentDetailActivity.confirmDelete(this.activity, this.momentInfo);
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}

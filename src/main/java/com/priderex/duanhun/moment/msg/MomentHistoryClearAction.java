/*
 * A listener for a clear-history dialog. Confirming calls MomentHistoryMsgActivity.confirmClear on
 * the stored activity, and cancelling passes this listener to
 * DialogListenerDefaults.handleDialogResult.
 */
package com.priderex.duanhun.moment.msg;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;

public final class MomentHistoryClearAction implements DialogHelper.DialogListener {
    public final MomentHistoryMsgActivity activity;

    public MomentHistoryClearAction(MomentHistoryMsgActivity momentHistoryMsgActivity) {
        this.activity = momentHistoryMsgActivity;
    }

    @Override
    public final void onConfirm() {
        MomentHistoryMsgActivity.confirmClear(this.activity);
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}

/*
 * A dialog listener that carries a MomentFragment and the MomentInfo to delete. Confirming passes
 * both to the static MomentFragment.confirmDelete, and cancelling hands this listener to
 * DialogListenerDefaults.handleDialogResult.
 */
package com.priderex.duanhun.moment;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;
import com.priderex.duanhun.moment.repository.data.MomentInfo;

public final class MomentFragmentDeleteAction implements DialogHelper.DialogListener {
    /**
     * These public final fields hold the captured fragment and moment until the dialog responds.
     */
    public final MomentFragment fragment;
    public final MomentInfo momentInfo;

    public MomentFragmentDeleteAction(MomentFragment momentFragment, MomentInfo momentInfo) {
        this.fragment = momentFragment;
        this.momentInfo = momentInfo;
    }

    @Override
    public final void onConfirm() {
        MomentFragment.confirmDelete(this.fragment, this.momentInfo);
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}

/*
 * Stateless singleton dialog listener: confirming calls SeatHouseFragment.onCarConfirm, and
 * cancelling hands this listener to DialogHelper2.handleDialogResult.
 */
package com.priderex.duanhun.decoration.view;

import com.priderex.duanhun.common.widget.dialog.DialogHelper2;

public final class CarConfirmListener implements com.priderex.duanhun.common.widget.dialog.DialogHelper.DialogListener {

    /**
     * One shared instance; the private constructor below keeps it the only one.
     */
    public static final CarConfirmListener instance = new CarConfirmListener();

    private CarConfirmListener() {
    }

    @Override
    public final void onConfirm() {
        SeatHouseFragment.onCarConfirm();
    }

    @Override
    public void onCancel() {
        DialogHelper2.handleDialogResult(this);
    }
}

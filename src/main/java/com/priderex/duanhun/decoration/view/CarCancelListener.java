/*
 * Stateless singleton dialog listener: confirming calls SeatHouseFragment.onCarCancel, and
 * cancelling hands this listener to DialogHelper2.handleDialogResult.
 */
package com.priderex.duanhun.decoration.view;

import com.priderex.duanhun.common.widget.dialog.DialogHelper2;

public final class CarCancelListener implements com.priderex.duanhun.common.widget.dialog.DialogHelper.DialogListener {

    /**
     * One shared instance; the private constructor below keeps it the only one.
     */
    public static final CarCancelListener instance = new CarCancelListener();

    private CarCancelListener() {}

    @Override
    public final void onConfirm() {
        SeatHouseFragment.onCarCancel();
    }

    @Override
    public void onCancel() {
        DialogHelper2.handleDialogResult(this);
    }
}

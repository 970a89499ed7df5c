package com.priderex.duanhun.decoration.view;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogHelper2;

/**
 * Stateless singleton dialog listener. Confirm calls MyDressFragment.noOpStatic, and cancel hands
 * this listener to DialogHelper2.handleDialogResult.
 */
public final class ShelfCancelAction implements DialogHelper.DialogListener {
    public static final ShelfCancelAction INSTANCE = new ShelfCancelAction();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private ShelfCancelAction() {
    }

    @Override
    public final void onConfirm() {
        MyDressFragment.noOpStatic();
    }

    @Override
    public void onCancel() {
        DialogHelper2.handleDialogResult(this);
    }
}

package com.priderex.duanhun.decoration.view;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogHelper2;

/**
 * Stateless singleton dialog listener. Confirm calls MyDressFragment.noOpStaticAlt, and cancel
 * hands this listener to DialogHelper2.handleDialogResult.
 */
public final class ShelfConfirmAction implements DialogHelper.DialogListener {
    public static final ShelfConfirmAction INSTANCE = new ShelfConfirmAction();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private ShelfConfirmAction() {
    }

    @Override
    public final void onConfirm() {
        MyDressFragment.noOpStaticAlt();
    }

    @Override
    public void onCancel() {
        DialogHelper2.handleDialogResult(this);
    }
}

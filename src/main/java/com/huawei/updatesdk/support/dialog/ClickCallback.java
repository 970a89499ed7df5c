package com.huawei.updatesdk.support.dialog;

/**
 * Alert dialog's click callback
 *
 */
public interface ClickCallback {
    /**
     * Called when positive button is clicked
     */
    void onConfirm();

    /**
     * Called when negative button is clicked
     */
    void onCancel();
}

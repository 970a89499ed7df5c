package com.priderex.duanhun.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.PopupDialogButton;

import java.util.List;

/**
 * The dialog manager of a screen (BaseActivity.getDialogManager()): DialogHelper plus the
 * callback-style variants the screens use (ActionCallback, OkCancelListener), the action sheets
 * built from ActionItems and the other names the screens call the loading dialog by.
 */
public class CommonDialog extends DialogHelper {

    private static final String OK = "确定";

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Callback of an ok/cancel or confirm dialog; override what is needed. The ok button calls
     * onOk, which by default calls onConfirm.
     */
    public static abstract class ActionCallback {
        public void onOk() {
            onConfirm();
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    public interface OkCancelListener {
        void onOk();

        void onCancel();
    }

    /**
     * Callback of a one-button notice.
     */
    public interface DialogListener {
        void onConfirm();
    }

    private DialogHelper.DialogListener adapt(final ActionCallback callback) {
        return new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onOk();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
    }

    private String cancelText() {
        return getContext().getString(R.string.cancel);
    }

    private String tipTitle() {
        return getContext().getString(R.string.common_tip);
    }

    private void setCancelable(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ActionCallback callback) {
        showOkCancelDialog(message, OK, cancelText(), cancelable, adapt(callback));
    }

    public void showOkCancelDialog(CharSequence message, ActionCallback callback) {
        showOkCancelDialog(message, true, callback);
    }

    public void showOkCancelDialog(CharSequence message, String okText, ActionCallback callback) {
        showOkCancelDialog(message, okText, cancelText(), true, adapt(callback));
    }

    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText, ActionCallback callback) {
        showTitledConfirmDialog(title, message, okText, cancelText, adapt(callback));
    }

    public void showOkCancelDialog(CharSequence message, final OkCancelListener listener) {
        showOkCancelDialog(message, OK, cancelText(), true, new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onOk();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * ok/cancel dialog on a styled (spanned) message.
     */
    public void showSpannedOkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                                          boolean cancelable, DialogHelper.DialogListener listener) {
        showOkCancelDialog(message, okText, cancelText, cancelable, listener);
    }

    public void showConfirmDialog(CharSequence message, ActionCallback callback) {
        showConfirmDialog(message, adapt(callback));
    }

    public void showConfirmDialog(String message, String okText, String cancelText, boolean cancelable, ActionCallback callback) {
        showOkCancelDialog(message, okText, cancelText, cancelable, adapt(callback));
    }

    /**
     * One-button notice under the tip title.
     */
    public void showOkDialog(CharSequence message, String okText, final ActionCallback callback) {
        showOneButtonTipDialog(tipTitle(), new SpannableString(message), okText, adapt(callback));
    }

    /**
     * One-button notice with a title.
     */
    public void showOkDialog(String title, String message, boolean cancelable, ActionCallback callback) {
        showOneButtonTipDialog(title, new SpannableString(message), OK, adapt(callback));
        setCancelable(cancelable);
    }

    /**
     * One-button notice with a title; an empty okText keeps the default button text.
     */
    public void showOkDialog(String title, String message, String okText, boolean cancelable, final ConfirmListener listener) {
        showTitledOkDialog(title, message, okText, cancelable, listener);
    }

    public void showTitledOkDialog(String title, String message, String okText, boolean cancelable, final ConfirmListener listener) {
        showOneButtonTipDialog(title, new SpannableString(message), okText == null || okText.isEmpty() ? OK : okText,
                new DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        setCancelable(cancelable);
    }

    /**
     * One-button notice: the title is shown when showTitle, and the back key / an outside touch
     * close it as cancelable / canceledOnTouchOutside say.
     */
    public void showOkDialog(String message, String title, boolean showTitle, boolean showOk, boolean cancelable,
                             boolean canceledOnTouchOutside, final DialogListener listener) {
        showOneButtonTipDialog(showTitle ? title : null, new SpannableString(message), OK, new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showCommonPopupDialog(List<PopupDialogButton> buttons) {
        showPopupDialog(buttons);
    }

    public void showCommonPopupDialog(List<PopupDialogButton> buttons, PopupDialogButton cancelButton, boolean cancelable) {
        showPopupDialogWithItem(buttons, cancelButton, cancelable);
    }

    public void showCommonPopupDialog(List<ActionItem> items, String cancelText, boolean cancelable) {
        showPopupDialog(null, ActionSheetDialog.toButtons(items), cancelText, cancelable);
    }

    public void showActionSheet(List<ActionItem> items, String cancelText, boolean cancelable) {
        showCommonPopupDialog(items, cancelText, cancelable);
    }

    public void showActionDialog(List<ActionItem> items, String cancelText) {
        showCommonPopupDialog(items, cancelText, true);
    }

    public void showActionDialog(List<PopupDialogButton> buttons, PopupDialogButton cancelButton, boolean cancelable) {
        showPopupDialogWithItem(buttons, cancelButton, cancelable);
    }

    public void showLoading(Context context) {
        showWaitDialog(context);
    }

    public void showDefaultLoading(Context context) {
        showWaitDialog(context);
    }

    public void showLoadingDialog(Context context) {
        showWaitDialog(context);
    }

    public void showLoadingDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnDismissListener listener) {
        showProgressDialogFull(context, message, cancelable, canceledOnTouchOutside, listener);
    }

    public void showProgress(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                             DialogInterface.OnDismissListener listener) {
        showProgressDialogFull(context, message, cancelable, canceledOnTouchOutside, listener);
    }

    public void showCancelableProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                             DialogInterface.OnDismissListener listener) {
        showProgressDialogFull(context, message, cancelable, canceledOnTouchOutside, listener);
    }

    public boolean isLoadingShowing() {
        return isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public void dismissLoading() {
        dismissSafely();
    }

    public void dismissLoadingDialog() {
        dismissSafely();
    }

    public void dismissWaitDialog() {
        dismissSafely();
    }

    public void hideProgressDialog() {
        dismissSafely();
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

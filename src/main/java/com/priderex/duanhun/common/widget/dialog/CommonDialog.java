/*
 * Each overload fills in the arguments its caller leaves out (the OK label, the cancel and tip
 * strings from resources, cancelable true) and forwards to a DialogHelper method. ConfirmListener,
 * OkCancelListener, OnClickListener and the local DialogListener callbacks are first wrapped into
 * DialogHelper.DialogListener objects. Cancel flags are applied after the dialog is shown, through
 * setDialogCancelable on getDialog(), so that call must follow the show call. The loading, dismiss
 * and showing methods are aliases that end in showProgressDialog, showProgressDialogFull,
 * showWaitDialog, isShowing or dismissSafely.
 */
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
 * variants the screens call (with a title, an ok text, a cancelable flag, an ActionCallback /
 * OkCancelListener / lambda callback), the action sheets built from ActionItems and the other
 * names the screens call the loading dialog by.
 */
public class CommonDialog extends DialogHelper {

    /**
     * The ok-button label passed on by overloads with no okText parameter, such as
     * showConfirmDialog(message, cancelable, listener); showTitledOkDialog also falls back to it
     * for a null or empty okText.
     */
    private static final String OK = "确定";

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Callback of an ok/cancel dialog; override what is needed. The ok button calls onConfirm,
     * which by default calls onOk.
     */
    public static abstract class ActionCallback implements DialogHelper.DialogListener {
        /**
         * Does nothing by default. Subclasses override onOk, or onConfirm itself, in which case
         * onOk runs only if the override calls super.
         */
        public void onOk() {
        }

        @Override
        public void onConfirm() {
            onOk();
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * A two-method listener that showOkCancelDialog(message, listener) maps onto onConfirm and
     * onCancel.
     */
    public interface OkCancelListener {
        void onOk();

        void onCancel();
    }

    /**
     * Callback of a one-button notice.
     */
    public interface DialogListener {
        /**
         * Inside this class the plain name DialogListener means this interface, which is why the
         * DialogHelper one is written out in full.
         */
        void onConfirm();
    }

    /**
     * Wraps a ConfirmListener as a DefaultDialogListener that overrides only onConfirm, leaving
     * cancel to DefaultDialogListener; a null listener gives a button with no callback.
     */
    private static DialogHelper.DialogListener adapt(final ConfirmListener listener) {
        return new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };
    }

    /**
     * Read from the context on each call, so the text follows the current resources.
     */
    private String cancelText() {
        return getContext().getString(R.string.cancel);
    }

    private String tipTitle() {
        return getContext().getString(R.string.common_tip);
    }

    /**
     * Acts on whatever getDialog() returns at call time and does nothing when it is null, so it
     * must run right after the show call it is meant to adjust.
     */
    private void setDialogCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    // ------------------------------------------------------------------ ok / cancel

    public void showOkCancelDialog(CharSequence message, boolean cancelable, DialogHelper.DialogListener listener) {
        showOkCancelDialog(message, OK, cancelText(), cancelable, listener);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ConfirmListener listener) {
        showOkCancelDialog(message, OK, cancelText(), cancelable, adapt(listener));
    }

    public void showOkCancelDialog(CharSequence message, DialogHelper.DialogListener listener) {
        // Cancelable defaults to true.
        showOkCancelDialog(message, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, DialogHelper.DialogListener listener) {
        showOkCancelDialog(message, okText, cancelText(), true, listener);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                   DialogHelper.DialogListener listener) {
        // A title routes to showTitledConfirmDialog, which takes no cancelable flag.
        showTitledConfirmDialog(title, message, okText, cancelText, listener);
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
        // Passes the CharSequence texts on unchanged, so their spans reach DialogHelper.
        showOkCancelDialog(message, okText, cancelText, cancelable, listener);
    }

    public void showConfirmDialog(CharSequence message, boolean cancelable, ConfirmListener listener) {
        showOkCancelDialog(message, OK, cancelText(), cancelable, adapt(listener));
    }

    public void showConfirmDialog(String message, String okText, String cancelText, boolean cancelable,
                                  DialogHelper.DialogListener listener) {
        showOkCancelDialog(message, okText, cancelText, cancelable, listener);
    }

    public void showConfirmDialog(String title, CharSequence message, String okText, String cancelText,
                                  DialogHelper.DialogListener listener) {
        showTitledConfirmDialog(title, message, okText, cancelText, listener);
    }

    public void showConfirmCancelDialog(String message, boolean cancelable, ConfirmListener listener) {
        // adapt turns the ConfirmListener into a DialogHelper.DialogListener, so this calls
        // DialogHelper's overload rather than itself.
        showConfirmCancelDialog(message, cancelable, adapt(listener));
    }

    // ------------------------------------------------------------------ one button

    public void showOkDialog(String message) {
        // The cast picks the overload that takes a ConfirmListener, so the notice has no callback.
        showOkDialog(message, (ConfirmListener) null);
    }

    /**
     * One-button notice under the tip title.
     */
    public void showOkDialog(CharSequence message, String okText, DialogHelper.DialogListener listener) {
        // The message is wrapped in a SpannableString, which keeps any spans it already has, and
        // shown under the common_tip string.
        showOneButtonTipDialog(tipTitle(), new SpannableString(message), okText, listener);
    }

    /**
     * One-button notice with a title.
     */
    public void showOkDialog(String title, String message, boolean cancelable, DialogHelper.DialogListener listener) {
        showOneButtonTipDialog(title, new SpannableString(message), OK, listener);
        // One flag sets both the back key and the outside touch.
        setDialogCancelable(cancelable, cancelable);
    }

    /**
     * One-button notice with a title; an empty okText keeps the default button text.
     */
    public void showOkDialog(String title, String message, String okText, boolean cancelable, ConfirmListener listener) {
        showTitledOkDialog(title, message, okText, cancelable, listener);
    }

    public void showTitledOkDialog(String title, String message, String okText, boolean cancelable, ConfirmListener listener) {
        // Example: an okText of "" or null shows OK, while "Go" shows Go.
        showOneButtonTipDialog(title, new SpannableString(message), okText == null || okText.isEmpty() ? OK : okText,
                adapt(listener));
        setDialogCancelable(cancelable, cancelable);
    }

    /**
     * One-button notice: the title is shown when showTitle, and the back key / an outside touch
     * close it as cancelable / canceledOnTouchOutside say.
     */
    public void showOkDialog(String message, String title, boolean showTitle, boolean showOk, boolean cancelable,
                             boolean canceledOnTouchOutside, final DialogListener listener) {
        // When showTitle is false, a null title is passed. The button always reads OK and forwards
        // to the local DialogListener when that listener is not null.
        showOneButtonTipDialog(showTitle ? title : null, new SpannableString(message), OK, new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The back key and the outside touch are set separately here.
        setDialogCancelable(cancelable, canceledOnTouchOutside);
    }

    public void showTipDialog(CharSequence tip, String okText, ConfirmListener listener) {
        showTipDialog(tip, okText, adapt(listener));
    }

    public void showTipDialog(CharSequence tip, String okText, final DialogInterface.OnClickListener listener) {
        showTipDialog(tip, okText, new DefaultDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    // getDialog() is read at click time and passed with BUTTON_POSITIVE, as a
                    // standard dialog button would report.
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    // ------------------------------------------------------------------ action sheets

    public void showCommonPopupDialog(List<PopupDialogButton> buttons) {
        showPopupDialog(buttons);
    }

    public void showCommonPopupDialog(List<PopupDialogButton> buttons, PopupDialogButton cancelButton, boolean cancelable) {
        showPopupDialogWithItem(buttons, cancelButton, cancelable);
    }

    public void showCommonPopupDialog(List<ActionItem> items, String cancelText, boolean cancelable) {
        // No title is passed. Items become buttons through ActionSheetDialog.toButtons, so a null
        // list gives an empty button list.
        showPopupDialog(null, ActionSheetDialog.toButtons(items), cancelText, cancelable);
    }

    public void showActionSheet(List<ActionItem> items, String cancelText, boolean cancelable) {
        showCommonPopupDialog(items, cancelText, cancelable);
    }

    public void showActionDialog(List<ActionItem> items, String cancelText) {
        // Always cancelable.
        showCommonPopupDialog(items, cancelText, true);
    }

    public void showActionDialog(List<PopupDialogButton> buttons, PopupDialogButton cancelButton, boolean cancelable) {
        showPopupDialogWithItem(buttons, cancelButton, cancelable);
    }

    // ------------------------------------------------------------------ loading

    public void showWaitDialog(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showProgressDialog(Context context) {
        // The default text comes from R.string.loading through this helper's own context, not the
        // one passed in.
        showProgressDialog(context, getContext().getString(R.string.loading));
    }

    public void showProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnDismissListener listener) {
        showProgressDialogFull(context, message, cancelable, canceledOnTouchOutside, listener);
    }

    /**
     * showLoading, showDefaultLoading and showLoadingDialog are identical aliases of
     * showWaitDialog(context).
     */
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
        // All four five-argument loading methods forward unchanged to showProgressDialogFull.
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

    /**
     * isLoadingShowing and isDialogShowing both return isShowing(), and the four dismiss methods
     * below all call dismissSafely().
     */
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
        // Uses this helper's context and a short duration. As with any Toast, call it on a thread
        // with a Looper, normally the main thread.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

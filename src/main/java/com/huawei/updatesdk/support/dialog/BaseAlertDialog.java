/*
 * Wraps an AlertDialog.Builder so callers can configure an alert and route its two button clicks
 * to a ClickCallback. The constructor fills the builder with title, message and a confirm and
 * cancel button, and builder-based setters change it until show() turns it into the dialog.
 * Setters that use the dialog field do nothing until show() has created it, so the confirm style,
 * button texts, cancelable flag and key listener must be set after show(). In show(), the button
 * click handlers are attached when the dialog appears, and clicks only call the callback;
 * dismissing is left to dismiss().
 */
package com.huawei.updatesdk.support.dialog;

import app.secure.util.EmuiSupportUtil;
import app.secure.util.ResourceUtils;
import sdk.core.common.foundation.logging.api.impl.android.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Alert dialog used in sdk.
 */
public class BaseAlertDialog {
    /**
     * Holds the configuration that show() turns into a dialog, so builder setters must run before
     * show().
     */
    private AlertDialog.Builder builder;
    private Context context;
    /**
     * Null until show() builds it and set back to null by a successful dismiss(); every
     * dialog-based setter checks it.
     */
    private AlertDialog dialog;
    /**
     * Read when a button is clicked, not when it is wired, so a callback set after show() still
     * receives clicks.
     */
    private ClickCallback callback;
    private String title;
    private CharSequence message;

    /**
     * Button type
     */
    public enum ButtonType {
        CONFIRM,
        CANCEL
    }

    /**
     * Creates the dialog builder with title, buttons and message.
     *
     * @param context Context.
     * @param title dialog title
     * @param contentMsg dialog message
     */
    protected BaseAlertDialog(Context context, String title, CharSequence contentMsg) {
        this.context = context;
        this.title = title;
        this.message = contentMsg;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The null listeners here are replaced in show()'s show listener, which attaches the real
        // click handlers.
        builder.setPositiveButton(ResourceUtils.getStringId(context, "third_app_dl_sure_cancel_download"), null);
        builder.setNegativeButton(ResourceUtils.getStringId(context, "upsdk_cancel"), null);
        builder.setMessage(contentMsg);
    }


    /**
     * Picks the no-op EmptyAlertDialog for an Activity that is already finishing, so a later
     * show() only logs; any other context gets a working dialog.
     */
    public static BaseAlertDialog create(Context context, String title, CharSequence contentMsg) {
        boolean needEmptyAlertDialog;
        if (context instanceof Activity) {
            needEmptyAlertDialog = ((Activity) context).isFinishing();
        } else {
            needEmptyAlertDialog = false;
        }
        return needEmptyAlertDialog ? new EmptyAlertDialog(context, title, contentMsg) : new BaseAlertDialog(context, title, contentMsg);
    }

    /**
     * setCancelable
     *
     * @param cancellable
     */
    public void setCancelable(boolean cancellable) {
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
    }

    /**
     * clear negative button
     */
    public void clearNegativeButton() {
        if (builder == null) {
            return;
        }
        // Called before show(), this drops the cancel button, so the show listener finds no
        // negative button and attaches no cancel handler.
        builder.setNegativeButton(null, null);
    }

    /**
     * set system confirm button style when the EMUI version is at least 11
     *
     * @param backgroundId the drawable id for confirm button background
     * @param textColorId  the color id for confirm button text
     */
    public void setConfirmButtonStyle(int backgroundId, int textColorId) {
        // Applies only when the version from EmuiSupportUtil is 11 or above, and only once show()
        // has created the dialog and its positive button.
        if (EmuiSupportUtil.getInstance().getEmuiVersion() >= 11) {
            Button confirmButton = null;
            if (dialog != null) {
                confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            }
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(backgroundId);
                int textColor = context.getResources().getColor(textColorId);
                confirmButton.setTextColor(textColor);
            }
        }
    }

    /**
     * set custom view
     *
     * @param customView custom view
     */
    public void setCustomView(View customView) {
        if (builder != null) {
            // Looks up a view with id "divider" in the custom view and casts it to ImageView; a
            // missing view gives null and is skipped.
            ImageView divideLine = ((ImageView) customView.findViewById(
                    ResourceUtils.getResourceId(customView.getContext(), "divider")));
            if (divideLine != null && EmuiSupportUtil.getInstance().getEmuiVersion() < 11) {
                divideLine.setVisibility(View.GONE);
            }
            // Clears the message set by the constructor so only the custom view fills the content
            // area.
            builder.setMessage(null);
            builder.setView(customView);
        }
    }

    /**
     * set key event listener
     *
     * @param keyListener key listener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        if (dialog != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }

    /**
     * Set button text
     *
     * @param type ButtonType
     * @param text button text
     */
    public void setButtonText(ButtonType type, String text) {
        if (dialog == null) {
            return;
        }
        Button button = null;
        if (type == ButtonType.CONFIRM) {
            button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        } else if (type == ButtonType.CANCEL) {
            button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        }

        if (button == null) {
            return;
        }

        button.setText(text);
        // The text is always shown in capitals, whatever case the caller passes.
        button.setAllCaps(true);
    }

    /**
     * set click callback
     *
     * @param callback callback for click event.
     */
    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * get whether is showing.
     *
     * @return boolean mean the dialog whether is showing.
     */
    public boolean isShowing() {
        return ((dialog != null) && dialog.isShowing());
    }
    
    public void show() {
        // Refuses to show for a null context, a finishing Activity or a dialog already on screen,
        // so repeated calls never stack a second dialog.
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing()) || isShowing()) {
            Logger.warn("BaseAlertDialog", "show dlg error, mContext = " + context + ", isShowing() = "
                    + isShowing() + ", mContext.isFinishing is "
                    + (context == null ? "mContext == null"
                    : (context instanceof Activity && ((Activity) context).isFinishing())));
            return;
        }

        try {
            // Each successful call builds a fresh dialog from the builder and replaces the field.
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    AlertDialog testDialog = (AlertDialog) dialog;
                    final Button confirmButton = testDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    // A listener set directly on the button replaces AlertDialog's own handler, so
                    // a click no longer closes the dialog and only runs onConfirm.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    });

                    Button negBTN = testDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    // Null when clearNegativeButton() ran before show().
                    if (negBTN != null) {
                        negBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Any exception from building, wiring or showing is logged, not thrown, and the field
            // may keep a dialog that never appeared.
            Logger.error("BaseAlertDialog", "show dlg error, e: ", e);
        }
    }

    /**
     * dismiss
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            Logger.debug("BaseAlertDialog", "dialog dismiss IllegalArgumentException");
        }
    }
}

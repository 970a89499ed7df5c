/*
 * Base for gift notice dialogs. It keeps the gift data bean and, each time the dialog starts,
 * makes the window non-focusable, undimmed and not cancelled by outside taps.
 */
package com.priderex.duanhun.ui.widget.gift2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

public class BaseGiftDialog extends SafeDismissDialog {

    protected int mode = 1;
    protected AllServiceGiftProtocol.DataBean giftData;

    public BaseGiftDialog(Context context, int themeResId, AllServiceGiftProtocol.DataBean data) {
        super(context, themeResId);
        this.giftData = data;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assignment replaces the whole flags field, so FLAG_NOT_FOCUSABLE is the only flag this
        // sets. onStart runs after a subclass's onCreate, so window flags and
        // setCanceledOnTouchOutside(true) set there are overridden by these lines.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(params);
        window.setDimAmount(0f);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Outside touches are reported as unhandled and never reach the dialog's default
        // outside-touch handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}

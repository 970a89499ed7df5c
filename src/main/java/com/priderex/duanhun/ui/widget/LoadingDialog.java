/*
 * Shows a bare spinner on a transparent window under the MainDialog style. It cannot be closed by
 * back or by touching outside, so it stays until the caller dismisses it.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

import com.minebex.xinyue.R;

/**
 * 请求进行中时显示的转圈弹框，不可取消，由调用方在请求结束时 dismiss
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.MainDialog);
        // Both cancel paths are blocked, so a caller that never dismisses leaves the dialog on
        // screen.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // The window may be null, so the background is cleared only when it exists; without this
        // only the spinner would not show alone.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

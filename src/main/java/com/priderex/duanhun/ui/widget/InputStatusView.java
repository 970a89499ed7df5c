/*
 * Shows why the user may not type and offers a button to resolve it. setStatus picks the hint and
 * button text from the limit type: 1 real-name verification, 2 phone binding, 3 level. A click
 * then opens the matching screen. The view consumes every touch that reaches it, so touches do not
 * pass through to the views behind it.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.utils.SpeakPermissionChecker;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;

public class InputStatusView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private TextView hintText;
    private Button actionButton;
    private SpeakPermissionChecker.SpeakLimit status;

    public InputStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.layout_check_status_input, this);
        hintText = view.findViewById(R.id.tv_hint);
        actionButton = view.findViewById(R.id.btn_entry);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads status, so a non-null status must have been set before the button is clicked; any
        // other type does nothing.
        if (v == actionButton) {
            switch (status.getType()) {
                case 2: // bind phone
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    break;
                case 3: // level too low
                    // The level page receives the current user's uid as a query parameter.
                    CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL +
                            "/qm/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
                    break;
                case 1: // real-name verification
                    CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage());
                    break;
            }
        }
    }

    public void setStatus(SpeakPermissionChecker.SpeakLimit status) {
        // A null status keeps the previous one and its texts.
        if (status == null) {
            return;
        }
        this.status = status;
        switch (status.getType()) {
            case 2:
                hintText.setText(context.getString(R.string.hint_bind_message));
                actionButton.setText(context.getString(R.string.btn_bind));
                break;
            case 3:
                // Only the level hint includes the status message.
                hintText.setText(context.getString(R.string.hint_level_message, status.getMessage()));
                actionButton.setText(context.getString(R.string.btn_level));
                break;
            case 1:
                hintText.setText(context.getString(R.string.hint_certificate_message));
                actionButton.setText(context.getString(R.string.btn_certificate));
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches this view.
        return true;
    }
}

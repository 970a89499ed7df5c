/*
 * Builds a small dialog in code: a title and a masked, digits-only field capped at PASSWORD_LENGTH
 * characters. A text watcher fires as soon as the field holds exactly that many characters. The
 * dialog then dismisses itself and publishes the encrypted password on the default EventBus, so
 * the caller gets the result by subscribing to PasswordEvent rather than through a return value.
 */
package com.priderex.duanhun.ui.widget.password;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.xchat_android_core.pay.bean.PasswordEvent;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付密码输入框: once six digits are typed the dialog closes and posts a PasswordEvent carrying the
 * password encrypted as the server expects it (DES), for the screen that asked for it.
 */
public class PasswordFragment extends DialogFragment {

    public static final int PASSWORD_LENGTH = 6;

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 20dp in pixels, truncated rather than rounded.
        int padding = (int) (getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText("请输入支付密码");
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText passwordInput = new EditText(getContext());
        // Shows a number keyboard and masks the typed digits.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at six characters, so the watcher sees the full length
        // when the last digit is typed, and also when six digits are pasted at once.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH) {
                    onPasswordComplete(s.toString());
                }
            }
        });
        root.addView(passwordInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void onPasswordComplete(String password) {
        // dismissAllowingStateLoss does not throw if the host has already saved its state, which
        // plain dismiss would.
        dismissAllowingStateLoss();
        // Only the value returned by DesCipher.encryptSafe is posted, never the typed digits.
        EventBus.getDefault().post(new PasswordEvent().setPassword(DesCipher.encryptSafe(password)));
    }
}

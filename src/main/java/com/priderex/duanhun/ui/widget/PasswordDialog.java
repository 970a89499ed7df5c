/*
 * Shows a title and a numeric password field built in code and watches what is typed. As soon as
 * the field holds exactly PASSWORD_LENGTH characters, the dialog is dismissed and that text goes
 * to both listeners. The field is created in onCreate, so clearPassword has nothing to clear
 * before the dialog has first been shown.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the 6-digit payment password. When the sixth digit is typed the dialog closes and the
 * password goes to the listeners.
 */
public class PasswordDialog extends Dialog {

    public static final int PASSWORD_LENGTH = 6;

    private EditText passwordInput;
    private PasswordInputListener passwordListener;
    private OnPasswordListener onPasswordListener;

    public PasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText("请输入支付密码");
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        passwordInput = new EditText(getContext());
        // Gives a digits-only keyboard with masked characters. The length filter below lets the
        // text reach six characters but never pass them.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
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
                // Fires on any change that leaves six characters, including a paste or setText,
                // not only on a sixth keystroke. Shorter text does nothing.
                if (s.length() == PASSWORD_LENGTH) {
                    onPasswordComplete(s.toString());
                }
            }
        });
        root.addView(passwordInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void onPasswordComplete(String password) {
        // Dismissed first. Then passwordListener and after it onPasswordListener get the same
        // string; either may be null and is then skipped.
        dismiss();
        if (passwordListener != null) {
            passwordListener.onPasswordEntered(password);
        }
        if (onPasswordListener != null) {
            onPasswordListener.onPasswordInput(password);
        }
    }

    /**
     * The text stays in the field after dismiss, and with six digits there the length filter
     * refuses more input. Clearing it lets a new password be typed and reported. Setting empty
     * text also runs afterTextChanged, but length 0 triggers nothing.
     */
    public void clearPassword() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    public void setPasswordListener(PasswordInputListener listener) {
        this.passwordListener = listener;
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.onPasswordListener = listener;
    }

    public interface PasswordInputListener {
        void onPasswordEntered(String password);
    }

    public interface OnPasswordListener {
        void onPasswordInput(String password);
    }
}

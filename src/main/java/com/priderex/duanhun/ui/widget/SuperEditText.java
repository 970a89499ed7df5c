/*
 * A text input with an optional show/hide password toggle and an optional clear button, inflated
 * from layout_edit_eyes. The constructor reads the hint and the clearable and eye-toggle flags
 * from the SuperEditText style attributes. initView then wires the icons: the eye icon switches
 * the input type and the clear icon empties the field. A text watcher shows the clear icon only
 * while there is text and clearable is set.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.StyleableAttrs;

/**
 * 有查看功能的EditView（可设置显示状态）
 */
public class SuperEditText extends FrameLayout {

    private EditText editText;

    private ImageView eyesIcon;

    private ImageView clearIcon;

    public SuperEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.SuperEditText, 0, 0);
        // Index 0 is the hint, 1 clearable and 2 the eye toggle; these assignments survive because
        // the field initializers below run before this constructor body, not after it.
        hint = typedArray.getString(0);
        clearable = typedArray.getBoolean(1, false);
        eyesVisible = typedArray.getBoolean(2, false);
        typedArray.recycle();
        initView();
    }

    private boolean eyesVisible = false;

    /**
     * Holds null rather than empty when the hint attribute is missing, since getString overwrites
     * this default.
     */
    private String hint = "";

    private boolean clearable = false;


    private void initView() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);
        editText = findViewById(R.id.edit);
        eyesIcon = findViewById(R.id.iv_eyes);
        clearIcon = findViewById(R.id.iv_clear_phone);
        editText.setHint(hint);
        eyesIcon.setOnClickListener(this::togglePasswordVisibility);
        clearIcon.setOnClickListener(this::clearText);
        eyesIcon.setVisibility(eyesVisible ? VISIBLE : GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When clearable is false the clear icon keeps whatever visibility the layout
                // gives it.
                if (clearable) {
                    clearIcon.setVisibility(TextUtils.isEmpty(editable.toString()) ? GONE : VISIBLE);
                }
            }
        });
    }


    private void togglePasswordVisibility(View view) {
        // Only the exact text-password type counts as hidden; any other type, including the number
        // password from setNumberPassword, switches to text password on the first tap.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eyesIcon.setImageResource(R.drawable.ic_eyes_open);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyesIcon.setImageResource(R.drawable.ic_eyes_close);
        }
        // Puts the cursor after the last character once the input type has changed.
        editText.setSelection(editText.getText().length());
    }

    private void clearText(View view) {
        editText.setText("");
    }

    public void setNumberPassword() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }
}

/*
 * A dialog that implements `TextWatcher` with empty callbacks, so attaching it to a text field has
 * no effect. Its constructor is protected, so only this package or subclasses can create it.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;

public class CustomTimeDialog extends AppCompatDialog implements TextWatcher {

    protected CustomTimeDialog(Context context) {
        super(context);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}

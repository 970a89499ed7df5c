package com.priderex.duanhun.ui.im.actions;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.R;

/**
 * Confirmation dialog with a message and two buttons. Both buttons go to one listener, which tells
 * them apart by view id.
 */
public class OkCancelDialog extends DialogFragment implements View.OnClickListener {
    private ButtonClickListener listener;
    TextView messageView;
    TextView cancelButton;
    TextView okButton;


    public static OkCancelDialog newInstance(String message, ButtonClickListener listener) {
        OkCancelDialog okCancelDialog = new OkCancelDialog();
        okCancelDialog.listener = listener;
        // The message goes in the arguments, so a dialog the system rebuilds still shows it.
        Bundle args = new Bundle();
        args.putString("message", message);
        okCancelDialog.setArguments(args);
        // Back and outside taps cannot close it, so it closes only through its buttons.
        okCancelDialog.setCancelable(false);
        return okCancelDialog;
    }

    @Override
    public void onClick(View v) {
        // The listener dismisses it. A dialog the system rebuilt has lost its listener, so either
        // button only closes it.
        if (listener != null) {
            listener.onButtonClick(v, this);
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        messageView = view.findViewById(R.id.message);
        messageView.setText(getArguments().getString("message"));
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public interface ButtonClickListener {
        void onButtonClick(View view, OkCancelDialog dialog);
    }
}

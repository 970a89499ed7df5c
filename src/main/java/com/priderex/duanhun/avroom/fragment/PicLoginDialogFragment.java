/*
 * A non-cancelable dialog asks for text input and checks it against an expected code. newInstance
 * packs the title, button labels, code and a resume flag into arguments, onCreate reads them back,
 * and onViewCreated fills the views. On confirm, the input is encrypted with DesCipher and
 * compared with the code; a match calls the listener's onConfirm, and anything else shows the
 * failure message. Cancel calls onCancel. Show and dismiss calls pass through guards that skip the
 * work when the dialog is already showing or is not showing.
 */
package com.priderex.duanhun.avroom.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;

public class PicLoginDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Button callbacks: onConfirm runs only after a successful match, and onCancel runs on every
     * cancel click.
     */
    public interface ResultListener2 {
        void onConfirm();

        void onCancel();

    }

    private String title;

    private String okLabel;

    private String cancelLabel;

    /**
     * Expected encrypted value; when it is null or empty, every confirm shows the failure message.
     */
    private String resultCode;

    /**
     * Chooses how showDialog attaches the fragment: false commits allowing state loss, true goes
     * through the standard show.
     */
    private boolean resume;

    private View rootView;

    private TextView titleView;

    private EditText inputEdit;

    private TextView failMsgView;

    private TextView confirmButton;

    private TextView cancelButton;

    /**
     * May be null, in which case button clicks call nothing, and a failed check still shows the
     * failure message.
     */
    private ResultListener2 listener;

    public PicLoginDialogFragment() {

    }

    /**
     * Values go into the arguments Bundle so they survive fragment re-creation; these keys must
     * match the ones read in onCreate.
     */
    public static PicLoginDialogFragment newInstance(String title, String konfirm, String cancel, String code, boolean resume) {

        PicLoginDialogFragment dialogFragment = new PicLoginDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("okLabel", konfirm);
        args.putString("cancelLabel", cancel);
        args.putString("resultCode", code);
        args.putBoolean("isResume", resume);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * The Activity overload forwards to onAttachCompat only below API 23 and the Context overload
     * only from 23 up, so the hook runs once per attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachCompat(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachCompat(context);
        }
    }

    /**
     * Empty hook for subclasses, reached once per attach on any API level.
     */
    protected void onAttachCompat(Context context) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle is called before super.onCreate so the style is in place when the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_soft_input);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null or false, so the labels are empty and confirm
        // always fails.
        if (bundle != null) {
            title = bundle.getString("title");
            okLabel = bundle.getString("okLabel");
            cancelLabel = bundle.getString("cancelLabel");
            resultCode = bundle.getString("resultCode");
            resume = bundle.getBoolean("isResume");
        }
        // Back press and outside touches do not close the dialog, so the caller has to close it,
        // for example from the listener.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the container as parent; the view references are kept in fields for
        // onViewCreated and onClick.
        rootView = inflater.inflate(R.layout.layout_pic_login_dialog, container);
        titleView = (TextView) rootView.findViewById(R.id.pic_login_title);
        inputEdit = (EditText) rootView.findViewById(R.id.pic_login_input);
        failMsgView = (TextView) rootView.findViewById(R.id.pic_login_fail_msg);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the input, and the window resizes when the soft keyboard appears.
        inputEdit.requestFocus();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        titleView.setText(title);
        cancelButton.setText(cancelLabel);
        confirmButton.setText(okLabel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Transparent window background, so only the inflated layout itself is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A null or empty expected code counts as a failure and is never matched against
                // the input, not even against empty input.
                if (!TextUtils.isEmpty(resultCode)) {
                    String md5;
                    // An encryption error counts as a failed attempt and returns without calling
                    // the listener.
                    try {
                        md5 = DesCipher.encrypt(inputEdit.getText().toString());
                    } catch (Exception e) {
                        failMsgView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Exact string comparison; nothing hides the failure message again once it has
                    // been shown.
                    if (resultCode.equals(md5)) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    } else {
                        failMsgView.setVisibility(View.VISIBLE);
                    }
                } else {
                    failMsgView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * 设置用户操作回调
     */
    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * Sends the standard show through showDialog, using the resume flag read from the arguments.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        showDialog(manager, tag, resume);
    }

    /**
     * 判断Dialog是否正在显示
     */
    public boolean isDialogShowing() {
        // True only when the dialog exists and is on screen; false before onCreateDialog has run
        // or after the dialog is hidden.
        return (getDialog() != null && getDialog().isShowing());
    }

    /**
     * 显示Dialog
     */
    public void showDialog(FragmentManager manager, String tag, boolean resume) {
        // A dialog that is already showing is left alone, so repeated calls do not add the
        // fragment twice.
        if (isDialogShowing()) {
            return;
        }
        // Without resume, the add or show is committed with commitAllowingStateLoss, which also
        // works after state is saved. With resume, a fragment not yet added uses
        // DialogFragment.show, and an added one uses a plain commit, which throws if state has
        // already been saved.
        if (!resume) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (!this.isAdded()) {
                transaction.add(this, tag);
            } else {
                transaction.show(this);
            }
            transaction.commitAllowingStateLoss();
        } else {
            if (!this.isAdded()) {
                super.show(manager, tag);
            } else {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(this);
                transaction.commit();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing, so calls made before showing or after closing do nothing.
        if (isDialogShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isDialogShowing()) {
            super.dismissAllowingStateLoss();
        }
    }
}

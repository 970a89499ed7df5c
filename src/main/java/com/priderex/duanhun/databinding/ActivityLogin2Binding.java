/*
 * Declares the typed holder for the login layout. Fourteen views are reachable as final fields,
 * and a single click listener is stored in mClick for the subclass to spread across the clickable
 * views when bindings run. The listener field is not @Bindable, so setting it schedules a rebind
 * without announcing a property change. Static inflate and bind overloads resolve to
 * R.layout.activity_login2, using DataBindingUtil's default component when none is given.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;

/**
 * Phone login (activity_login2): phone, code or password, agreement and the login button.
 */
public abstract class ActivityLogin2Binding extends ViewDataBinding {
    /**
     * Views are exposed for direct use by the screen, for example to read the phone, code and
     * password inputs. None of them is filled from data in this binding. In the subclass,
     * agreementCheckBox and sendCodeButton are not among the views given the shared listener.
     */
    @NonNull
    public final CheckBox agreementCheckBox;

    @NonNull
    public final ImageView clearPasswordButton;

    @NonNull
    public final ImageView clearPhoneButton;

    @NonNull
    public final EditText codeEditText;

    @NonNull
    public final LinearLayout codeLayout;

    @NonNull
    public final ImageView eyesImageView;

    @NonNull
    public final TextView forgetPwdTextView;

    @NonNull
    public final SuperTextView loginButton;

    @NonNull
    public final View loginDisabledMask;

    @NonNull
    public final TextView loginTypeTextView;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final LinearLayout passwordLayout;

    @NonNull
    public final EditText phoneEditText;

    @NonNull
    public final TextView sendCodeButton;

    /**
     * May be null; a null value clears the listeners on the bound views at the next binding pass.
     */
    @Nullable
    protected View.OnClickListener mClick;


    /**
     * Assigns each located view once. The parameter order must match the casts in the subclass
     * constructor, or views end up in the wrong fields or fail the cast.
     */
    protected ActivityLogin2Binding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox agreementCheckBox, ImageView clearPasswordButton, ImageView clearPhoneButton, EditText codeEditText, LinearLayout codeLayout, ImageView eyesImageView, TextView forgetPwdTextView, SuperTextView loginButton, View loginDisabledMask, TextView loginTypeTextView, EditText passwordEditText, LinearLayout passwordLayout, EditText phoneEditText, TextView sendCodeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreementCheckBox = agreementCheckBox;
        this.clearPasswordButton = clearPasswordButton;
        this.clearPhoneButton = clearPhoneButton;
        this.codeEditText = codeEditText;
        this.codeLayout = codeLayout;
        this.eyesImageView = eyesImageView;
        this.forgetPwdTextView = forgetPwdTextView;
        this.loginButton = loginButton;
        this.loginDisabledMask = loginDisabledMask;
        this.loginTypeTextView = loginTypeTextView;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.phoneEditText = phoneEditText;
        this.sendCodeButton = sendCodeButton;
    }


    /**
     * The screen's click handler, set on the clickable views of the layout.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);

    @NonNull
    public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The single path every inflate overload reaches. A null root with attachToRoot false returns
     * a detached tree.
     */
    @NonNull
    public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityLogin2Binding.<ActivityLogin2Binding>inflateInternal(inflater, R.layout.activity_login2, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLogin2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves through ViewDataBinding.bind with this layout id, so view must be the root of an
     * inflated activity_login2 tree.
     */
    public static ActivityLogin2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityLogin2Binding) bind(component, view, R.layout.activity_login2);
    }
}

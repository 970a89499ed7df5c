/*
 * Gives typed access to the views of activity_forget_psw: three inputs, a hint text, three icons
 * and a submit button. It also holds one bindable click listener that a concrete subclass sets.
 * inflate inflates that layout and bind wraps a view already inflated from it, with
 * DataBindingUtil's default component when none is given.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Phone, code and new password inputs of the reset-password screen (activity_forget_psw).
 */
public abstract class AbstractPhoneLoginBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final EditText codeEdit;

    @NonNull
    public final EditText passwordEdit;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView passwordIcon;

    @NonNull
    public final Button submitButton;

    /**
     * Bindable click listener. Unlike the room binding, this field has no m prefix;
     * getClickListener returns it.
     */
    @Bindable
    protected View.OnClickListener clickListener;


    /**
     * Views are assigned in parameter order, so a caller must pass them in exactly that order.
     */
    protected AbstractPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText phoneEdit, EditText codeEdit, EditText passwordEdit, TextView hintText, ImageView leftIcon, ImageView rightIcon, ImageView passwordIcon, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.passwordEdit = passwordEdit;
        this.hintText = hintText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.passwordIcon = passwordIcon;
        this.submitButton = submitButton;
    }


    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);


    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }


    @NonNull
    public static AbstractPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Inflates activity_forget_psw. A null root with attachToRoot false leaves the view
        // unattached.
        return AbstractPhoneLoginBinding.<AbstractPhoneLoginBinding>inflateInternal(inflater, R.layout.activity_forget_psw, root, attachToRoot, component);
    }

    @NonNull
    public static AbstractPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attachment, using the default component.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractPhoneLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractPhoneLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must have been inflated from activity_forget_psw.
        return (AbstractPhoneLoginBinding) bind(component, view, R.layout.activity_forget_psw);
    }
}

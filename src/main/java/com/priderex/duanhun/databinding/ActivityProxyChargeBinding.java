/*
 * Declares the typed holder for the proxy recharge layout. It exposes its charge button and keeps
 * two bindable variables, a click listener and a BaseViewModel. The getters return what the
 * subclass setters last stored. Those setters are declared on ActivityProxyChargeBindingImpl, so
 * callers holding only this type set the values through setVariable. Static inflate and bind
 * overloads resolve to R.layout.activity_proxy_charge, using DataBindingUtil's default component
 * when none is given.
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
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseViewModel;

/**
 * Proxy recharge screen (activity_proxy_charge).
 */
public abstract class ActivityProxyChargeBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCharge;

    @Bindable
    protected View.OnClickListener click;

    /**
     * The subclass setter announces changes with notifyPropertyChanged(20).
     */
    @Bindable
    protected BaseViewModel viewModel;


    /**
     * Receives the button located by the subclass; the subclass passes zero as the local field
     * count.
     */
    protected ActivityProxyChargeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnCharge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCharge = btnCharge;
    }


    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    @Nullable
    public BaseViewModel getViewModel() {
        return viewModel;
    }


    @NonNull
    public static ActivityProxyChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProxyChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Every other inflate overload reaches this call. A null root with attachToRoot false
        // gives a detached tree.
        return ActivityProxyChargeBinding.<ActivityProxyChargeBinding>inflateInternal(inflater, R.layout.activity_proxy_charge, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityProxyChargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProxyChargeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProxyChargeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityProxyChargeBinding) bind(component, view, R.layout.activity_proxy_charge);
    }
}

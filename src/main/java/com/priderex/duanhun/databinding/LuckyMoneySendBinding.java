/*
 * Declares the send lucky money screen's views as typed fields, plus a bindable click listener,
 * and creates bindings for activity_lucky_money_send. A caller inflates or binds, then calls
 * setClick. The concrete subclass stores the listener and sets it on the screen's clickable views
 * on its next binding pass, so one listener serves them all. The inflate and bind overloads fill
 * in a null parent or the default component and delegate to their full forms.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Send lucky money screen (activity_lucky_money_send): room or platform-wide packets.
 */
public abstract class LuckyMoneySendBinding extends ViewDataBinding {
    @NonNull
    public final Button btnReadyToSend;

    @NonNull
    public final TextView btnRoomLuckyMoney;

    @NonNull
    public final TextView btnServiceLuckyMoney;

    @NonNull
    public final EditText etAmount;

    @NonNull
    public final EditText etGreeting;

    @NonNull
    public final EditText etLuckyMoneyCount;

    @NonNull
    public final ImageView ivAllServiceLucky01;

    @NonNull
    public final ImageView ivAllServiceLucky02;

    @NonNull
    public final ImageView ivAllServiceLucky03;

    @NonNull
    public final LinearLayout layoutRoomLuckyMoney;

    @NonNull
    public final LinearLayout layoutServiceLuckyMoney;

    @NonNull
    public final TextView tvAllServiceLuckyMoneyGreeting;

    @NonNull
    public final TextView tvAmountHint;

    @NonNull
    public final TextView tvCountHint;

    @NonNull
    public final TextView tvGreetingCount;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvWalletBalance;

    /**
     * Set only through setClick; because one listener is shared by many views, it must tell them
     * apart by the View passed to onClick.
     */
    @Bindable
    protected View.OnClickListener click;


    /**
     * The argument order must match the order in which the concrete subclass casts entries of its
     * bindings array, since the views are passed by position.
     */
    protected LuckyMoneySendBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnReadyToSend, TextView btnRoomLuckyMoney, TextView btnServiceLuckyMoney, EditText etAmount, EditText etGreeting, EditText etLuckyMoneyCount, ImageView ivAllServiceLucky01, ImageView ivAllServiceLucky02, ImageView ivAllServiceLucky03, LinearLayout layoutRoomLuckyMoney, LinearLayout layoutServiceLuckyMoney, TextView tvAllServiceLuckyMoneyGreeting, TextView tvAmountHint, TextView tvCountHint, TextView tvGreetingCount, TextView tvTips, TextView tvWalletBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReadyToSend = btnReadyToSend;
        this.btnRoomLuckyMoney = btnRoomLuckyMoney;
        this.btnServiceLuckyMoney = btnServiceLuckyMoney;
        this.etAmount = etAmount;
        this.etGreeting = etGreeting;
        this.etLuckyMoneyCount = etLuckyMoneyCount;
        this.ivAllServiceLucky01 = ivAllServiceLucky01;
        this.ivAllServiceLucky02 = ivAllServiceLucky02;
        this.ivAllServiceLucky03 = ivAllServiceLucky03;
        this.layoutRoomLuckyMoney = layoutRoomLuckyMoney;
        this.layoutServiceLuckyMoney = layoutServiceLuckyMoney;
        this.tvAllServiceLuckyMoneyGreeting = tvAllServiceLuckyMoneyGreeting;
        this.tvAmountHint = tvAmountHint;
        this.tvCountHint = tvCountHint;
        this.tvGreetingCount = tvGreetingCount;
        this.tvTips = tvTips;
        this.tvWalletBalance = tvWalletBalance;
    }


    /**
     * The subclass stores the listener, marks it dirty and schedules a rebind; the views receive
     * it only when the pending bindings execute, not during this call.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);


    /**
     * Returns the last listener passed to setClick, or null if none has been set.
     */
    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    @NonNull
    public static LuckyMoneySendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LuckyMoneySendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return LuckyMoneySendBinding.<LuckyMoneySendBinding>inflateInternal(inflater, R.layout.activity_lucky_money_send, root, attachToRoot, component);
    }

    @NonNull
    public static LuckyMoneySendBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: with a null parent nothing is attached and the root's layout_*
        // attributes are ignored.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LuckyMoneySendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LuckyMoneySendBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast succeeds only when the view was inflated from activity_lucky_money_send, since
        // the library picks the binding class from the layout the view came from.
        return (LuckyMoneySendBinding) bind(component, view, R.layout.activity_lucky_money_send);
    }
}

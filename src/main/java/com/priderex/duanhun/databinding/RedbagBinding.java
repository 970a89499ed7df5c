/*
 * Declares the invite reward screen's marquee and share-code field, plus two bindable variables: a
 * shared click listener and a RedPacketInfo. It also creates bindings for wallet_fragment_redbag.
 * Callers inflate or bind, then pass the variables through the abstract setters. The concrete
 * subclass implements these by storing the value, marking it dirty and scheduling a rebind.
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
import android.widget.EditText;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.marqueeview.RecordMarqueeView;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * Invite reward screen (wallet_fragment_redbag): share code, withdraw records and entries.
 */
public abstract class RedbagBinding extends ViewDataBinding {
    @NonNull
    public final RecordMarqueeView recordMarquee;

    @NonNull
    public final EditText tvShareCode;

    /**
     * One listener for all the screen's clickable entries; it must tell them apart by the View it
     * receives.
     */
    @Bindable
    protected View.OnClickListener click;

    /**
     * Holds the last value passed to setRedPacketInfo; the getter returns null until then.
     */
    @Bindable
    protected RedPacketInfo redPacketInfo;


    protected RedbagBinding(Object _bindingComponent, View _root, int _localFieldCount, RecordMarqueeView recordMarquee, EditText tvShareCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordMarquee = recordMarquee;
        this.tvShareCode = tvShareCode;
    }


    public abstract void setClick(@Nullable View.OnClickListener click);

    /**
     * Unlike setClick, this setter is reached only through a direct call, since the subclass's
     * setVariable handles the click id alone.
     */
    public abstract void setRedPacketInfo(@Nullable RedPacketInfo redPacketInfo);

    @Nullable
    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }


    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    @NonNull
    public static RedbagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RedbagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return RedbagBinding.<RedbagBinding>inflateInternal(inflater, R.layout.wallet_fragment_redbag, root, attachToRoot, component);
    }

    @NonNull
    public static RedbagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout_* attributes are
        // ignored.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static RedbagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RedbagBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (RedbagBinding) bind(component, view, R.layout.wallet_fragment_redbag);
    }
}

/*
 * Typed holder for layout activity_invite_friend that exposes no public views, only a bindable
 * click listener. The static inflate and bind overloads all end in that same layout id. The
 * concrete binding supplies setClick, while getClick reads the protected field back.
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
import com.minebex.xinyue.R;

/**
 * Invite-friend screen (activity_invite_friend): the share targets call the click handler.
 */
public abstract class ActivityInviteFriendBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener click;


    /**
     * Only the component, root and observed-field count reach ViewDataBinding; there are no view
     * parameters.
     */
    protected ActivityInviteFriendBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }


    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        // Null until setClick has stored a listener.
        return click;
    }


    @NonNull
    public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityInviteFriendBinding.<ActivityInviteFriendBinding>inflateInternal(inflater, R.layout.activity_invite_friend, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller places the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only for a view inflated from activity_invite_friend.
        return (ActivityInviteFriendBinding) bind(component, view, R.layout.activity_invite_friend);
    }
}

/*
 * Declares the bindable UserRankInfo that a rank item binding reads, and passes construction
 * unchanged to ViewDataBinding; UserRankBinding supplies the views and logic.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.priderex.xchat_android_core.user.bean.UserRankInfo;

public abstract class UserRankBaseBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected UserRankInfo mUserRankInfo;

    protected UserRankBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Connects the car fragment's three view fields to views found by id in the given root view.
 * unbind sets them back to null so the fragment stops holding them.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class PersonalHomepageUserCarFragment_ViewBinding implements Unbinder {
    private PersonalHomepageUserCarFragment target;

    @UiThread
    public PersonalHomepageUserCarFragment_ViewBinding(PersonalHomepageUserCarFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change shows up here at bind time.
        target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
        target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
        target.mTextViewCarSend = Utils.findRequiredViewAsType(source, R.id.tv_car_send, "field 'mTextViewCarSend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageUserCarFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarLayout = null;
        target.mCarRecyclerView = null;
        target.mTextViewCarSend = null;
    }
}

/*
 * Assigns FCWorksActivity's title and action fields and routes clicks on the back view to its
 * onClick; unbind clears them. It must run after setContentView, since each lookup throws if the
 * id is missing or the view has the wrong type.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class FCWorksActivity_ViewBinding implements Unbinder {
    private FCWorksActivity target;

    private View backView;

    @UiThread
    public FCWorksActivity_ViewBinding(final FCWorksActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        // The back view is not stored in a field of the activity; it is only bound to the click
        // handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FCWorksActivity target = this.target;
        // Unbinding is allowed only once; target is nulled right after this check, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.stvAction = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

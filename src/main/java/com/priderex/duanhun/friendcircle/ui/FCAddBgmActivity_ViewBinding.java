/*
 * Attaches FCAddBgmActivity's title, action text, list and refresh layout from a root view, and
 * routes the back button to its onClick. unbind releases all of it. Each lookup requires the view
 * to exist in the layout, so the constructor must run after the content view is set. unbind may
 * run only once; after that the fields are null and the back button has no listener.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class FCAddBgmActivity_ViewBinding implements Unbinder {
    private FCAddBgmActivity target;

    /**
     * Kept so unbind can detach the click listener from the back button.
     */
    private View viewBack;

    @UiThread
    public FCAddBgmActivity_ViewBinding(final FCAddBgmActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on
        // back calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FCAddBgmActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so any later unbind hits the check above.
        this.target = null;

        target.tvTitle = null;
        target.stvAction = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

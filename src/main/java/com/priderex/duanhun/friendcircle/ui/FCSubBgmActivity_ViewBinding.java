/*
 * Assigns FCSubBgmActivity's four view fields from the inflated layout and routes clicks on the
 * back view to its onClick; unbind undoes both. Each lookup fails with an exception if the id is
 * missing or the view has the wrong type. The constructor therefore needs the content view to be
 * set already, which the activity does before calling ButterKnife.bind.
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

public class FCSubBgmActivity_ViewBinding implements Unbinder {
    private FCSubBgmActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View backView;

    @UiThread
    public FCSubBgmActivity_ViewBinding(final FCSubBgmActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap calls finish
        // only once.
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
        FCSubBgmActivity target = this.target;
        // Unbinding is allowed only once; target is nulled right after this check, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.stvAction = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

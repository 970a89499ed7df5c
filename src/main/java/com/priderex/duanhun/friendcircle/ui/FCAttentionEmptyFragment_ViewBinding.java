/*
 * Attaches FCAttentionEmptyFragment's grid and both buttons from the fragment's root view, and
 * routes each button to the same onClick(View), which switches on the view id. Each button is
 * looked up once, cast to TextView for its field and also kept as a plain View so unbind can
 * remove its listener. unbind may run only once, after which the fields are null and the buttons
 * have no listeners.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class FCAttentionEmptyFragment_ViewBinding implements Unbinder {
    private FCAttentionEmptyFragment target;

    private View viewExchange;

    private View viewAttentionAll;

    @UiThread
    public FCAttentionEmptyFragment_ViewBinding(final FCAttentionEmptyFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // A single lookup serves both the field and the click handler; castView checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        viewExchange = view;
        // The debounced listener passes the clicked view through, so onClick can tell the two
        // buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attention_all, "field 'tvAttentionAll' and method 'onClick'");
        target.tvAttentionAll = Utils.castView(view, R.id.tv_attention_all, "field 'tvAttentionAll'", TextView.class);
        viewAttentionAll = view;
        // Same debounced routing as the exchange button; only the view id differs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FCAttentionEmptyFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind is caught by the check above.
        this.target = null;

        target.recyclerView = null;
        target.tvExchange = null;
        target.tvAttentionAll = null;

        // Both listeners are removed so the buttons no longer refer to the fragment.
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewAttentionAll.setOnClickListener(null);
        viewAttentionAll = null;
    }
}

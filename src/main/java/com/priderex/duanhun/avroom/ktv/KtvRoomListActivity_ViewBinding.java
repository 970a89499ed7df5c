/*
 * Connects KtvRoomListActivity's fields to the views in its layout and sends both tab clicks to
 * onViewClicked. The constructor looks up each required view, stores it in the activity, and keeps
 * the clickable views so that unbind can clear their listeners and drop every reference.
 */
package com.priderex.duanhun.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;

public class KtvRoomListActivity_ViewBinding implements Unbinder {
    private KtvRoomListActivity target;

    /**
     * Kept only so that unbind can remove the click listeners from these two views.
     */
    private View stvNewView;
    private View stvHotView;

    @UiThread
    public KtvRoomListActivity_ViewBinding(KtvRoomListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.stv_new, "field 'stvNew' and method 'onViewClicked'");
        target.stvNew = Utils.castView(view, R.id.stv_new, "field 'stvNew'", SuperTextView.class);
        stvNewView = view;
        // The debouncing listener filters rapid repeated clicks before they are forwarded to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_hot, "field 'stvHot' and method 'onViewClicked'");
        target.stvHot = Utils.castView(view, R.id.stv_hot, "field 'stvHot'", SuperTextView.class);
        stvHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtvRoomListActivity target = this.target;
        // A second unbind fails fast, because target was cleared to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvNew = null;
        target.stvHot = null;
        target.viewPager = null;

        // Removing the listeners drops the last reference that these views' listeners hold to the
        // activity.
        stvNewView.setOnClickListener(null);
        stvNewView = null;
        stvHotView.setOnClickListener(null);
        stvHotView = null;
    }
}

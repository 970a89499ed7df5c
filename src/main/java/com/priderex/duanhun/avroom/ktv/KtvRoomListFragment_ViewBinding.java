/*
 * Binds and clears the three @BindView fields of KtvRoomListFragment. ButterKnife.bind in
 * onCreateView creates this binding, and onDestroyView calls unbind through the returned Unbinder.
 */
package com.priderex.duanhun.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.StatusLayout;

public class KtvRoomListFragment_ViewBinding implements Unbinder {
    private KtvRoomListFragment target;

    @UiThread
    public KtvRoomListFragment_ViewBinding(KtvRoomListFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from the layout or
        // the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh =
            Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtvRoomListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first means a second unbind hits the IllegalStateException above
        // instead of clearing again.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefresh = null;
        target.statusLayout = null;
    }
}

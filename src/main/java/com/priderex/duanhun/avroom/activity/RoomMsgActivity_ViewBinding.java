/*
 * Binds RoomMsgActivity's view fields and its root_view click handler for ButterKnife. The
 * constructor fills viewIndicator and viewpager, and routes root_view clicks through a debouncing
 * listener to onViewClicked. unbind reverses this, and a second unbind throws
 * IllegalStateException.
 */
package com.priderex.duanhun.avroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class RoomMsgActivity_ViewBinding implements Unbinder {
    private RoomMsgActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View rootView;

    @UiThread
    public RoomMsgActivity_ViewBinding(RoomMsgActivity target, View source) {
        this.target = target;

        // The required lookups throw if the view is missing or has the wrong type, rather than
        // leaving the field null.
        target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomMsgActivity target = this.target;
        // A cleared target marks the binding as already undone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewIndicator = null;
        target.viewpager = null;
        // Removing the listener stops a late click from reaching the released activity.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}

/*
 * Wires GoldBoxActivity's @BindView fields and its @OnClick handler to the views under source,
 * then undoes both in unbind. Six views route taps into onViewClicked through debouncing
 * listeners: the record, smash egg, jackpot and rank labels plus the help and close icons. Each of
 * those views is kept in its own field so unbind can detach its listener later. The close icon is
 * bound for its click only and sets no field on the activity.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class GoldBoxActivity_ViewBinding implements Unbinder {

    private GoldBoxActivity target;

    /**
     * Kept only for unbind, which removes each listener and nulls the reference.
     */
    private View viewRecord;
    private View viewSmashEgg;
    private View viewJackpot;
    private View viewRank;
    private View viewHelp;
    private View viewClose;

    @UiThread
    public GoldBoxActivity_ViewBinding(GoldBoxActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once as a plain View for the click binding, then cast for the field. A wrong
        // view type fails here, with the field named in the message.
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'stvRecord' and method 'onViewClicked'");
        target.stvRecord = Utils.castView(view, R.id.tv_record, "field 'stvRecord'", TextView.class);
        viewRecord = view;
        // Forwards each tap to onViewClicked. The debouncing base class drops taps that arrive too
        // soon after an accepted one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smash_egg, "field 'stvSmashEgg' and method 'onViewClicked'");
        target.stvSmashEgg = Utils.castView(view, R.id.tv_smash_egg, "field 'stvSmashEgg'", TextView.class);
        viewSmashEgg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jackpot, "field 'stvJackpot' and method 'onViewClicked'");
        target.stvJackpot = Utils.castView(view, R.id.tv_jackpot, "field 'stvJackpot'", TextView.class);
        viewJackpot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rank, "field 'stvRank' and method 'onViewClicked'");
        target.stvRank = Utils.castView(view, R.id.tv_rank, "field 'stvRank'", TextView.class);
        viewRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views have no click binding, so they are plain required lookups.
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
        target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layoutHelp'", ScrollView.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
        target.mPrizeCover = Utils.findRequiredViewAsType(source, R.id.random_layout, "field 'mPrizeCover'", PrizeCover.class);
        // Only the click is bound; the activity has no field for the close icon.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldBoxActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvRecord = null;
        target.stvSmashEgg = null;
        target.stvJackpot = null;
        target.stvRank = null;
        target.llTop = null;
        target.viewPager = null;
        target.rootView = null;
        target.ivHelp = null;
        target.layoutHelp = null;
        target.ivContent = null;
        target.mPrizeCover = null;

        // The listeners are removed as well as the fields cleared, so the views no longer hold
        // callbacks into the activity.
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewSmashEgg.setOnClickListener(null);
        viewSmashEgg = null;
        viewJackpot.setOnClickListener(null);
        viewJackpot = null;
        viewRank.setOnClickListener(null);
        viewRank = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}

/*
 * Binds FCRecordActivity's fields to the views of its layout. Clicks on the back, Next, record,
 * audition and delete views are sent to the activity's onClick. unbind later clears both fields
 * and listeners in one pass and refuses a second call.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.friendcircle.widget.CircleBarView;
import com.priderex.duanhun.friendcircle.widget.WaveLineView;

public class FCRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, which is how a repeated unbind is
     * detected.
     */
    private FCRecordActivity target;

    /**
     * References to the five clickable views, held so unbind can remove their listeners.
     */
    private View ivBackView;
    private View stvNextView;
    private View recordView;
    private View auditionView;
    private View deleteView;

    @UiThread
    public FCRecordActivity_ViewBinding(FCRecordActivity target, View source) {
        this.target = target;

        View view;
        // A view with both a field and a click handler is found once, cast to the field type, and
        // given a listener. findRequiredView raises an error naming the field and method when the
        // id is absent.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
        target.stvNext = Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
        stvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.waveRecorderView = Utils.findRequiredViewAsType(source, R.id.wave_recorder_view, "field 'waveRecorderView'", WaveLineView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.circleBar = Utils.findRequiredViewAsType(source, R.id.circle_bar, "field 'circleBar'", CircleBarView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ib_record, "field 'ibRecord' and method 'onClick'");
        target.ibRecord = Utils.castView(view, R.id.ib_record, "field 'ibRecord'", ImageButton.class);
        recordView = view;
        // Forwards to onClick, which toggles recording; debouncing ignores a second tap that
        // arrives before the first is processed, so one quick double tap does not start and then
        // stop.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_audition, "field 'ibAudition' and method 'onClick'");
        target.ibAudition = Utils.castView(view, R.id.ib_audition, "field 'ibAudition'", ImageButton.class);
        auditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'onClick'");
        target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
        deleteView = view;
        // Delete only opens a confirmation in the activity; the reset happens after OK.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FCRecordActivity target = this.target;
        // Throws if the bindings were already cleared, so unbind runs at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the views from the activity object, which may outlive its
        // layout.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRecordTime = null;
        target.stvNext = null;
        target.waveRecorderView = null;
        target.llTime = null;
        target.circleBar = null;
        target.waveView = null;
        target.ibRecord = null;
        target.ibAudition = null;
        target.ibDelete = null;

        // Each listener is removed and its view reference dropped, so no view keeps forwarding
        // clicks to an unbound activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        stvNextView.setOnClickListener(null);
        stvNextView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        auditionView.setOnClickListener(null);
        auditionView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}

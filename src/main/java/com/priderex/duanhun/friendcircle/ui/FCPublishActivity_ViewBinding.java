/*
 * Connects FCPublishActivity to its layout. Each required view is looked up and cast into the
 * matching field. Clicks on the back, play/pause, publish and @ views are forwarded to the
 * activity's onClick. unbind reverses every step and may run only once.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FCPublishActivity_ViewBinding implements Unbinder {
    private FCPublishActivity target;

    /**
     * Kept only so unbind can detach the click listeners; they are separate from the activity's
     * own fields.
     */
    private View ivBackView;
    private View playOrPauseView;
    private View publishView;
    private View atView;

    @UiThread
    public FCPublishActivity_ViewBinding(FCPublishActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error that findRequiredView raises when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // processed, so a quick double tap on publish does not start two uploads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);

        view = Utils.findRequiredView(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause' and method 'onClick'");
        target.ivPlayOrPause = Utils.castView(view, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
        playOrPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);

        view = Utils.findRequiredView(source, R.id.fl_publish, "field 'flPublish' and method 'onClick'");
        target.flPublish = Utils.castView(view, R.id.fl_publish, "field 'flPublish'", FrameLayout.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // tv_at has no field in the activity, so only the view reference is stored, for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_at, "method 'onClick'");
        atView = view;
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
        FCPublishActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding the view tree, and clearing the
        // listeners below stops the views from reaching the activity.
        target.ivBack = null;
        target.tvTitle = null;
        target.stvAction = null;
        target.ivCover = null;
        target.ivPlayOrPause = null;
        target.editContent = null;
        target.flPublish = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        playOrPauseView.setOnClickListener(null);
        playOrPauseView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        atView.setOnClickListener(null);
        atView = null;
    }
}

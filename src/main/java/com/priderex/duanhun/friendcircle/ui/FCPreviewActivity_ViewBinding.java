/*
 * Binds the preview activity's ten view fields and routes six clickable views to its single
 * onClick(View), which tells them apart by id. The constructor runs on the UI thread with the
 * layout root. Four views (back, reset cover, select music, change audio) are bound only for
 * clicks and are not stored on the activity; Next and the cover are both fields and click targets.
 * unbind clears the fields, then detaches every listener, and throws if it is called twice.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.friendcircle.widget.FCWaveView;

public class FCPreviewActivity_ViewBinding implements Unbinder {
    private FCPreviewActivity target;
    private View nextView;
    private View coverView;
    private View backView;
    private View resetCoverView;
    private View selectMusicView;
    private View changeAudioView;

    /**
     * Each required lookup throws, with its description string in the message, if an id is missing
     * or has the wrong type, so layout changes fail when the activity binds its views.
     */
    @UiThread
    public FCPreviewActivity_ViewBinding(final FCPreviewActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Next is found once and then cast, so the activity's field and the clicked view are the
        // same object.
        View view = Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
        target.stvNext = Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
        this.nextView = view;
        // The debouncing listener passes one click through and ignores clicks that follow before
        // it has finished. That prevents a double tap on Next from opening the publish screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", FCWaveView.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
        target.ivCover = Utils.castView(view2, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        this.coverView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The back view is looked up only to attach a listener; the activity has no field for it,
        // so its description names just the method.
        View view3 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Reset cover, select music and change audio follow the same click-only pattern: the view
        // is stored here for unbind and never written to the activity.
        View view4 = Utils.findRequiredView(source, R.id.tv_reset_cover, "method 'onClick'");
        this.resetCoverView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_select_music, "method 'onClick'");
        this.selectMusicView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_change_audio, "method 'onClick'");
        this.changeAudioView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, because the constructor always sets it and only
        // this method clears it.
        FCPreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference to the activity is dropped first, so a repeated call fails at the check
        // above.
        this.target = null;
        target.tvTitle = null;
        target.stvNext = null;
        target.ivBlurBg = null;
        target.ivPlay = null;
        target.waveView = null;
        target.ivCover = null;
        target.tvRecordTime = null;
        target.tvTotalTime = null;
        target.llTime = null;
        target.progressBar = null;
        // Removing each listener releases the anonymous listener's hold on the activity, so the
        // views no longer keep it reachable after unbinding.
        this.nextView.setOnClickListener(null);
        this.nextView = null;
        this.coverView.setOnClickListener(null);
        this.coverView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.resetCoverView.setOnClickListener(null);
        this.resetCoverView = null;
        this.selectMusicView.setOnClickListener(null);
        this.selectMusicView = null;
        this.changeAudioView.setOnClickListener(null);
        this.changeAudioView = null;
    }
}

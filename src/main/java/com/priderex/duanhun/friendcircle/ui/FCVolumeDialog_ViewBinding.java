/*
 * Assigns FCVolumeDialog's five view fields from the dialog's content view and routes clicks on
 * the save image to onClick; unbind clears them again. It runs from ButterKnife.bind(this, this)
 * in the dialog's onCreate, after setContentView, because each lookup throws if its view is
 * missing or has the wrong type. Only the save view is kept, since it is the only one with a
 * listener.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class FCVolumeDialog_ViewBinding implements Unbinder {
    private FCVolumeDialog target;

    private View saveView;

    @UiThread
    public FCVolumeDialog_ViewBinding(final FCVolumeDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the ivSave field and the click binding, and castView then checks
        // that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
        target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
        saveView = view;
        // The debouncing listener drops rapid repeat taps, so dismiss is not called twice from one
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
        target.sbRecordVoice = Utils.findRequiredViewAsType(source, R.id.sb_record_voice, "field 'sbRecordVoice'", SeekBar.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
        target.sbBgVoice = Utils.findRequiredViewAsType(source, R.id.sb_bg_voice, "field 'sbBgVoice'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FCVolumeDialog target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSave = null;
        target.tvOriginal = null;
        target.sbRecordVoice = null;
        target.tvMusic = null;
        target.sbBgVoice = null;

        // The stored listener is removed before the reference is dropped, so the view no longer
        // calls back into the dialog.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}

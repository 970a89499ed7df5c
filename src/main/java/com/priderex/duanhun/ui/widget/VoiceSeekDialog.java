/*
 * Opens the dialog_voice_seek layout as a full-width bottom dialog and seeds its two seek bars
 * from PlayerModel's current volumes. It then sends every progress change back to PlayerModel,
 * each bar to its own setter.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.player.PlayerModel;

/**
 * Volume sheet of the music player: the music (mixing) volume and the voice (recording) volume,
 * each 0 to 100, applied to PlayerModel as the bars move.
 */
public class VoiceSeekDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private SeekBar musicSeek;
    private SeekBar recordingSeek;

    public VoiceSeekDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView; the platform refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice_seek);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        musicSeek = findViewById(R.id.seek_music_volume);
        recordingSeek = findViewById(R.id.seek_recording_volume);
        // The starting progress is set before the listeners are attached, so seeding the bars does
        // not call seekVolume or seekRecordingVolume.
        musicSeek.setProgress(PlayerModel.get().getCurrentVolume());
        recordingSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        musicSeek.setOnSeekBarChangeListener(this);
        recordingSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so any progress change, from a drag or from code, is passed on.
        // A bar that is neither field is ignored.
        if (seekBar == musicSeek) {
            PlayerModel.get().seekVolume(progress);
        } else if (seekBar == recordingSeek) {
            PlayerModel.get().seekRecordingVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

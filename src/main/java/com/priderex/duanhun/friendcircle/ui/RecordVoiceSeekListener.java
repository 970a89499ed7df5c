/*
 * One shared listener for the recorded voice volume SeekBar: every progress change goes to
 * FCVolumeDialog.onRecordVoiceProgressChanged, and touch start and stop are ignored.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.widget.SeekBar;

/**
 * The recorded voice volume bar of FCVolumeDialog: each move is kept (0 to 100).
 */
final class RecordVoiceSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Holds no state, so this single instance can serve any SeekBar it is set on.
     */
    static final RecordVoiceSeekListener INSTANCE = new RecordVoiceSeekListener();

    private RecordVoiceSeekListener() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is passed on, so changes made in code reach the dialog too.
        FCVolumeDialog.onRecordVoiceProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

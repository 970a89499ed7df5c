/*
 * Records a voice take into one temporary file and hands it on to FCPreviewActivity. Tapping the
 * record button alternates between startRecording and stopRecording based on the recording flag.
 * While recording, a 100 ms timer advances the circle bar and the mm:ss label for at most 600
 * ticks and then stops the recorder. The circle bar's callbacks decide the outcome: a take
 * reported too short is discarded through resetRecording, while a complete one captures the
 * duration and unlocks audition, delete and Next. Recorder callbacks animate the wave line, and a
 * RESULT_OK for request 64176 closes this screen too.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.friendcircle.widget.CircleBarView;
import com.priderex.duanhun.friendcircle.widget.WaveLineView;
import com.priderex.duanhun.friendcircle.voice.VoiceRecorder;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import audio.record.core.config.RecordConfig;
import audio.record.core.listener.RecordListener;
import audio.record.core.util.AudioRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <p> 朋友圈语音录制 </p>
 *
 */
public class FCRecordActivity extends BaseActivity implements CircleBarView.OnProgressCompleteListener, RecordListener, VoiceRecorder.RecorderListener {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.stv_next)
    TextView stvNext;
    @BindView(R.id.wave_recorder_view)
    WaveLineView waveRecorderView;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.circle_bar)
    CircleBarView circleBar;
    @BindView(R.id.wave_view)
    ImageView waveView;
    @BindView(R.id.ib_record)
    ImageButton ibRecord;
    @BindView(R.id.ib_audition)
    ImageButton ibAudition;
    @BindView(R.id.ib_delete)
    ImageButton ibDelete;

    /**
     * Formats elapsed milliseconds; initViews sets its zone to UTC so no local offset is added to
     * the elapsed time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    private String voicePath;

    private VoiceRecorder recorder;

    /**
     * Set only when the bar reports completion, cleared by resetRecording or a confirmed back
     * press, and checked before leaving the screen.
     */
    private boolean hasUnsavedRecord;//是否还有未保存的录音
    private boolean recording;//是否正在录音

    private io.reactivex.disposables.Disposable waveDisposable;
    private io.reactivex.disposables.Disposable timerDisposable;

    //录音时长
    private int volumeSeconds;
    /**
     * Snapshot of volumeSeconds taken at completion and passed to the preview screen.
     */
    private int recordedDuration;

    private void resetRecording() {
        recording = false;
        hasUnsavedRecord = false;

        stvNext.setVisibility(View.GONE);

        recorder.stop();

        ibRecord.setEnabled(true);
        ibRecord.setImageResource(R.drawable.ic_fc_record);

        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);

        circleBar.setVisibility(View.GONE);
        tvRecordTime.setText("00:00");
        waveRecorderView.setVolume(0);
    }

    private void startRecording() {
        recording = true;
        waveView.setVisibility(View.GONE);
        circleBar.setVisibility(View.VISIBLE);

        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);

        ibRecord.setImageResource(R.drawable.fc_stop_00);
        // Writes to voicePath and reports begin, volume and end through this activity's
        // RecordListener methods.
        AudioRecorder.start(voicePath, this);

        // Disposing the previous timer keeps two timers from driving the bar at once.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Emits 1 to 600 every 100 ms starting after 1 ms, so the last tick lands near 59.9 s and
        // doOnComplete then stops the recorder. A manual stop disposes the timer first, so
        // doOnComplete does not run in that case.
        timerDisposable = Observable
                .intervalRange(1L, 600L, 1L, 100L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(AudioRecorder::stop)
                .subscribe(c -> {
                    updateRecordTime(c);
                });
    }

    private void stopRecording() {
        recording = false;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        AudioRecorder.stop();
    }

    private void initViews() {

        tvTitle.setText("录音");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Matches the timer's 600 ticks, so the bar fills exactly when the timer completes.
        circleBar.setMaxNum(600.0F);
        circleBar.setOnProgressCompleteListener(this);

        //默认按钮不可用
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);

        //重置线条view
        waveRecorderView.reset();
        waveRecorderView.setVolume(0);

    }

    private void updateWaveVolume(Long c) throws Exception {
        // The tick value is ignored; each tick draws a random level from 0 to 99 to animate the
        // line.
        waveRecorderView.setVolume((int) (Math.random() * 100D));
    }

    private void updateRecordTime(Long c) throws Exception {
        circleBar.setProgressNum(c);
        // Each tick is 100 ms: tick 150 gives 15000 ms, shown as 00:15, and tick 600 shows 01:00.
        tvRecordTime.setText(timeFormat.format(c * 100));
    }

    @Override
    public void onProgressStart() {
        recording = true;
    }

    @Override
    public void onProgressTooShort() {
        ToastUtils.show("录音时长不能低于5S哦~");
        resetRecording();
    }


    @Override
    public void onProgressComplete() {
        recordedDuration = volumeSeconds;
        hasUnsavedRecord = true;
        //可用性控制
        ibDelete.setEnabled(true);
        ibAudition.setEnabled(true);

        waveView.setVisibility(View.VISIBLE);
        circleBar.setVisibility(View.GONE);

        ibRecord.setImageResource(R.drawable.anim_stop_record);
        // With record disabled, a new take needs delete first, which calls resetRecording and
        // re-enables the button.
        ibRecord.setEnabled(false);
        stvNext.setVisibility(View.VISIBLE);

        waveRecorderView.setVolume(0);
        ((AnimationDrawable) ibRecord.getDrawable()).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 64176 closes this screen, passing RESULT_OK on to
        // its own caller.
        if (resultCode != RESULT_OK || requestCode != 64176) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With an unsaved take the user must confirm. onOk clears the flag and calls onBackPressed
        // again, which then takes the else branch and leaves.
        if (hasUnsavedRecord) {
            getDialogManager().showOkCancelDialog("确定要放弃录音吗？", true, new CommonDialog.ActionCallback() {
                @Override
                public void onOk() {
                    hasUnsavedRecord = false;
                    FCRecordActivity.this.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_back, R.id.stv_next,
            R.id.ib_audition, R.id.ib_record, R.id.ib_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Routed through onBackPressed so the header back button asks for the same
                // confirmation.
                onBackPressed();
                break;
            case R.id.stv_next:
                FCPreviewActivity.start(this, recordedDuration);
                break;
            case R.id.ib_audition:
                recorder.play(voicePath);
                break;
            case R.id.ib_record:
                // The flag alone picks the branch, and onProgressStart sets it as well.
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.ib_delete:
                getDialogManager().showOkCancelDialog("确定要删除吗？", true, new CommonDialog.ActionCallback() {
                    @Override
                    public void onOk() {
                        resetRecording();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_record);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);

        VoicePlayer.stop();

        recorder = new VoiceRecorder();
        recorder.setListener(this);

        initViews();

        volumeSeconds = 0;
        // Every take overwrites this same temporary file.
        voicePath = RecordConfig.recordDir + "tempVoice.pcm";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the timer and stops the recorder in case the screen closes during a take.
        stopRecording();
    }

    @Override
    protected void onStop() {
        super.onStop();
        recorder.stop();
    }

    @Override
    public void onRecordBegin() {
        waveRecorderView.reset();
        if (waveDisposable != null) {
            waveDisposable.dispose();
        }
        // Emits at once and then every 50 ms; any earlier animation is disposed first so only one
        // runs.
        waveDisposable = Observable
                .interval(0, 50, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> updateWaveVolume(c));
    }

    @Override
    public void onVolumeChanged(int volume, long duration) {
        waveRecorderView.setVolume(volume);
        // Only positive durations are stored, so a zero report keeps the last known value.
        if (duration > 0) {
            volumeSeconds = (int) duration;
        }
    }

    @Override
    public void onRecordEnd() {
        if (waveView != null) {
            waveRecorderView.setVolume(0);
        }
        // Stops the random wave animation that onRecordBegin started.
        if (waveDisposable != null) {
            waveDisposable.dispose();
        }
    }

}

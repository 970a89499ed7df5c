/*
 * Lets the user record a short voice clip by holding a button, play it back, and save it as their
 * profile voice. Pressing the record image starts recording through the shared
 * AudioPlayAndRecordManager, and releasing it stops recording. The recorder callback stores the
 * file and rounded duration and moves recordState from 0 (idle) through 1 (recording) to 2 (done);
 * updateRecordUi maps each state to the visible controls. A chronometer tick listener counts
 * seconds and stops recording once the count passes 10. Saving uploads the file and sends the URL
 * and duration in a user-info update; on the success event the activity returns both to its caller
 * and finishes.
 */
package com.priderex.duanhun.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.RecordBindingBase;
import com.priderex.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeId(R.layout.activity_audiorecord)
public class AudioRecordActivity extends BaseBindingActivity<RecordBindingBase> {

    private AudioPlayAndRecordManager audioManager;

    private final static String TAG = "AudioRecordActivity";

    /**
     * Changed only here, by the retry click, by the success event and by the recorder callbacks.
     * startRecording acts only from 0, so after a finished take (2) the user must press retry
     * before recording again.
     */
    private int recordState = 0; // 0: 未录制 1: 正在录制 2:录制完成

    // 录制
    private AudioRecorder audioRecorder;

    /**
     * Set only by onRecordSuccess. Playback and saving both do nothing while it is null.
     */
    private File audioFile; // 播放

    private AudioPlayer audioPlayer;

    /**
     * Kept from onUpload so the success event handler can put it into the result Intent.
     */
    private String uploadedAudioUrl;

    /**
     * Whole seconds rounded from the recorder's milliseconds. It goes into both the profile update
     * and the returned Intent.
     */
    private int audioDuration;

    @Override
    protected void init() {
        // Paired with the unregister call in onDestroy. The two @Subscribe handlers receive the
        // outcome of the profile update.
        EventBus.getDefault().register(this);
        audioManager = AudioPlayAndRecordManager.getInstance();
        // playListener is a field initializer, so it is already assigned when init runs and can be
        // handed to the player here.
        audioPlayer = audioManager.getAudioPlayer(null, playListener);
        setListeners();
    }

    private void setListeners() {
        mBinding.layoutRecord.setOnClickListener(this);
        mBinding.imageTryListen.setOnClickListener(this);
        mBinding.imageRetryRecord.setOnClickListener(this);
        mBinding.imageRecordSave.setOnClickListener(this);
        // Returning true from onRecordTouch for ACTION_DOWN keeps the touch stream coming, so the
        // matching ACTION_UP reaches this listener and stops the recording.
        mBinding.imageRecord.setOnTouchListener((v, event) -> onRecordTouch(v, event));
        mBinding.imageBack.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private boolean onRecordTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // While a room is active, the press is consumed without recording. Confirming the
                // dialog only exits the room, so the user has to press again to record.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    getDialogManager().showConfirmCancelDialog("当前正在房间无法录音，是否关闭房间？",
                            true, new DialogHelper.DefaultDialogListener() {
                                @Override
                                public void onConfirm() {
                                    AvRoomModel.get().exitRoom(null);
                                }
                            });
                    return true;
                }
                startRecording();
                break;
            }
            case MotionEvent.ACTION_UP:
                // 结束录制
                audioManager.stopRecord(false);
                break;
            default:
                // Any other action, such as a move, is left unconsumed.
                return false;
        }
        return true;
    }


    private void startRecording() {
        if (recordState == 1) {
            toast("已经在录音...");
            return;
        }
        if (recordState == 0) {
            // State 1 is set before the recorder starts, so a second press during startup hits the
            // guard above.
            recordState = 1;
            startChronometer();
            // A recorder is fetched for each take. Retry destroys it and clears the reference.
            audioRecorder = audioManager.getAudioRecorder(this, recordCallback);
            audioManager.startRecord();
        }

    }

    private void startChronometer() {
        mBinding.chronometerRecord.setVisibility(View.VISIBLE);
        mBinding.chronometerRecord.setFormat("");
        // The -1 sentinel makes the first tick seed the count from the base instead of
        // incrementing.
        chronoSeconds = -1;
        mBinding.chronometerRecord.setOnChronometerTickListener(chronometerTickListener);
        // Base 0 makes that first seed 0, so the display starts at 00:00.
        mBinding.chronometerRecord.setBase(0);
        mBinding.chronometerRecord.start();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_try_listen:
                // Works as a toggle: it starts playback of the finished take if nothing is
                // playing, otherwise it stops playback and restores the play icon.
                if (!audioManager.isPlaying()) {
                    if (audioFile != null && audioFile.exists()) {
                        LogUtils.d(TAG, "play audioFilePath: " + audioFile.getPath());
                        audioPlayer.setDataSource(audioFile.getPath());
                        audioManager.play();
                        mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen_pause);
                    }
                } else {
                    audioManager.stopPlay();
                    mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen);
                }
                break;
            case R.id.iv_record_save:
                if (audioFile == null) {
                    return;
                }
                // The dialog is dismissed by onUploadFail or by either user-info event. There is
                // no dismissal on any other path.
                getDialogManager().showProgressDialog(this, "请稍后...");
                // bindToLifecycle ties the upload to this activity's lifecycle.
                FileModel.get().uploadFile(audioFile.getAbsolutePath())
                        .compose(bindToLifecycle())
                        .subscribe((url, throwable) -> onUploadResult(url, throwable));
                break;
            case R.id.iv_retry_record:
                // Returns the screen to idle but keeps audioFile, so save still has a file until a
                // new take replaces it.
                recordState = 0;
                updateRecordUi(recordState);
                if (audioRecorder != null) {
                    audioRecorder.destroyAudioRecorder();
                    audioRecorder = null;
                }
                break;
        }
    }

    /**
     * A non-null throwable means the upload failed. Otherwise url holds the uploaded file's
     * address, which is passed on to the profile update.
     */
    private void onUploadResult(String url, Throwable throwable) throws Exception {
        if (throwable != null) {
            onUploadFail();
        } else {
            onUpload(url);
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Playback is stopped and the listener detached before the manager is released, so no
        // player callback touches the binding after destruction.
        if (audioManager.isPlaying()) {
            audioManager.stopPlay();
        }
        if (playListener != null) {
            playListener = null;
        }
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
        }
        if (audioManager != null) {
            audioManager.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoUpdate(RequestUserInfoUpdateEvent event) {
        // Success of the profile update: resets the screen, returns the uploaded URL and duration
        // under AUDIO_FILE and AUDIO_DURA, then closes.
        recordState = 0;
        updateRecordUi(recordState);
        getDialogManager().dismissSafely();
        Intent intent = new Intent();
        intent.putExtra("AUDIO_FILE", uploadedAudioUrl);
        intent.putExtra("AUDIO_DURA", audioDuration);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoUpdateError(RequestUserInfoUpdateErrorEvent event) {
        // On failure the activity stays open, so the user can press save again with the same file.
        toast(event.getData());
        getDialogManager().dismissSafely();
    }

    public void onUpload(String url) {
        uploadedAudioUrl = url;
        UserInfo info = new UserInfo();
        // Only the uid, voice URL and duration are filled in on this fresh UserInfo.
        info.setUid(AuthModel.get().getCurrentUid());
        info.setUserVoice(uploadedAudioUrl);
        info.setVoiceDura(audioDuration);
        // The subscription has no callbacks. This activity reacts to the update only through the
        // two EventBus handlers.
        UserModel.get().requestUpdateUserInfo(info).subscribe();

    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissSafely();
    }

    IAudioRecordCallback recordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
            Log.d(TAG, "onRecordReady");
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            Log.d(TAG, "onRecordStart : " + audioFile.getPath() + "type: " + recordType.name());
        }

        /**
         * @param file 录音文件
         * @param durationMs 录音时长
         */
        @Override
        public void onRecordSuccess(File file, long durationMs, RecordType recordType) {
            // Rounds to the nearest second: 2600 ms gives 2.6 and then 3, while 400 ms gives 0.
            audioDuration = (int) Math.round(durationMs / 1000.0);
            Log.d(TAG, "onRecordSuccess : " + file.getPath() + "lenth  ：" + audioDuration + "type : " + recordType.name());
            toast("录制完成");
            audioFile = file;
            // The file is stored before the state changes to 2, so the listen and save buttons
            // shown next have a file to use.
            recordState = 2;
            updateRecordUi(recordState);
        }

        @Override
        public void onRecordFail() {
            Log.d(TAG, "onRecordFail");
            toast("录制失败,录音时间过短");
            // A failed take returns to idle, so the next press can record again.
            recordState = 0;
            updateRecordUi(recordState);

        }

        @Override
        public void onRecordCancel() {
            Log.d(TAG, "onRecordCancel");
            recordState = 0;
            updateRecordUi(recordState);
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            Log.d(TAG, "onRecordReachedMaxTime");
            Math.round(maxTime / 1000.0);
            toast("录音时间过长");
        }
    };

    /**
     * State 0 shows only the record button and hint. State 1 adds the chronometer. State 2 hides
     * recording controls and shows save, retry and listen.
     */
    private void updateRecordUi(int recordState) {
        if (recordState == 0) {
            mBinding.imageRecord.setVisibility(View.VISIBLE);
            mBinding.imageRecordSave.setVisibility(View.GONE);
            mBinding.textRecordState.setVisibility(View.VISIBLE);
            mBinding.textRecordState.setText("长按录音");
            mBinding.chronometerRecord.setVisibility(View.GONE);
            mBinding.imageRetryRecord.setVisibility(View.GONE);
            mBinding.imageTryListen.setVisibility(View.GONE);
        } else if (recordState == 1) {
            mBinding.imageRecord.setVisibility(View.VISIBLE);
            mBinding.imageRecordSave.setVisibility(View.GONE);
            mBinding.textRecordState.setVisibility(View.VISIBLE);
            mBinding.textRecordState.setText("正在录音...");
            mBinding.chronometerRecord.setVisibility(View.VISIBLE);
            mBinding.imageRetryRecord.setVisibility(View.GONE);
            mBinding.imageTryListen.setVisibility(View.GONE);
        } else if (recordState == 2) {
            mBinding.imageRecord.setVisibility(View.GONE);
            mBinding.imageRecordSave.setVisibility(View.VISIBLE);
            mBinding.textRecordState.setVisibility(View.INVISIBLE);
            mBinding.imageRetryRecord.setVisibility(View.VISIBLE);
            mBinding.chronometerRecord.setVisibility(View.GONE);
            // The chronometer is stopped only here. Idle only hides it.
            mBinding.chronometerRecord.stop();
            mBinding.imageTryListen.setVisibility(View.VISIBLE);
        }
    }

    OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared");
            mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen_pause);
        }

        @Override
        public void onCompletion() {
            Log.d(TAG, "onCompletion");
            mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen);
        }

        @Override
        public void onInterrupt() {
            Log.d(TAG, "onInterrupt");
            mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen);

        }

        @Override
        public void onError(String error) {
            Log.d(TAG, "onError :" + error);
            mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen);

        }

        @Override
        public void onPlaying(long curPosition) {
            Log.d(TAG, "onPlaying :" + curPosition);
            mBinding.imageTryListen.setImageResource(R.drawable.icon_try_listen_pause);

        }
    };

    /**
     * Seconds shown by the chronometer, or -1 before its first tick.
     */
    long chronoSeconds = -1;

    Chronometer.OnChronometerTickListener chronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Trace: the first tick sets 0 and shows 00:00. Each later tick adds one, up to 10,
            // which shows 00:10. At 11 the tick calls stopRecord and returns without changing the
            // text.
            if (chronoSeconds == -1) {
                chronoSeconds = chronometer.getBase();
            } else {
                chronoSeconds ++;
            }

            if (chronoSeconds > 10) {
                audioManager.stopRecord(false);
                return;
            }
            String info =  "00:";
            // Pads single digits, so 7 shows as 00:07 and 10 as 00:10.
            if (chronoSeconds < 10) {
                info = info + "0" + chronoSeconds;
            } else {
                info = info + chronoSeconds;
            }
            chronometer.setText(info);

        }
    };
}

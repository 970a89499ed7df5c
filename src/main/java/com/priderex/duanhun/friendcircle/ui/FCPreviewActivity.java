/*
 * Previews a just-recorded voice clip before it is published: it mixes the recording into an MP3,
 * plays it, and lets the user choose background music, change volumes or replace the cover image.
 * Work passes through the AudioComposer callbacks: without music the voice is composed straight
 * away; with music the track is first decoded, then composed in onMusicDecoded. Every composing
 * pass shows a progress dialog that onComposeSuccess, onComposeFailed or onDecodeFailed closes.
 * Playback goes through the static VoicePlayer, which calls back into this activity as its
 * listener, and the paused flag keeps a finished compose from starting playback in the background.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.friendcircle.widget.FCWaveView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;
import com.priderex.duanhun.friendcircle.voice.FCErrorHandler;
import com.priderex.duanhun.friendcircle.voice.CoverAnimator;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.file.FileHelper;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.StatusBarUtil;

import audio.editor.core.callback.EditCallback;
import audio.editor.core.callback.ProgressCallback;
import audio.editor.core.compose.AudioComposer;
import audio.editor.core.config.AudioConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FCPreviewActivity extends TakePhotoActivity implements EditCallback, ProgressCallback, FCActionListener {
    private String bgmPath;
    private String composedPath;
    ObjectAnimator coverAnimator;
    /**
     * This callback is given to checkPermission for the camera permission and opens the camera
     * capture through takePhoto.
     */
    PermissionActivity.PermissionCallback cameraPermissionCallback = () -> takePhoto();
    private String coverUrl;
    private String decodedPath;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private int recordTime;
    @BindView(R.id.stv_next)
    TextView stvNext;
    private String tempVoicePath;
    private boolean paused;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.wave_view)
    FCWaveView waveView;
    /**
     * Durations in milliseconds are formatted as minutes and seconds; init sets the time zone to
     * UTC so the zone offset is not added to the value.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    /**
     * Starts the preview for a result with the recording length in milliseconds. The caller gets
     * RESULT_OK only when the screen later finishes through the OK branch of onActivityResult.
     */
    public static void start(Activity activity, int actualRecordTime) {
        Intent intent = new Intent(activity, FCPreviewActivity.class);
        intent.putExtra("actualRecordTime", actualRecordTime);
        activity.startActivityForResult(intent, 64176);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_preview);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        init();
    }

    public void init() {
        this.recordTime = getIntent().getIntExtra("actualRecordTime", 0);
        this.tvTitle.setText("预览");
        // Without UTC, a device in a zone with a half-hour offset would show 30 extra minutes;
        // with it, 65000 ms formats as 01:05.
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.coverAnimator = CoverAnimator.create(this.ivCover);
        this.coverAnimator.start();
        this.waveView.setStyle(Paint.Style.STROKE);
        this.waveView.setColor(Color.WHITE);
        this.waveView.startAnim();
        this.tvTotalTime.setText(this.timeFormat.format(Integer.valueOf(this.recordTime)));
        // The progress bar runs in the same milliseconds as the total time, so onPlaying can pass
        // player positions straight in.
        this.progressBar.setMax(this.recordTime);
        // The cover starts as the current user's avatar and is replaced by the uploaded image in
        // onUploadSuccess; whichever value is current at that point is what Next hands to the
        // publish screen.
        this.coverUrl = UserUtils.getCurrentUser().getAvatar();
        ImageLoader.loadAvatar(this, UserUtils.getCurrentUser().getAvatar(), this.ivCover);
        ImageLoader.loadBlurredImage(this, UserUtils.getCurrentUser().getAvatar(), this.ivBlurBg);
        this.tempVoicePath = AudioConfig.AUDIO_DIR + "tempVoice.pcm";
        this.decodedPath = AudioConfig.AUDIO_DIR + "decodeFile.mp3";
        // The time suffix is fixed once per activity instance, so each recompose overwrites the
        // same output file that playback and publishing read. The temp and decoded files use fixed
        // names shared by every instance.
        this.composedPath = AudioConfig.AUDIO_DIR + "composeVoice" + CurrentTimeUtils.getCurrentTime() + ".mp3";
        // This dialog stays up until composing succeeds or fails.
        getDialogManager().showProgressDialog(this, "处理中,请稍后...");
        composeVoice(0.0f);
    }

    private void composeVoice(float bgVolume) {
        // The voice volume is the stored progress divided by 100, so a stored 80 gives 0.8. The
        // background track is always the decoded file, but passing a volume of 0 mutes it when no
        // music was chosen. Results come back through the EditCallback methods of this class.
        AudioComposer.compose(this.tempVoicePath, this.decodedPath, this.composedPath, false, DemoCache.readVoiceProgress() / 100.0f, bgVolume, 0, this);
    }

    private void composeWithBgm() {
        getDialogManager().showProgressDialog(this, "背景音乐合成中,请稍后...");
        // Dividing by 1000 turns the recording length into whole seconds, so a 65400 ms recording
        // asks for 65 seconds of music. On success, onMusicDecoded runs the compose step with the
        // stored background volume.
        AudioComposer.decodeMusic(this.bgmPath, this.decodedPath, 0, this.recordTime / 1000, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 65520 closes this screen and reports OK to its caller.
        if (resultCode == RESULT_OK && requestCode == 65520) {
            setResult(RESULT_OK);
            finish();
        }
        // A result that carries an empty or missing BgmFile is ignored and leaves the current mix
        // as it is; otherwise the new music path is kept and a decode-then-compose pass starts.
        if (resultCode == RESULT_OK && requestCode == 62851) {
            this.bgmPath = data.getStringExtra("BgmFile");
            LogUtil.debug("musicFileUrl=" + this.bgmPath);
            if (!TextUtils.isEmpty(this.bgmPath)) {
                composeWithBgm();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the on-screen back button (which calls this method) ask for
        // confirmation; only OK runs the normal back behaviour that closes the screen.
        getDialogManager().showOkCancelDialog("确定要放弃编辑吗？", true, new CommonDialog.ActionCallback() {
            @Override
            public void onOk() {
                FCPreviewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    @OnClick({R.id.stv_next, R.id.iv_cover, R.id.iv_back, R.id.tv_reset_cover, R.id.tv_select_music, R.id.tv_change_audio})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_cover:
                // The cover toggles playback: a second tap while playing stops the player, shows
                // the play icon again and pauses the animations instead of restarting them.
                if (VoicePlayer.isPlaying()) {
                    VoicePlayer.stop();
                    this.ivPlay.setVisibility(View.VISIBLE);
                    this.waveView.stopAnim();
                    this.coverAnimator.pause();
                    return;
                }
                startPlayback();
                return;
            case R.id.stv_next:
                // Next publishes whatever was composed last, together with the current cover URL.
                // It does not check whether a compose is still running, and the progress dialog is
                // what covers that window.
                FCPublishActivity.start(this, this.recordTime, this.composedPath, this.coverUrl);
                return;
            case R.id.tv_change_audio: {
                StatUtil.onEvent("adjust_sound", "贝贝星球_调声音");
                Dialog volumeDialog = new FCVolumeDialog(this);
                volumeDialog.show();
                // The dismiss listener is set after show(); handleVolumeDismiss decides from the
                // dialog's shared changed flag whether anything must be composed again.
                volumeDialog.setOnDismissListener(dialog -> handleVolumeDismiss(dialog));
                return;
            }
            case R.id.tv_reset_cover: {
                StatUtil.onEvent("change_cover", "贝贝星球_换封面");
                // Both popup items choose a cover image; their results come back through
                // takeSuccess or takeFail.
                ActionItem cameraItem = new ActionItem("拍照上传", () -> checkPermissionAndStartCamera());
                ActionItem galleryItem = new ActionItem("本地相册", () -> pickFromGallery());
                List<ActionItem> items = new ArrayList<>();
                items.add(cameraItem);
                items.add(galleryItem);
                getDialogManager().showCommonPopupDialog(items, "取消", false);
                return;
            }
            case R.id.tv_select_music:
                StatUtil.onEvent("change_music", "贝贝星球_选音乐");
                FCAddBgmActivity.start(this);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCompletion() {
        // Only the play icon is restored when playback ends; the cover and wave animations keep
        // running until the user taps the cover again.
        this.ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.coverAnimator.cancel();
        this.waveView.stopAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marking the screen paused stops a compose that finishes in the background from starting
        // playback. Stopping the player and clearing its listener means no onPlaying or
        // onCompletion calls reach this activity while it is hidden.
        this.paused = true;
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onPlaying(long time) {
        // Adding 500 ms before the seconds are truncated rounds to the nearest second: 1499 gives
        // 00:01 and 1500 gives 00:02. The progress bar gets the same shifted value, so the bar and
        // the label stay in step.
        this.tvRecordTime.setText(this.timeFormat.format(Long.valueOf(500 + time)));
        if (this.progressBar != null) {
            this.progressBar.setProgress(((int) time) + 500);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // The compressed image is uploaded with the request tied to this activity's lifecycle.
        // Failures reach onUploadError through doOnError, and the empty error consumer in
        // subscribe stops RxJava from passing the error on as unhandled after that.
        FileModel.get().uploadFile(result.getImage().getCompressPath()).compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers()).doOnError(throwable -> onUploadError(throwable)).subscribe(this::onUploadSuccess, throwable -> { });
    }

    /**
     * The exception message is passed on, but onUploadFailed shows a fixed toast and does not use
     * it.
     */
    private void onUploadError(Throwable throwable) throws Exception {
        onUploadFailed(throwable.getMessage());
    }

    public void onUploadFailed(String msg) {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @SuppressLint("CheckResult")
    public void onUploadSuccess(String path) {
        // The uploaded URL becomes the cover both for the display and for the later publish step;
        // the progress dialog opened in takeSuccess is closed here.
        this.coverUrl = path;
        ImageLoader.loadAvatar(this, path, this.ivCover);
        ImageLoader.loadBlurredImage(this, this.coverUrl, this.ivBlurBg);
        getDialogManager().dismissDialog();
    }

    @Override
    public void onMusicDecoded() {
        // This is the second half of a music pass: it composes with the background volume from the
        // stored progress, for example 50 becomes 0.5.
        composeVoice(DemoCache.readVoiceBackgroundProgress() / 100.0f);
    }

    @Override
    public void onProgress(int process) {
    }

    @Override
    public void onComposeFailed() {
        // A failed compose keeps the previous composed file and shows no replay, so Next still
        // hands on the last successful mix, if there is one.
        ToastUtils.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    @Override
    public void onDecodeFailed() {
        ToastUtils.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    @Override
    public void onFrameCount(int totalFrames) {
    }

    @Override
    public void onComposeSuccess() {
        // Plays the new mix at once while in the foreground and closes the dialog that was opened
        // before composing.
        if (!this.paused) {
            startPlayback();
        }
        getDialogManager().dismissDialog();
    }

    private void checkPermissionAndStartCamera() {
        checkPermission(this.cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    private void takePhoto() {
        // Each capture gets its own file named with the current time in milliseconds, and the
        // cache folder is created first in case it does not exist yet.
        File file = FileHelper.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        // The camera path caps the compressed size at 250000 and passes false as the second
        // compress flag. The gallery path below keeps the default config and passes true.
        config.setMaxSize(250000);
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    private void pickFromGallery() {
        File file = FileHelper.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    @Override
    public void onError(String error) {
        FCErrorHandler.handleError(this, error);
    }

    @Override
    public void onInterrupt() {
        FCErrorHandler.handleInterrupt(this);
    }

    @Override
    public void onPrepared() {
        FCErrorHandler.handlePrepared(this);
    }

    protected void startPlayback() {
        // The animations start before the player does, and the play icon is hidden last. This
        // instance registers as the listener, so position and completion callbacks update this
        // screen until onPause clears the listener.
        this.coverAnimator.start();
        this.waveView.startAnim();
        VoicePlayer.setPath(this.composedPath);
        VoicePlayer.setListener(this);
        VoicePlayer.play();
        this.ivPlay.setVisibility(View.GONE);
    }

    // Recompose only when the volume dialog reports a change
    private void handleVolumeDismiss(DialogInterface dialog) {
        // The flag is static and shared with the dialog, so it is reset before recomposing; a
        // later dismiss without a change then does nothing. Without music, only the voice is
        // composed again. With music, the track is decoded again and the new background volume is
        // applied.
        if (FCVolumeDialog.changed) {
            FCVolumeDialog.changed = false;
            if (TextUtils.isEmpty(this.bgmPath)) {
                getDialogManager().showProgressDialog(this, "处理中,请稍后...");
                composeVoice(0.0f);
                return;
            }
            composeWithBgm();
        }
    }
}

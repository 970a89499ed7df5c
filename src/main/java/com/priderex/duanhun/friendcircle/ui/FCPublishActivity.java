/*
 * Publishes a recorded voice clip with a cover image and optional text to the friend circle. The
 * caller passes duration, local voice path and cover URL as intent extras through start, and
 * onCreate reads them back. The user can preview the clip through the shared VoicePlayer.
 * Publishing first uploads the voice file, then saves the post using the remote URL that comes
 * back. The CommentInputHelper, created in onCreate and released in onDestroy, handles @-mentions:
 * it watches the EditText, receives forwarded activity results, and edits the text through
 * onTextAdd and onTextDelete.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.friendcircle.widget.CommentInputHelper;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;
import com.priderex.duanhun.friendcircle.voice.FCErrorHandler;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import audio.record.core.util.AudioFileUtils;

/**
 * <p> 朋友圈发布 </p>
 *
 */
public class FCPublishActivity extends BaseActivity implements FCActionListener, AitTextChangeListener {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.iv_play_or_pause)
    ImageView ivPlayOrPause;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.fl_publish)
    FrameLayout flPublish;

    /**
     * Local path of the recording from the intent: played in place, uploaded on publish and
     * deleted only after a successful save.
     */
    private String voiceUrl;
    private String coverUrl;
    /**
     * Supplies the @-mentioned members passed to worksSave and is reset once the save succeeds.
     */
    private CommentInputHelper publisher;

    /**
     * Read from the "duration" extra, with -1 when the extra is absent, and divided by 1000 before
     * saving.
     */
    private int duration;

    @SuppressLint("CheckResult")
    private void onUpload(String resUrl) {
        // Integer division truncates, so a duration of 12500 is sent as 12 and the -1 default
        // becomes 0. Binding to DESTROY disposes the request if the screen closes first, so
        // neither callback runs on a destroyed activity.
        FCModel.get().worksSave(coverUrl, resUrl, duration / 1000, publisher.getAitMembers(),true, null, null, editContent.getText().toString(),true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(data -> {
                    onUploadSucceeded(data);
                }, throwable -> {
                    getDialogManager().dismissDialog();
                    ToastUtils.show("发布失败，请稍后重试");
                    throwable.printStackTrace();
                });
    }

    private void onUploadFail() {
        LogUtil.log("上传录音失败");
        getDialogManager().dismissDialog();
        ToastUtils.show("发布失败，请稍后重试");
    }

    /**
     * The result is set before finish so the caller sees RESULT_OK. The local file is removed only
     * after the save succeeded, so a failed save leaves it in place for another try.
     */
    private void onUploadSucceeded(String data) throws Exception {
        publisher.reset();
        getDialogManager().dismissDialog();

        setResult(Activity.RESULT_OK);
        finish();
        ToastUtils.show("提交成功，可到个人主页去查看发布状态！");

        AudioFileUtils.deleteFile(voiceUrl);
    }

    /**
     * Single callback for the upload: a non-null throwable means failure, otherwise url is the
     * remote address handed to the save step.
     */
    private void onUploadFinished(String url, Throwable throwable) throws Exception {
        if (throwable != null) {
            onUploadFail();
            throwable.printStackTrace();
        } else {
            onUpload(url);
        }
    }

    /**
     * The extra keys must match those read in onCreate, and request code 65520 lets the caller
     * recognise this screen's result.
     */
    public static void start(Activity activity, int duration, String voiceUrl, String coverUrl) {
        Intent intent = new Intent(activity, FCPublishActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("composeVoiceUrl", voiceUrl);
        intent.putExtra("coverUrl", coverUrl);
        activity.startActivityForResult(intent, 65520);
    }

    @SuppressLint("CheckResult")
    private void uploadVoice() {
        // The dialog stays up across both network steps and is dismissed by whichever success or
        // failure path ends the chain.
        getDialogManager().showProgressDialog(this, "发布中,请稍后...");
        FileModel.get().uploadFile(voiceUrl)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((url, throwable) -> onUploadFinished(url, throwable));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the helper can take the result of the friend picker opened from tv_at.
        publisher.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.iv_play_or_pause, R.id.fl_publish, R.id.tv_at})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_or_pause:
                // Source and listener are set on the shared player on every tap, so playback
                // targets this clip and completion events reach this screen.
                VoicePlayer.setDataSource(voiceUrl);
                VoicePlayer.setListener(this);
                if (VoicePlayer.isPlaying()) {
                    VoicePlayer.stop();
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
                } else {
                    VoicePlayer.play();
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_stop);
                }

                break;
            case R.id.fl_publish:
                uploadVoice();
                break;
            case R.id.tv_at:
                PublicChatHallAitFriendsActivity.start(this);
                break;
        }
    }

    /**
     * Runs when playback ends on its own and restores the play icon.
     */
    @Override
    public void onCompletion() {
        ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_publish);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);

        // Stops any clip still playing elsewhere before this screen uses the shared player.
        VoicePlayer.stop();

        publisher = new CommentInputHelper();
        publisher.init();
        publisher.setTextChangeListener(this);
        editContent.addTextChangedListener(publisher.getTextWatcher());

        duration = getIntent().getIntExtra("duration", -1);
        voiceUrl = getIntent().getStringExtra("composeVoiceUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        ImageLoader.loadImageSimple(this, coverUrl, ivCover);
        stvAction.setVisibility(View.GONE);
        tvTitle.setText("发布");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publisher.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen halts the preview, and clearing the listener keeps later player
        // events away from this activity.
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
            VoicePlayer.setListener(null);
        }
    }

    @Override
    public void onError(String errMsg) {
        FCErrorHandler.onError(this, errMsg);
    }

    @Override
    public void onInterrupt() {
        FCErrorHandler.onInterrupt(this);
    }

    @Override
    public void onPlaying(long position) {
        FCErrorHandler.onPlaying(this, position);
    }

    @Override
    public void onPrepared() {
        FCErrorHandler.onPrepared(this);
    }

    /**
     * Called back by the helper to insert text, such as a picked mention, at the given position.
     */
    @Override
    public void onTextAdd(String string, int start, int length) {
        editContent.getEditableText().insert(start, string);
    }

    @Override
    public void onTextDelete(int start, int length) {
        editContent.getEditableText().replace(start, start + length - 1, "");
    }
}

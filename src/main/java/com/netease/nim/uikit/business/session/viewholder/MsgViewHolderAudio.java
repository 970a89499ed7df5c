package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

/**
 * A voice message: its length in seconds and a play / stop button; a tap plays or stops it.
 */
public class MsgViewHolderAudio extends MsgViewHolderBase {

    private TextView durationLabel;
    private ImageView playIcon;

    public MsgViewHolderAudio(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void inflateContentView() {
        durationLabel = findViewById(R.id.message_item_audio_duration);
        playIcon = findViewById(R.id.message_item_audio_playing_animation);
    }

    @Override
    protected void bindContentView() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long seconds = Math.max(1, (attachment.getDuration() + 500) / 1000);
        durationLabel.setText(seconds + "\"");
        durationLabel.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        showPlaying(MessageAudioControl.getInstance().isPlaying(message));
    }

    @Override
    protected void onItemClick() {
        MessageAudioControl control = MessageAudioControl.getInstance();
        if (control.isPlaying(message)) {
            control.stop();
            return;
        }
        final String uuid = message.getUuid();
        control.play(context, message, (msg, playing) -> {
            // The row may show another message by now.
            if (message != null && uuid.equals(message.getUuid())) {
                showPlaying(playing);
            }
        });
    }

    private void showPlaying(boolean playing) {
        playIcon.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

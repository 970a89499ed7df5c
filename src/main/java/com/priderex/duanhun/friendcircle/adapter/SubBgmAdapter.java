/*
 * Lists the tracks of one music group. Tapping a row stops VoicePlayer, makes this adapter the
 * player's listener, expands the row to the selected constraint layout with a transition and
 * collapses the previously expanded row. It then starts or stops the track. currentMusic,
 * currentPosition and lastLayout track the selection across taps. The interrupted flag makes the
 * first tap on a track after an interruption reset it to paused instead of replaying it. Player
 * callbacks either go to FCErrorHandler or clear playing state and rebind the current row.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;
import com.priderex.duanhun.friendcircle.voice.FCErrorHandler;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.friendscircle.FCBgmInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SubBgmAdapter extends BaseQuickAdapter<FCBgmInfo, BaseViewHolder> implements FCActionListener {

    /**
     * Default-layout constraints, cloned lazily from the first unselected row that is bound or
     * tapped. They are used to collapse rows.
     */
    private ConstraintSet normalSet;
    /**
     * Expanded-layout constraints, cloned lazily from item_fc_sub_bgm_2.
     */
    private ConstraintSet selectedSet;
    /**
     * Most recently expanded row view. It is collapsed on the next tap or on an interrupt.
     */
    private ConstraintLayout lastLayout;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private int currentPosition = -1;
    private FCBgmInfo currentMusic;
    /**
     * Set by onInterrupt. Cleared by completion and by every tap.
     */
    private boolean interrupted;

    public SubBgmAdapter() {
        super(R.layout.item_fc_sub_bgm);
        // UTC makes a duration in milliseconds format as plain minutes and seconds. For example,
        // 95 s becomes 95000 ms and shows as 01:35, with no local time-zone offset added.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    protected void convert(BaseViewHolder helper, FCBgmInfo item) {
        ImageLoader.loadImageSimple(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
        ImageView playOrPauseImg = helper.getView(R.id.iv_play_or_pause);
        playOrPauseImg.setImageResource(item.isPlaying() ? R.drawable.ic_fc_bgm_stop : R.drawable.ic_fc_bgm_play);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, timeFormat.format(item.getDuration() * 1000L))
                .setText(R.id.tv_upload_user, "由 " + item.getUploader() + " 上传")
                .addOnClickListener(R.id.stv_use);
        // Recycled views may carry the other layout, so the constraint set matching the item's
        // selection is applied on every bind.
        if (item.isSelect()) {
            if (selectedSet == null) {
                selectedSet = new ConstraintSet();
                selectedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
            }
            selectedSet.applyTo((ConstraintLayout) helper.itemView);
        } else {
            if (normalSet == null) {
                normalSet = new ConstraintSet();
                normalSet.clone((ConstraintLayout) helper.itemView);
            }
            normalSet.applyTo((ConstraintLayout) helper.itemView);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any current playback is stopped before deciding what to do, so a tap that pauses
                // needs no further call to the player.
                VoicePlayer.stop();
                VoicePlayer.setListener(SubBgmAdapter.this);
                ConstraintLayout layout = (ConstraintLayout) v;
                if (normalSet == null) {
                    normalSet = new ConstraintSet();
                    normalSet.clone(layout);
                }
                if (selectedSet == null) {
                    selectedSet = new ConstraintSet();
                    selectedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
                }
                if (lastLayout != null) {
                    TransitionManager.beginDelayedTransition(lastLayout);
                    normalSet.applyTo(lastLayout);
                }
                lastLayout = layout;

                item.setSelect(true);

                // Tapping a track that is playing, or tapping the current track right after an
                // interruption, leaves it paused. For example, if track A is interrupted and then
                // tapped, A stays paused. Tapping track B instead plays B.
                if ((currentMusic != null && currentMusic.equals(item) && interrupted) || item.isPlaying()) {
                    item.setPlaying(false);
                    playOrPauseImg.setImageResource(R.drawable.ic_fc_bgm_play);
                } else {
                    item.setPlaying(true);
                    playOrPauseImg.setImageResource(R.drawable.ic_fc_bgm_stop);
                    VoicePlayer.setDataSource(item.getUrl());
                    VoicePlayer.play();
                }

                // When a different track was current, it is deselected and its row is rebound so
                // it collapses and shows the play icon again.
                if (currentMusic != null && !currentMusic.equals(item)) {
                    currentMusic.setSelect(false);
                    currentMusic.setPlaying(false);
                    notifyItemChanged(currentPosition);
                }
                currentMusic = item;
                // The position is stored so that player callbacks can rebind this row later.
                currentPosition = helper.getLayoutPosition();
                TransitionManager.beginDelayedTransition(layout);
                selectedSet.applyTo(layout);
                interrupted = false;
            }
        });
    }

    @Override
    public void onPrepared() {
        FCErrorHandler.onPrepared(this);
    }

    @Override
    public void onError(String message) {
        FCErrorHandler.onError(this, message);
    }

    @Override
    public void onPlaying(long current) {
        FCErrorHandler.onPlaying(this, current);
    }

    /**
     * Only playing is cleared, so the finished track's row stays expanded but shows the play icon
     * again.
     */
    @Override
    public void onCompletion() {
        interrupted = false;
        if (currentMusic != null) {
            currentMusic.setPlaying(false);
            notifyItemChanged(currentPosition);
        }
    }

    @Override
    public void onInterrupt() {
        interrupted = true;
        if (currentMusic != null) {
            currentMusic.setPlaying(false);
            currentMusic.setSelect(false);
            notifyItemChanged(currentPosition);
        }
        if (this.lastLayout != null) {
            TransitionManager.beginDelayedTransition(this.lastLayout);
            this.normalSet.applyTo(this.lastLayout);
        }
    }
}

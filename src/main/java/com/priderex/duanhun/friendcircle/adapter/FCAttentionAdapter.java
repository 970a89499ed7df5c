/*
 * Binds posted works from a followed feed: cover, author, text, counts (shown as labels when
 * zero), duration and play state. The find-him icon is shown only when the item has a nonzero
 * in-room uid. For the item marked playing, the row starts its sound wave and a once-a-second
 * countdown on the duration label. The shared progressDisposable and progressView fields keep at
 * most one countdown alive, and cancelProgress lets callers stop it.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.friendcircle.widget.SoundWaveView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FCAttentionAdapter extends BaseQuickAdapter<WorksInfo, BaseViewHolder> {

    /**
     * Subscription of the one running countdown. It is disposed and replaced whenever a playing
     * item is bound.
     */
    private Disposable progressDisposable;

    /**
     * Label the running countdown writes to. It is compared on non-playing binds so that rebinding
     * an unrelated row does not stop the countdown.
     */
    private TextView progressView;

    public FCAttentionAdapter() {
        super(R.layout.item_fc_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksInfo item) {
        ImageLoader.loadImageWithPlaceholder(mContext, item.getCover(), helper.getView(R.id.iv_cover), R.drawable.default_cover);
        ImageLoader.loadImageSimple(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_nickname, item.getNick())
                .setText(R.id.tv_like_count, item.getLikeCount() == 0 ? "点赞" : String.valueOf(item.getLikeCount()))
                .setText(R.id.tv_share_count, item.getShareCount() == 0 ? "分享" : String.valueOf(item.getShareCount()))
                .setText(R.id.tv_comment_count, item.getCommentCount() == 0 ? "评论" : String.valueOf(item.getCommentCount()))
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setText(R.id.tv_record_time, item.getDuration() + "s")
                .setVisible(R.id.iv_play, !item.isPlaying())
                .setVisible(R.id.iv_find_him, item.getUserInRoomUid() != 0)
                .addOnClickListener(R.id.tv_share_count)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_comment_count)
                .addOnClickListener(R.id.iv_find_him)
                .addOnClickListener(R.id.iv_cover);
        SoundWaveView waveView = helper.getView(R.id.sound_wave_view);
        TextView progress = helper.getView(R.id.tv_record_time);
        if (item.isPlaying()) {
            waveView.startWave();
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            // Seconds already played, taken from when playback started. For example, if playback
            // started 4 s ago on a 15 s work, elapsed is 4.
            long elapsed = (System.currentTimeMillis() - item.getPlayTime()) / 1000;
            progressView = progress;
            // With elapsed 4 and duration 15, the range emits 4 to 14 (11 values), starting
            // immediately and then once a second. The label therefore counts 11s down to 1s.
            // Math.max keeps the count at zero when elapsed already exceeds the duration.
            progressDisposable = Observable.intervalRange(elapsed, Math.max(0L, item.getDuration() - elapsed), 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> progress.setText((item.getDuration() - time) + "s"));
        } else {
            waveView.stopWave();
            // A recycled row bound to a non-playing item cancels the countdown only if that row is
            // the one the countdown writes to.
            if (progressView == progress) {
                cancelProgress();
            }
        }
    }

    public void cancelProgress() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
    }
}

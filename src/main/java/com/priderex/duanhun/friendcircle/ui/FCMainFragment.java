/*
 * Shows one voice work in a paged feed and plays it. loadWorks fetches the work whose id is cached
 * for this page position in FCFragment.pageTitles, or a random work when none is cached, and then
 * writes the loaded id back to that cache. bindWorks fills the views, and
 * startPlayback/stopPlayback drive the shared static VoicePlayer, the rotating cover animator and
 * the wave view together. Visibility changes arrive through setUserVisibleHint, onHiddenChanged
 * and onResume, and the player reports progress, completion and errors back through the
 * FCActionListener methods. Taps on the root view toggle playback or like the work, and comments
 * can be replayed as danmaku one per second.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.friendcircle.widget.FCWaveView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.MoreDialog;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;
import com.priderex.duanhun.friendcircle.voice.FCErrorHandler;
import com.priderex.duanhun.friendcircle.voice.CoverAnimator;
import com.priderex.duanhun.friendcircle.voice.DanmakuController;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.friendscircle.CommentInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_library.rx.retry.RetryWithDelay;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the MoreDialog callback and the player listener; because VoicePlayer is static,
 * each startPlayback call points its listener at this instance.
 */
public class FCMainFragment extends BaseFragment implements MoreDialog.DialogCallback, FCActionListener {

    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.wave_view)
    FCWaveView waveView;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.iv_like)
    ImageButton ivLike;
    @BindView(R.id.iv_comment)
    ImageButton ivComment;
    @BindView(R.id.iv_share)
    ImageButton ivShare;
    @BindView(R.id.iv_like_anim)
    ImageView ivLikeAnim;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Stays null until loadWorks succeeds or restoreState supplies a saved work, and most handlers
     * return early while it is null.
     */
    @Nullable
    protected WorksInfo works;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_find_him)
    ImageView ivFindHim;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    private DanmakuController danmakuController;
    Unbinder unbinder;
    /**
     * Stays -1 until onInitArguments or restoreState sets it; it is the key into
     * FCFragment.pageTitles.
     */
    private int position = -1;
    /**
     * Kept as one instance so that removeCallbacks can cancel the pending reset before a new one
     * is posted.
     */
    private Runnable resetTapTask = () -> resetTap();
    /**
     * True for 300 ms after each tap; a second ACTION_UP inside this window counts as a double
     * tap, and togglePlay does nothing while it is set.
     */
    private boolean tapPending;
    private ObjectAnimator coverAnimator;
    /**
     * Set by startPlayback and cleared by stopPlayback; onResume reads it to avoid starting twice.
     */
    private boolean playing;
    /**
     * Mirrors the last value passed to onHiddenChanged, including values derived from
     * setUserVisibleHint.
     */
    private boolean hidden;
    /**
     * Gates auto-start in bindWorks and the one-time barrage load; it is cleared only inside the
     * danmaku branch of startPlayback.
     */
    private boolean firstShow = true;
    private float downX;
    private float downY;
    /**
     * Set when playback completes while paused, so the next toggle restarts with play() instead of
     * resume().
     */
    private boolean replayPending;
    /**
     * Last position reported by onPlaying, in milliseconds; onPrepared seeks to it, and it is
     * reset to 0 on completion and in onDestroyView.
     */
    private int playPosition;
    private Animation likeAnimation;

    protected MoreDialog moreDialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
        // handleTouch returns true only for ACTION_DOWN, which keeps the gesture's later events
        // coming to this view.
        mView.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    private void requestLike() {
        if (works != null) {
            // Errors are shown as a toast in doOnError, and the empty error consumer keeps the
            // subscription from raising an unhandled error.
            FCModel.get().worksLike(works.getId())
                    .doOnError(err -> ToastUtils.show(err.getMessage()))
                    .subscribe(o -> {}, err -> {});
        }
    }

    // A second tap within 300 ms likes the work; a single tap toggles playback.
    private boolean handleTouch(View v, MotionEvent event) {
        // Trace of two taps 200 ms apart: the first UP posts togglePlay at 350 ms and sets
        // tapPending. The second UP takes the like path and moves the reset to 500 ms, so
        // togglePlay still sees tapPending and returns without toggling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (tapPending) {
                    if (likeAnimation == null) {
                        likeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fc_like_scale);
                    }
                    WorksInfo works = this.works;
                    // A double tap only ever likes and never unlikes; the count is raised locally
                    // before the request is sent.
                    if (works != null && !works.isLike()) {
                        ivLike.setImageResource(R.drawable.ic_fc_like);
                        works.setLike(true);
                        works.setLikeCount(works.getLikeCount() + 1);
                        tvLikeCount.setText(String.valueOf(works.getLikeCount()));
                        requestLike();
                    }
                    ivLike.setAnimation(likeAnimation);
                    likeAnimation.start();
                    ImageView imageView = new ImageView(mContext);
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_like);
                    // Centres the floating like animation on the touch point by subtracting half
                    // the drawable's intrinsic size.
                    imageView.setX(event.getX() - drawable.getIntrinsicWidth() / 2f);
                    imageView.setY(event.getY() - drawable.getIntrinsicHeight() / 2f);
                    imageView.setImageDrawable(drawable);
                    drawable.start();
                    ((ViewGroup) mView).addView(imageView);
                    // The overlay is removed after 1200 ms; removeLikeView checks mView because
                    // the view may already be destroyed by then.
                    mView.postDelayed(() -> removeLikeView(imageView), 1200);
                } else if (Math.abs(downX - event.getX()) < 10 && Math.abs(downY - event.getY()) < 10) {
                    mView.postDelayed(() -> togglePlay(), 350L);
                }
                // Every UP, single or double, restarts the 300 ms window, so a rapid third tap
                // also plays the like animation.
                tapPending = true;
                mView.removeCallbacks(resetTapTask);
                mView.postDelayed(resetTapTask, 300);
        }
        return false;
    }

    /**
     * Declared to throw Exception so it fits the Rx consumer lambda it is called from.
     */
    private void showDanmaku(CommentInfo info) throws Exception {
        danmakuController.addDanmaku(info.getAvatar(), info.getContent());
    }

    @SuppressLint("CheckResult")
    private void loadBarrage() {
        if (works == null) return;
        // bindToLifecycle ends the request with the fragment's lifecycle; failures are only
        // logged.
        FCModel.get().getBarrage(works.getId()).compose(this.bindToLifecycle()).subscribe(this::onBarrageLoaded,
                err -> LogUtil.log(String.valueOf(err)));
    }

    public static FCMainFragment newInstance(int position) {
        Bundle arg = new Bundle();
        FCMainFragment fragment = new FCMainFragment();
        // Read back under the same key in onInitArguments.
        arg.putInt("position", position);
        fragment.setArguments(arg);
        return fragment;
    }

    private void onWorksLoaded(WorksInfo info) throws Exception {
        LogUtil.log(info.toString());
        bindWorks(info);
        // bindWorks has already assigned works; the id cached at this position makes a later
        // loadWorks for the same page, such as after login, fetch this work again rather than a
        // random one.
        works = info;
        FCFragment.pageTitles.put(position, info.getId());
    }

    private void resetTap() {
        tapPending = false;
    }

    private void removeLikeView(ImageView imageView) {
        if (mView != null) {
            ((ViewGroup) mView).removeView(imageView);
        }
    }

    private void togglePlay() {
        // A visible play icon means paused; this branch resumes audio, cover rotation and wave
        // together, and the other branch pauses all three.
        if (tapPending || works == null || ivPlay == null) return;
        if (ivPlay.getVisibility() == View.VISIBLE) {
            if (replayPending) {
                VoicePlayer.play();
                replayPending = false;
            } else {
                VoicePlayer.resume();
            }
            ivPlay.setVisibility(View.GONE);
            coverAnimator.resume();
            waveView.startWave();
        } else {
            VoicePlayer.pause();
            coverAnimator.pause();
            waveView.stopWave();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    private void enableLike() {
        if (ivLike != null) {
            ivLike.setEnabled(true);
        }
    }

    // Emits one comment per second as a danmaku.
    @SuppressLint("CheckResult")
    public void onBarrageLoaded(List<CommentInfo> data) {
        // Null or empty lists show nothing.
        if (CollectionUtils.isEmpty(data)) return;
        // zip pairs each comment with one interval tick, so three comments appear at 1 s, 2 s and
        // 3 s and the stream completes when the list runs out; interval emits off the main thread,
        // hence observeOn.
        Observable.zip(Observable.fromIterable(data), Observable.interval(1L, TimeUnit.SECONDS), (info, tick) -> info)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CommentInfo info) -> showDanmaku(info));
    }

    @SuppressLint("CheckResult")
    protected void loadWorks() {
        // An empty or missing cached id means this page has no work yet, so a random one is
        // requested; failures go through RetryWithDelay(5, 3000) before the toast.
        String id = FCFragment.pageTitles.get(position);
        (TextUtils.isEmpty(id) ? FCModel.get().worksRandom() : FCModel.get().worksGet(id))
                .compose(this.bindToLifecycle())
                .retryWhen(new RetryWithDelay(5, 3000))
                .subscribe((WorksInfo info) -> onWorksLoaded(info), err -> ToastUtils.show(err.getMessage()));
    }

    @OnClick({R.id.iv_like, R.id.iv_comment, R.id.iv_share,
            R.id.iv_avatar, R.id.iv_attention, R.id.iv_find_him,
            R.id.tv_comment_count, R.id.tv_share_count})
    @Override
    public void onClick(View view) {
        // Every bound button needs the loaded work, so until then a please-wait toast is shown
        // instead.
        if (works == null) {
            ToastUtils.show("数据加载中,请稍后...");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_attention:
                StatUtil.onEvent("cutecircle_focus", "圈圈广场_关注按钮");
                // The frame animation starts before the praise request, whatever the request's
                // result.
                AnimationDrawable drawable = (AnimationDrawable) ivAttention.getDrawable();
                drawable.start();
                PraiseModel.get().praise(works.getUid(), true)
                        .subscribe(o -> {}, err -> ToastUtils.show(err.getMessage()));
                break;
            case R.id.iv_avatar:
                StatUtil.onEvent("circletohomepage", "圈圈广场_从圈圈广场去个人中心的次数");
                AppNavigator.showUserInfo(mContext, works.getUid());
                break;
            case R.id.iv_like:
                // Toggles the like state locally first; the counter then shows the placeholder
                // word at zero, so a liked count of 1 that is unliked becomes 0 and shows the
                // word.
                if (works.isLike()) {
                    ivLike.setImageResource(R.drawable.anim_cancel_like);
                    works.setLikeCount(works.getLikeCount() - 1);
                    works.setLike(false);
                } else {
                    ivLike.setImageResource(R.drawable.anim_like_click);
                    works.setLikeCount(works.getLikeCount() + 1);
                    works.setLike(true);
                }
                requestLike();
                tvLikeCount.setText(works.getLikeCount() == 0 ? "点赞" : String.valueOf(works.getLikeCount()));
                // Stopping before starting replays the frame animation from its first frame.
                AnimationDrawable likeDrawable = (AnimationDrawable) ivLike.getDrawable();
                likeDrawable.stop();
                likeDrawable.start();
                // Disabled for 1 s so that repeated taps cannot flip the state mid-animation;
                // enableLike null-checks because the views may be unbound by then.
                ivLike.setEnabled(false);
                ivLike.postDelayed(() -> enableLike(), 1000);
                break;
            case R.id.iv_comment:
            case R.id.tv_comment_count:
                StatUtil.onEvent("comment_click", "圈圈广场_评论按钮");
                FCCommentActivity.launch(mContext, works);
                break;
            case R.id.iv_share:
            case R.id.tv_share_count:
                showMoreDialog();
                break;
            case R.id.iv_find_him:
                StatUtil.onEvent("circlefindhim", "圈圈广场_从圈圈广场去此人的房间的次数");
                AVRoomActivity.launch(mContext, works.getUserInRoomUid(), 1,
                        TextUtils.isEmpty(works.getNick()) ? "" : works.getNick());
                break;
        }
    }

    @Override
    public void onReportClick() {
        if (works != null) {
            // Opens the report web page with the author's uid as the reportUid query parameter.
            CommonWebViewActivity.start(mContext,
                    UriProvider.JAVA_WEB_URL + "/qm/modules/report/index.html?reportUid=" + works.getUid());
        }
    }

    @Override
    public void onDeleteClick() {
        if (works == null) return;
        // On success the hosting activity is finished; bindUntilEvent(DESTROY) ties the request to
        // the fragment's lifetime.
        FCModel.get().deleteWork(works.getId(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    protected void bindWorks(WorksInfo info) {
        works = info;
        ImageLoader.loadImageSimple(mContext, info.getCover(), ivCover);
        ImageLoader.loadImageSimple(mContext, info.getAvatar(), ivAvatar);
        ImageLoader.loadBlurredImage(mContext, info.getCover(), ivBlurBg);
        tvContent.setText(info.getContent());
        tvNickname.setText(info.getNick());
        // The progress bar's max is the work's duration; progress updates elsewhere are whole
        // seconds rounded from milliseconds.
        progressBar.setMax(info.getDuration());
        ivLike.setImageResource(info.isLike() ? R.drawable.ic_fc_like : R.drawable.ic_fc_dislike);

        tvLikeCount.setText(info.getLikeCount() == 0 ? "点赞" : String.valueOf(info.getLikeCount()));
        tvShareCount.setText(info.getShareCount() == 0 ? "分享" : String.valueOf(info.getShareCount()));
        tvCommentCount.setText(info.getCommentCount() == 0 ? "评论" : String.valueOf(info.getCommentCount()));

        // The follow button is hidden on the user's own work or when the author is already
        // followed.
        ivAttention.setVisibility(UserUtils.getCurrentUid() == info.getUid()
                || info.isFollow()
                ? View.GONE : View.VISIBLE);
        // This only hides the button; its visible state comes from the layout.
        if (info.getUserInRoomUid() == 0) {
            ivFindHim.setVisibility(View.GONE);
        }
        // Auto-play happens only on the first bind, and only while the page is visible to the
        // user.
        if (firstShow && getUserVisibleHint()) {
            startPlayback();
        }
    }

    @Override
    public void onShareClick(Platform platform) {
        if (works == null) return;
        // Sharing proceeds only when the status equals 3; any other status shows a toast and
        // stops.
        if (works.getStatus() != 3) {
            ToastUtils.show("作品审核中，暂时无法分享哦~");
            return;
        }
        ShareModel.get().shareVoice(platform,
                works.getId(), works.getCover(), works.getContent())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    public void showMoreDialog() {
        if (works != null) {
            moreDialog = new MoreDialog(mContext);
            moreDialog.setExtraOptionVisible(false);
            // Reporting is hidden on the user's own works.
            if (works.getUid() == AuthModel.get().getCurrentUid()) {
                moreDialog.setReportVisible(false);
            } else {
                moreDialog.setReportVisible(true);
            }
            moreDialog.setCallback(this);
            moreDialog.show();
        }
    }

    protected void startPlayback() {
        playing = true;
        // Resuming an animator that has already started keeps the cover's current rotation angle
        // instead of restarting at zero.
        if (coverAnimator.isStarted()) {
            coverAnimator.resume();
        } else {
            coverAnimator.start();
        }
        waveView.startWave();
        ivPlay.setVisibility(View.GONE);
        // The barrage is loaded at most once per fragment, and only when the danmaku setting is
        // on.
        if (firstShow && works != null && DemoCache.readDanmakuSetting()) {
            danmakuView.setVisibility(View.VISIBLE);
            loadBarrage();
            firstShow = false;
        }
        // Cover animation and play icon update even without a work, but audio starts only when one
        // is loaded.
        if (works == null) return;
        VoicePlayer.setListener(this);
        VoicePlayer.setUrl(works.getUrl());
        VoicePlayer.play();
    }

    protected void stopPlayback() {
        // A null waveView means the views are not bound, and then nothing is stopped.
        if (waveView == null) return;
        playing = false;
        waveView.stopWave();
        coverAnimator.pause();
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
        }
    }

    @Override
    public void onShareToFriendClick() {
        // When works is null, the status check is skipped.
        if (works != null && works.getStatus() != 3) {
            ToastUtils.show("作品审核中，暂时无法分享哦~");
            return;
        }
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        SelectFriendActivity.startForResult(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_main;
    }

    @Override
    public void initiate() {
        // Created before loadWorks because bindWorks may call startPlayback, which uses
        // coverAnimator.
        coverAnimator = CoverAnimator.createRotation(ivCover);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(Color.WHITE);
        danmakuController = new DanmakuController(danmakuView);
        loadWorks();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with request code 104; the session type defaults to 1 when the
        // extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            // 分享
            if (works == null) return;
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, uid, works);

        }
    }

    @Override
    public void onInterrupt() {
        stopPlayback();
    }

    @Override
    public void onPrepared() {
        // After a restart, seeks back to the saved position; the bar shows rounded seconds, so
        // 12600 ms shows as 13.
        if (playPosition != 0) {
            VoicePlayer.seekTo(playPosition);
            progressBar.setProgress((playPosition + 500) / 1000);
        }
    }

    @Override
    public void onPlaying(long currentPosition) {
        if (progressBar != null) {
            // Adding 500 before dividing rounds to the nearest second: 1499 ms gives 1 and 1500 ms
            // gives 2.
            progressBar.setProgress((int) ((currentPosition + 500) / 1000));
            playPosition = (int) currentPosition;
        }
    }

    @Override
    public void onError(String message) {
        FCErrorHandler.handleError(this, message);
    }

    @Override
    public void onCompletion() {
        if (ivPlay != null && works != null) {
            // Each completion reports a play, then either loops at once while unpaused or defers
            // the replay to the next toggle.
            FCModel.get().worksPlay(works.getId()).subscribe(o -> {}, err -> LogUtil.log(String.valueOf(err)));
            if (ivPlay.getVisibility() == View.GONE) {
                playPosition = 0;
                VoicePlayer.play();
            } else {
                replayPending = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        danmakuView.release();
        // Must run before unbind, because unbinding clears waveView and stopPlayback would then
        // return early; resetting playPosition makes a recreated view start from zero.
        stopPlayback();
        playPosition = 0;
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before the view check so onResume sees the latest value even when views are not
        // yet bound.
        this.hidden = hidden;
        if (waveView == null) return;
        LogUtil.log("hidden-----------------" + hidden + "position==" + position);
        if (hidden) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            // Keeps -1 when the argument is absent.
            position = arguments.getInt("position", position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reloads the work after a login; the cached id, if any, keeps the same work.
        loadWorks();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("isVisibleToUser-----------------" + isVisibleToUser + "position==" + position);
        // Maps the pager's visibility hint to hidden, so paging onto or away from this page starts
        // or stops playback.
        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only audio that was interrupted while playing: not playing now, a nonzero saved
        // position, the play icon hidden, and the page visible and not hidden.
        if (!playing && playPosition != 0 && ivPlay.getVisibility() == View.GONE && getUserVisibleHint() && !hidden) {
            startPlayback();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        if (works != null) {
            // Saved as a Parcelable so that restoreState can rebuild the page without reloading.
            outState.putParcelable("worksInfo", works);
        }
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", position);
            // Left null when no work was saved.
            works = savedInstanceState.getParcelable("worksInfo");
        }
    }
}

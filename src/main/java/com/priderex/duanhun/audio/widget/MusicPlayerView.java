/*
 * Floating music control that reads the song, play state and volume from PlayerModel and writes
 * the user's actions back to it. Construction inflates the layout, sends every clickable child to
 * the single onClick switch and fills the display through refreshCurrentMusic, which each
 * subscribed player event also calls. Expanding and collapsing run two 150 ms translations one
 * after the other, so the flag and the box move in turn. flRoot is clickable only while the box is
 * open, so a tap outside the box collapses it. The volume bar forwards each progress change to
 * PlayerModel.
 */
package com.priderex.duanhun.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.audio.activity.AddMusicListNewActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.ui.widget.magicindicator.util.DisplayUtil;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;
import com.priderex.xchat_android_core.player.event.CurrentMusicUpdateEvent;
import com.priderex.xchat_android_core.player.event.MusicPauseEvent;
import com.priderex.xchat_android_core.player.event.MusicPlayingEvent;
import com.priderex.xchat_android_core.player.event.MusicStopEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Floating music player with a small flag and a slide-in control box. Its state is mirrored from
 * PlayerModel through EventBus events. It registers with EventBus when built and again when
 * reattached to a window, and unregisters when detached from the window.
 */
public class MusicPlayerView extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private View flRoot;
    private LinearLayout musicFlagLayout;
    private ImageView packUpView;
    /**
     * Set by expandBox and collapseBox when they start their animations, not when the animations
     * finish, so toggleBox reads the requested state.
     */
    private boolean expanded = false;
    private RelativeLayout musicBoxLayout;
    private ImageView musicListMoreView;
    private SeekBar voiceSeekBar;
    private TextView musicNameView;
    private ImageView playPauseView;
    private ImageView playNextView;
    /**
     * Passed to AddMusicListNewActivity whenever the list screen opens; it stays null until
     * setImageBg is called.
     */
    private String imageBg;

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // First registration happens here. After onDetachedFromWindow unregisters,
        // onAttachedToWindow registers again.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player_view, this, true);

        flRoot = findViewById(R.id.fl_root);
        flRoot.setOnClickListener(this);
        // Starts non-clickable because the box starts collapsed; toggleBox and onClick turn it on
        // only while the box is open.
        flRoot.setClickable(false);

        musicFlagLayout = findViewById(R.id.music_flag_layout);
        musicFlagLayout.setOnClickListener(this);

        packUpView = findViewById(R.id.pack_up);
        packUpView.setOnClickListener(this);

        musicBoxLayout = findViewById(R.id.music_box_layout);
        musicBoxLayout.setOnClickListener(this);

        musicListMoreView = findViewById(R.id.music_list_more);
        musicListMoreView.setOnClickListener(this);

        playPauseView = findViewById(R.id.music_play_pause);
        playPauseView.setOnClickListener(this);

        voiceSeekBar = findViewById(R.id.voice_seek);
        voiceSeekBar.setMax(100);
        // Set before the listener is attached, so this first value is not sent back through
        // seekVolume.
        voiceSeekBar.setProgress(PlayerModel.get().getCurrentVolume());
        voiceSeekBar.setOnSeekBarChangeListener(this);

        musicNameView = findViewById(R.id.music_name);

        playNextView = findViewById(R.id.music_play_next);
        playNextView.setOnClickListener(this);

        // Fills the name and the play icon at once instead of waiting for the next player event.
        refreshCurrentMusic();
    }

    private void startRotateAnim() {
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_quick_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
    }

    /**
     * Slides the box from its centred offset, (screen width - 287 dp) / 2, to 287 dp over 150 ms.
     * After a 150 ms delay it slides the flag from 80 dp back to 0. The box is hidden when the
     * flag animation starts, which is once the box has finished moving. Example: a 1440 px screen
     * with 287 dp = 1148 px gives a start offset of 146 px.
     */
    private void collapseBox() {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(musicBoxLayout,
                "translationX", new float[]{(DisplayUtil.getScreenWidth(getContext())
                        - DisplayUtil.dip2px(getContext(), 287)) / 2,
                        DisplayUtil.dip2px(getContext(), 287)}).setDuration(150);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.start();

        ObjectAnimator flagTranslationAnimator = ObjectAnimator.ofFloat(musicFlagLayout,
                "translationX", new float[]{DisplayUtil.dip2px(getContext(), 80),
                        0}).setDuration(150);
        flagTranslationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flagTranslationAnimator.setStartDelay(150);
        flagTranslationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                musicBoxLayout.setVisibility(View.GONE);
            }
        });
        flagTranslationAnimator.start();
        // Cleared at once, before either animation has run.
        expanded = false;
    }

    /**
     * Reverse of collapseBox. The flag first slides out from 0 to 80 dp. After 150 ms the box
     * becomes visible and slides in from the right edge (translationX equal to the screen width)
     * to the same centred offset that collapseBox starts from.
     */
    private void expandBox() {
        ObjectAnimator flagTranslationAnimator = ObjectAnimator.ofFloat(musicFlagLayout,
                "translationX", new float[]{0,
                        DisplayUtil.dip2px(getContext(), 80)}).setDuration(150);
        flagTranslationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flagTranslationAnimator.start();

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(musicBoxLayout,
                "translationX", new float[]{DisplayUtil.getScreenWidth(getContext()),
                        (DisplayUtil.getScreenWidth(getContext())
                                - DisplayUtil.dip2px(getContext(), 287)) / 2}).setDuration(150);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.setStartDelay(150);
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                musicBoxLayout.setVisibility(View.VISIBLE);
            }
        });
        translationAnimator.start();
        expanded = true;
    }

    /**
     * Shows the current song's name and the play or pause icon from PlayerModel's state. With no
     * current song it shows a placeholder title and the paused icon. Every player event handler
     * and every reattachment end up here.
     */
    private void refreshCurrentMusic() {
        LocalMusicInfo musicInfo = PlayerModel.get().getCurrent();
        if (musicInfo != null) {
            musicNameView.setText(musicInfo.getSongName());
            // state 1: playing
            if (PlayerModel.get().getState() == 1) {
                playPauseView.setImageResource(R.drawable.icon_music_play);
                startRotateAnim();
            } else {
                playPauseView.setImageResource(R.drawable.icon_music_pause_small);
            }
        } else {
            musicNameView.setText("暂无歌曲播放");
            playPauseView.setImageResource(R.drawable.icon_music_pause_small);
        }
    }

    /**
     * Pulls the volume from PlayerModel. Because the listener is attached, a changed value also
     * reaches onProgressChanged and goes back through seekVolume.
     */
    public void syncVolumeProgress() {
        voiceSeekBar.setProgress(PlayerModel.get().getCurrentVolume());
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps flRoot clickable exactly while the box is open, the same pairing that onClick uses for
     * the root and flag taps.
     */
    public void toggleBox() {
        if (expanded) {
            collapseBox();
            flRoot.setClickable(false);
        } else {
            expandBox();
            flRoot.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_root:
                flRoot.setClickable(false);
                collapseBox();
                break;
            case R.id.music_flag_layout:
                flRoot.setClickable(true);
                expandBox();
                break;
            case R.id.music_list_more:
                AddMusicListNewActivity.Launcher.start(getContext(), imageBg);
                break;
            // A null or empty play list makes the tap open the add-music screen instead. Otherwise
            // state 1 pauses and state 2 resumes. Any other state starts the next song, where -3
            // reports an empty list and other negative codes report a bad file.
            case R.id.music_play_pause:
                List<LocalMusicInfo> musicInfos = PlayerModel.get().getPlayerListMusicInfos();
                if (musicInfos != null && musicInfos.size() > 0) {
                    int playerState = PlayerModel.get().getState();
                    // 1: playing, 2: paused
                    if (playerState == 1) {
                        PlayerModel.get().pause();
                    } else if (playerState == 2) {
                        PlayerModel.get().play(null);
                    } else {
                        // The error toasts cast the context, so this view must be hosted in a
                        // BaseMvpActivity.
                        int code = PlayerModel.get().playNext();
                        if (code < 0) {
                            if (code == -3) {
                                ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                            } else {
                                ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                            }
                        }
                    }
                } else {
                    AddMusicListNewActivity.Launcher.start(getContext(), imageBg);
                }
                break;
            // Same empty-list check and error codes as the play/pause branch, but this branch
            // calls playNext in every state.
            case R.id.music_play_next:
                List<LocalMusicInfo> playerListMusicInfos = PlayerModel.get().getPlayerListMusicInfos();
                if (playerListMusicInfos != null && playerListMusicInfos.size() > 0) {
                    int code = PlayerModel.get().playNext();
                    if (code < 0) {
                        if (code == -3) {
                            ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                        } else {
                            ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                        }
                    }
                } else {
                    AddMusicListNewActivity.Launcher.start(getContext(), imageBg);
                }
                break;
        }
    }

    /**
     * Each subscriber runs on the main thread and simply redraws from PlayerModel, so this view
     * reads no data from the events themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        refreshCurrentMusic();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView has already registered, so the first attach skips this block. After a detach it
        // registers again and redraws, which catches events missed while unsubscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            refreshCurrentMusic();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        refreshCurrentMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        refreshCurrentMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        refreshCurrentMusic();
    }

    /**
     * fromUser is ignored, so programmatic setProgress calls that change the value also set the
     * volume.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }
}

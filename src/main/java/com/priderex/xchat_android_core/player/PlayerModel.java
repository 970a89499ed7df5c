/*
 * Plays a playlist of local music files by mixing them into the RTC engine's audio output. One
 * singleton holds the in-memory playlist, the current track, the play state and both volumes; it
 * mirrors playlist edits into PlayerDbModel and reports changes over EventBus. The constructor
 * registers for logout events, loads the stored playlist, and reads the saved volumes, which
 * default to 50. It also subscribes to chat-room events: some reset or stop playback, and the end
 * of mixing posts to a handler that moves on to the next track. play and playNext return 0 on
 * success and negative codes otherwise.
 */
package com.priderex.xchat_android_core.player;

import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;
import com.priderex.xchat_android_core.player.event.MusicPauseEvent;
import com.priderex.xchat_android_core.player.event.MusicPlayingEvent;
import com.priderex.xchat_android_core.player.event.MusicStopEvent;
import com.priderex.xchat_android_core.player.event.RefreshLocalMusicEvent;
import com.priderex.xchat_android_core.player.event.RefreshPlayerListEvent;
import com.priderex.xchat_android_core.utils.AsyncTaskScanMusicFile;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.prefs.SharedDataPrefs;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerModel extends BaseModel implements IPlayerModel {

    private static final String TAG = "PlayerModel";

    public static PlayerModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Duplicates are found by local URI. If the path is already listed and the incoming info has a
     * positive music id, that id is copied onto the listed entry and saved by path, and nothing is
     * added. For example, adding /a.mp3 with id 7 while /a.mp3 is listed sets the listed id to 7
     * and posts no refresh event.
     */
    @Override
    public void addMusicToPlayerList(LocalMusicInfo musicInfo) {
        String localUri = musicInfo.getLocalUri();
        long musicId = musicInfo.getMusicId();
        boolean isAdd = true;
        for (int i = 0; i < playerListMusicInfos.size(); i++) {
            LocalMusicInfo listMusicInfo = playerListMusicInfos.get(i);
            if (!EmptyUtils.equalsSafe(localUri, listMusicInfo.getLocalUri())) {
                continue;
            }
            isAdd = false;
            if (musicId > 0L) {
                listMusicInfo.setMusicId(musicId);
                PlayerDbModel.get()
                        .updateLocalMusicIdByPath(musicId, musicInfo.getLocalUri());
            }
            break;
        }
        if (isAdd) {
            // The flag is set before the insert is queued, so the stored row counts as a playlist
            // member for queryPlayerListLocalMusicInfos.
            musicInfo.setInPlayerList(true);
            PlayerDbModel.get().addToPlayerList(musicInfo);
            playerListMusicInfos.add(musicInfo);
            EventBus.getDefault().post(new RefreshPlayerListEvent());
        }
    }

    @Override
    public void deleteMusicFromPlayerList(LocalMusicInfo musicInfo) {
        // Tracks are compared by local id, so the current track stops even when the caller passes
        // a different object for the same song.
        if (current != null && musicInfo.getLocalId() == current.getLocalId()) {
            stop();
        }
        PlayerDbModel.get().deleteFromPlayerList(musicInfo);
        // ArrayList.remove relies on LocalMusicInfo.equals, while the delete above goes through
        // the DAO.
        playerListMusicInfos.remove(musicInfo);
        EventBus.getDefault().post(new RefreshPlayerListEvent());
    }

    @Override
    public LocalMusicInfo getCurrent() {
        return current;
    }

    @Override
    public int getCurrentRecordingVolume() {
        return recordingVolume;
    }

    @Override
    public int getCurrentVolume() {
        return volume;
    }

    @Override
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        // This returns the live list, so any change a caller makes alters the model's playlist
        // directly.
        return playerListMusicInfos;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isRefresh() {
        return isRefresh;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Log.i(TAG, "onLogin onLogoutEvent");
        // Only memory is cleared; the stored rows remain, so the next
        // requestPlayerListLocalMusicInfos finds the list empty and reloads it from the database.
        playerListMusicInfos.clear();
        current = null;
    }

    @Override
    public void pause() {
        // Only PLAY moves to PAUSE; a call in STOP or PAUSE does nothing and posts no event.
        if (state == STATE_PLAY) {
            RtcEngineManager.get().pauseAudioMixing();
            state = STATE_PAUSE;
            EventBus.getDefault().post(new MusicPauseEvent());
        }
    }

    @Override
    public int play(LocalMusicInfo localMusicInfo) {
        boolean openKtv = RtcEngineManager.get().isOpenKtv();
        if (openKtv) {
            ToastUtils.showToast("KTV模式下不能播放音乐哦~~");
            return -1;
        }
        if (localMusicInfo == null) {     // state: null, pause
            localMusicInfo = current;
        }
        // Resuming applies only to a paused track with the same local id; in every other case,
        // including the same track while it is playing, mixing restarts from the file. The check
        // on current first means a null argument with no current track reaches the -2 branch
        // instead of failing.
        if (current != null && state == STATE_PAUSE && current.getLocalId() == localMusicInfo.getLocalId()) {
            state = STATE_PLAY;
            RtcEngineManager.get().resumeAudioMixing();
            EventBus.getDefault().post(new MusicPlayingEvent());
            return 0;
        } else {
            if (localMusicInfo == null) {
                return -2;
            }
            File file = new File(localMusicInfo.getLocalUri());
            if (!file.exists()) {
                return -1;
            }
            // Saved volumes are applied before mixing starts, so every new track begins at the
            // stored levels.
            RtcEngineManager.get().adjustAudioMixingVolume(volume);
            RtcEngineManager.get().adjustRecordingSignalVolume(recordingVolume);
            int ret = RtcEngineManager.get().startAudioMixing(localMusicInfo.getLocalUri(), false, 1);
            // Only -1 counts as failure, and then current and state are left untouched.
            if (ret == -1) {
                return -1;
            }
            current = localMusicInfo;
            currentLocalId = localMusicInfo.getLocalId();
            state = STATE_PLAY;
            EventBus.getDefault().post(new MusicPlayingEvent());
            return 0;
        }
    }

    @Override
    public int playNext() {
        boolean openKtv = RtcEngineManager.get().isOpenKtv();
        if (openKtv) {
            ToastUtils.showToast("KTV模式下不能播放音乐哦~~");
            return -1;
        }
        int index;
        // With no current track, the first entry plays, or -3 is returned for an empty list.
        // Otherwise the index moves forward and wraps: with 3 entries and current at index 2,
        // index 0 plays next. In a non-empty list, a current track that isn't listed gives indexOf
        // -1, which increments to 0.
        if (current == null) {
            if (playerListMusicInfos.size() > 0) {
                return play(playerListMusicInfos.get(0));
            }
            return -3;
        } else {
            index = playerListMusicInfos.indexOf(current);
            if (index == playerListMusicInfos.size() - 1) {
                index = 0;
            } else {
                index++;
            }
        }
        return play(playerListMusicInfos.get(index));
    }

    @Override
    public void refreshLocalMusic() {
        refreshLocalMusic(null);
    }

    @Override
    public void refreshLocalMusic(List<LocalMusicInfo> newLocalMusicInfos) {
        // The flag drops calls made while a scan is running, and only onComplete resets it.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        BasicConfig config = BasicConfig.INSTANCE;
        // The given list, which is null from the no-argument overload, goes to the scanner, and
        // its result is posted as a RefreshLocalMusicEvent rather than being stored here.
        scanMediaTask = new AsyncTaskScanMusicFile(
                config.getAppContext(),
                0,
                new AsyncTaskScanMusicFile.ScanMediaCallback() {
                    @Override
                    public void onComplete(final List<LocalMusicInfo> musicInfos) {
                        isRefresh = false;
                        EventBus.getDefault().post(new RefreshLocalMusicEvent(musicInfos));
                    }

                    @Override
                    public void onProgress(int progress, String filename, int type) {

                    }
                },
                newLocalMusicInfos
        );
        scanMediaTask.execute(config.getAppContext());
    }

    @Override
    public Single<List<LocalMusicInfo>> requestPlayerListLocalMusicInfos() {
        // A non-empty cached list is returned as is. Otherwise the database is read on the io
        // scheduler, and the result is delivered through the handler's post. There the cache is
        // refilled before subscribers see it, so the list is only changed on the handler's thread.
        if (!EmptyUtils.isEmpty(playerListMusicInfos)) {
            return Single.just(playerListMusicInfos);
        }
        return PlayerDbModel.get()
                .queryPlayerListLocalMusicInfos()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(handler::post))
                .doOnSuccess(localMusicInfos -> {
                    playerListMusicInfos.clear();
                    playerListMusicInfos.addAll(localMusicInfos);
                });
    }

    @Override
    public void seekRecordingVolume(int recordingVolume) {
        // The level is kept in memory, saved under "recordingVolume" for the next start, and sent
        // to the engine at once so a playing track changes right away.
        this.recordingVolume = recordingVolume;
        BasicConfig config = BasicConfig.INSTANCE;
        SharedDataPrefs.getInstance(config.getAppContext())
                .putInt("recordingVolume", recordingVolume);
        RtcEngineManager.get().adjustRecordingSignalVolume(recordingVolume);
    }

    @Override
    public void seekVolume(int volume) {
        this.volume = volume;
        BasicConfig config = BasicConfig.INSTANCE;
        SharedDataPrefs.getInstance(config.getAppContext())
                .putInt("volume", volume);
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
    }

    @Override
    public void stop() {
        // Calling this again once stopped posts no second MusicStopEvent and makes no engine call.
        if (state != STATE_STOP) {
            RtcEngineManager.get().stopAudioMixing();
            state = STATE_STOP;
            this.current = null;
            currentLocalId = 0;
            EventBus.getDefault().post(new MusicStopEvent());
        }
    }

    private final String AUDIO_SUFFIX_MP3 = ".mp3";

    /**
     * The handler uses the Looper of the thread that first touches Helper, and that thread runs
     * both auto-advance and the playlist reload callbacks.
     */
    private PlayHandler handler = new PlayHandler(this);

    private boolean isRefresh;

    private long currentLocalId;
    /**
     * Uses the values STATE_STOP, STATE_PLAY and STATE_PAUSE.
     */
    private int state; // 0停止，1播放，2暂停
    private int volume; // 音量
    private int recordingVolume; // 人声音量
    private LocalMusicInfo current; // 当前音乐

    private List<LocalMusicInfo> playerListMusicInfos = new ArrayList<>();

    private AsyncTaskScanMusicFile scanMediaTask;
    private Disposable mDisposable;

    /**
     * A message with what 0 advances to the next track, and other codes are ignored. The weak
     * reference means the handler does not keep the model reachable by itself.
     */
    static class PlayHandler extends Handler {
        private WeakReference<PlayerModel> mWeakReference;

        PlayHandler(PlayerModel playerModel) {
            this.mWeakReference = new WeakReference(playerModel);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                PlayerModel playerModel = mWeakReference.get();
                if (playerModel != null) {
                    playerModel.playNext();
                }
            }
        }
    }

    private PlayerModel() {
        EventBus.getDefault().register(this);
        // The subscription fills the in-memory playlist from the database when the list is empty
        // at this point.
        requestPlayerListLocalMusicInfos().subscribe();
        state = STATE_STOP;
        BasicConfig config = BasicConfig.INSTANCE;
        // Saved levels fall back to 50 when nothing is stored.
        volume = SharedDataPrefs.getInstance(config.getAppContext())
                .getIntOrDefault("volume", 50);
        recordingVolume = SharedDataPrefs.getInstance(config.getAppContext())
                .getIntOrDefault("recordingVolume", 50);
        mDisposable = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null) {
                            return;
                        }
                        switch (roomEvent.getEvent()) {
                            // Leaving the room only resets fields: no engine call is made and no
                            // MusicStopEvent is posted.
                            case RoomEvent.ROOM_EXIT:
                            case RoomEvent.KICK_OUT_ROOM:
                            case RoomEvent.ADD_BLACK_LIST:
                                state = STATE_STOP;
                                current = null;
                                currentLocalId = 0;
                                break;
                            case RoomEvent.DOWN_MIC:
                            case RoomEvent.KICK_DOWN_MIC:
                                // stop() runs only when the account that left the mic is the room
                                // owner, so it also stops the engine and posts the event.
                                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                                    stop();
                                }
                                break;
                            case RoomEvent.METHOD_ON_AUDIO_MIXING_FINISHED:
                                // Moving on is posted to the handler, so playNext runs on the
                                // handler's thread instead of the thread that emitted the room
                                // event.
                                handler.sendEmptyMessage(0);
                                break;
                        }
                    }
                });
    }

    private static final class Helper {
        public static final PlayerModel INSTANCE = new PlayerModel();
    }
}

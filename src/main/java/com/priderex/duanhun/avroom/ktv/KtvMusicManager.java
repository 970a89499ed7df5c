/*
 * Keeps the room's song queue and the song being sung as a process-wide singleton. reset
 * subscribes to KtvEvent on the event bus and loads the queue from the server; each event then
 * edits mData or currMusic and reposts the queue size as a MusicCountEvent. When the current user
 * owns the song being sung, startMv starts playback after a delay and polls the play position to
 * switch to the next song. The other public methods wrap KtvModel requests and fill in the room
 * and user ids.
 */
package com.priderex.duanhun.avroom.ktv;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.coorchice.library.utils.LogUtils;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.eventbus.EventBusHelper;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum KtvMusicManager {

    INSTANCE;

    /**
     * The queue of chosen songs. getMusicList hands out this same list, not a copy, so callers see
     * every later change.
     */
    private final ArrayList<MusicInfo> mData = new ArrayList<>();
    private MusicInfo currMusic;
    /**
     * One subscription per kind of work. Each is disposed before it is replaced, so at most one of
     * each kind runs at a time.
     */
    private Disposable ktvDisposable, dataDisposable, startDisposable, switchDisposable;
    /**
     * Last play position seen by the polling in startMv. It is set to -1 at start so that the
     * first poll can never count as unchanged.
     */
    private double currPlayPos;

    private void dispose(@Nullable Disposable disposable) {
        if (disposable == null) {
            return;
        }
        disposable.dispose();
    }

    /**
     * Event type numbers choose the edit. Unknown types change nothing, but every event, including
     * those with null info, still reposts the queue size.
     */
    private void handleKtvEvent(KtvEvent event) {
        LogUtils.e(event.toString());
        MusicInfo info = event.getMusicInfo();
        switch (event.getType()) {
            case 4:
                if (info != null) {
                    mData.add(info);
                }
                break;
            case 3:
                if (info != null) {
                    mData.remove(info);
                }
                break;
            case 2:
                // The song that was current leaves the queue before the new one takes its place,
                // and any push still running is stopped before startMv.
                if (currMusic != null) {
                    mData.remove(currMusic);
                }
                currMusic = info;
                RtcEngineManager.get().stopPush();
                startMv(info);
                break;
            case 5:
                if (info != null) {
                    mData.remove(info);
                }
                // falls through to remove the rest of this user's songs
            case 6:
                // Compares by uid, so every queued song of that info's user is removed.
                if (info != null) {
                    Iterator<MusicInfo> iterator = mData.iterator();
                    while (iterator.hasNext()) {
                        MusicInfo next = iterator.next();
                        if (next.getUid() == info.getUid()) {
                            iterator.remove();
                        }
                    }
                }
                break;
            case 1:
            case 7:
                RtcEngineManager.get().stopPush();
                RtcEngineManager.get().setLive(false);
                mData.clear();
                currMusic = null;
                break;
            case 12:
                LogUtils.e("MUSIC_COMPLETE");
                break;
        }
        EventBusHelper.get().post(new MusicCountEvent(mData.size()));
    }

    /**
     * Loads the queue through setData. Then, if the owner is not on mic and the queue is not
     * empty, it looks for the first song chosen by the current user and, if one exists, deletes
     * all of that user's choices. When none is found, toSingle fails, and the empty error handler
     * drops that failure.
     */
    private void initData() {
        dispose(dataDisposable);
        dataDisposable = KtvModel.get().getRoomMusic(UserUtils.getRoomUid()).compose(RxHelper.handleBeanData())
                .doOnSuccess(this::setData)
                .filter(musicInfo -> !AvRoomDataManager.get().isOwnerOnMic() && !CollectionUtils.isEmpty(musicInfo.getUserChooseMusicVos()))
                .toObservable()
                .flatMap(musicInfo -> Observable.fromIterable(musicInfo.getUserChooseMusicVos()))
                .filter(musicInfo -> musicInfo.getUid() == UserUtils.getCurrentUid())
                .firstElement().toSingle()
                .flatMap(response -> deleteUserAllChooseMusic())
                .subscribe(s -> {
                }, throwable -> {
                });
    }

    /**
     * Acts only when the current user owns the song. After 2 s it starts only if KtvView.isOpen is
     * set and the song is still current. It then polls every second, stops when pushing ends, and
     * calls switchSong once on the first tick that passes the filter.
     */
    private void startMv(MusicInfo info) {
        if (info == null) {
            return;
        }
        if (UserUtils.getCurrentUid() == info.getUid()) {
            dispose(startDisposable);
            currPlayPos = -1;
            startDisposable = Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .delay(2, TimeUnit.SECONDS)
                    .filter(integer -> KtvView.isOpen && UserUtils.getCurrentUid() == getCurrMusic().getUid())
                    .doOnNext(integer -> RtcEngineManager.get().startMv(info.getMusicUrl()))
                    .flatMap(integer -> Observable.interval(0, 1, TimeUnit.SECONDS))
                    .takeUntil(aLong -> !RtcEngineManager.get().isPush())
                    // song finished, or stalled near the end while still playing
                    .filter(aLong -> RtcEngineManager.get().getPlayPos() > 0.99 || (RtcEngineManager.get().getPlayPos() > 0.94
                            && RtcEngineManager.get().isPlaying() && currPlayPos == (currPlayPos = RtcEngineManager.get().getPlayPos())))
                    .take(1L).subscribe(aLong -> switchSong(false));
        }
    }

    /**
     * @return Single
     */
    public Single<String> addMusic(MusicInfo info) {
        return KtvModel.get().chooseMusic(info.getMusicId(), UserUtils.getCurrentUid(), UserUtils.getRoomUid());
    }

    /**
     * @return Single
     */
    public Single<String> deleteRoomAllChooseMusic() {
        return KtvModel.get().deleteRoomAllChooseMusic(UserUtils.getRoomUid());
    }

    /**
     * @return Single
     */
    public Single<String> deleteUserAllChooseMusic() {
        return deleteUserAllChooseMusic(UserUtils.getCurrentUid());
    }

    /**
     * @return Single
     */
    public Single<String> deleteUserChooseMusic(MusicInfo info) {
        return KtvModel.get().deleteUserChooseMusic(info.getMusicId(), info.getUid(), UserUtils.getRoomUid());
    }

    /**
     * @return MusicInfo
     */
    @NonNull
    public MusicInfo getCurrMusic() {
        // Never returns null. With no current song it returns a new empty MusicInfo, so callers
        // can read getUid without a null check.
        return currMusic == null ? new MusicInfo() : currMusic;
    }

    @NonNull

    public List<MusicInfo> getMusicList() {
        return mData;
    }

    /**
     * @return Single
     */
    public Single<String> musicError(int code, String message) {
        return KtvModel.get().musicError(code, UserUtils.getCurrentUid(), message);
    }

    public Single<String> popMusic(MusicInfo info) {
        return KtvModel.get().popMusic(info.getMusicId(), info.getUid(), UserUtils.getRoomUid());
    }

    /**
     * Must be called before events are handled. It replaces the bus subscription, so calling it
     * again does not double-handle events, and then reloads the queue.
     */
    public void reset() {
        dispose(ktvDisposable);
        ktvDisposable = EventBusHelper.get().toObservable(KtvEvent.class)
                .subscribe(this::handleKtvEvent);
        initData();
    }

    /**
     * Replaces the whole queue and the current song with the server's state, then posts a type 11
     * KtvEvent and the new size.
     */
    public void setData(RoomMusicInfo info) {
        mData.clear();
        currMusic = info.getSingingMusicVo();
        if (!CollectionUtils.isEmpty(info.getUserChooseMusicVos())) {
            mData.addAll(info.getUserChooseMusicVos());
        }
        EventBusHelper.get().post(KtvEvent.newInstance(11, null));
        EventBusHelper.get().post(new MusicCountEvent(mData.size()));
    }

    /**
     * @return Single
     */
    public Single<String> switchMusic() {
        return KtvModel.get().switchMusic(UserUtils.getRoomUid());
    }

    public void switchSong(boolean replay) {
        // The current song is captured before the server switch, so the message carries the song
        // that was playing when this was called.
        final MusicInfo info = getCurrMusic();
        dispose(switchDisposable);
        switchDisposable = INSTANCE.switchMusic()
                .flatMap(response -> KtvMessageHelper.sendKtvMessage(replay ? 279 : 2710, info))
                .subscribe(message -> IMNetEaseManager.get().addMessages(message),
                        throwable -> ToastUtils.show(throwable.getMessage()));
    }

    /**
     * @return Single
     */
    public Single<String> deleteUserAllChooseMusic(long uid) {
        // On success it also sends a message and posts a type 6 event with null info.
        // handleKtvEvent removes nothing for that event but reposts the queue size.
        return KtvModel.get().deleteUserAllChooseMusic(UserUtils.getCurrentUid(), uid)
                .doOnSuccess(response -> KtvMessageHelper.sendKtvMessage(273, null)
                        .subscribe(message -> EventBusHelper.get().post(KtvEvent.newInstance(6, null)),
                                throwable -> LogUtils.e(throwable.toString())));
    }
}

/*
 * Manages one lazily created Agora RtcEngine for voice rooms: it joins the current room's channel,
 * rejoins it, and leaves it, and it keeps the mute flags and client role in step with the engine
 * across reconnects. Engine callbacks arrive in EngineEventHandler, which forwards join success,
 * volume reports and mute notices as Messages to RtcEngineHandler. That handler runs on the looper
 * of the thread that first calls get(). It turns volume reports into the list of speaking mic
 * positions and posts room events. inRoom, isEngineStart, isMute, isRemoteMute and lastRole are
 * shared by all paths. startRtcEngine sets isEngineStart, and after that a setRole made while out
 * of the channel rejoins instead of changing the role.
 */
package com.priderex.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.rtc.DefaultRtcEngineEventHandler;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.ktv.event.RemoteVideoEvent;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.mars.xlog.Log;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 声网 RTC 引擎的管理
 */
public final class RtcEngineManager {

    private static final String TAG = "RtcEngineManager";
    public boolean isMute;//是否禁麦
    /**
     * Set to true before the join request is sent and again when the join succeeds. It blocks a
     * second unforced enterChannel. leaveChannel, resetChannel and leaveChannelByDisconnect each
     * clear it.
     */
    private boolean inRoom;//是否在房间内
    private List<Integer> speakMembersPosition;
    /**
     * Rebuilt on every volume report from the mic positions whose volume is 2 or more. The same
     * list instance is handed to the SPEAK_STATE_CHANGE event.
     */
    private List<Integer> speakQueueMembersPosition;
    /**
     * Set only by reJoinHighQualityChannel. When it is true, a successful join starts recording to
     * an .aac file. leaveChannel and leaveChannelByDisconnect clear it, but resetChannel keeps it.
     */
    private boolean needRecord;
    /**
     * Message codes for RtcEngineHandler. The user-mute notice uses a literal 2, so a new code
     * must not reuse 0 to 3.
     */
    private static final int MSG_JOIN_CHANNEL = 0;
    private static final int MSG_AUDIO_VOLUME_INDICATION = 1;
    private static final int MSG_LEAVE_CHANNEL = 3;
    /**
     * Decimal string of the uid given to initRtcEngine. The volume handler parses it back when a
     * report entry carries uid 0.
     */
    private String uid;
    @Nullable
    private RtcEngine mRtcEngine;

    /**
     * Uid of the last user whose first remote video frame was decoded, returned by getRemoteUid.
     */
    private int remoteUid;
    public boolean isAudienceRole;
    private boolean isOpenKtv;
    private boolean isShowFC;
    public boolean isRemoteMute;//是否禁听
    private boolean isOpenAVRoomActivity;
    private boolean isOpenFCWorksActivity;
    private boolean isLive;
    private boolean isPush;
    private boolean isPlaying;
    private Map<String, Integer> speakers;
    /**
     * True from startRtcEngine until leaveChannel. While it is true and inRoom is false, setRole
     * restarts the engine instead of setting a role.
     */
    private boolean isEngineStart = false;
    private EngineEventHandler eventHandler;
    /**
     * Role last passed to setClientRole by setRole, stored whatever the result. setLastRole and
     * reStartRtcEngine replay it after a reconnect.
     */
    private int lastRole = Constants.CLIENT_ROLE_AUDIENCE;

    /**
     * Created along with the singleton, so it uses the looper of the thread that first calls
     * get().
     */
    private Handler handler = new RtcEngineHandler(this);
    private boolean isAccompany = true;
    /**
     * Both voice levels must stay within 0 to 1. Their setters ignore anything outside that range.
     */
    private double accompanyVoice = 0.5;
    private double personVoice = 0.5;

    private static final Object SYNC_OBJECT = new Object();

    private static volatile RtcEngineManager sEngineManager;

    /**
     * The Helper holder class is initialised on the first call, so the single instance is built
     * lazily and once, through JVM class initialisation.
     */
    public static RtcEngineManager get() {
        return Helper.INSTANCE;
    }

    private RtcEngineManager() {
        System.out.println("hehehehe" + RtcEngine.getSdkVersion());
        speakMembersPosition = new ArrayList<>();
        speakQueueMembersPosition = new ArrayList<>();
    }

    /**
     * 以最低要求初始化声网的SDK
     */
    private void initRtcEngine(long channelId, long uid, int profile, int secen) {
        // Both mute flags are cleared here, so a first join starts unmuted. The rejoin paths go
        // to enterChannel directly and keep them.
        this.uid = uid + "";
        isMute = false;
        isRemoteMute = false;
        enterChannel(channelId, (int) uid, profile, secen, false);
    }

    /**
     * 单例持有者
     */
    private static final class Helper {
        /**
         * Built when Helper is first touched. Constructing it allocates the handler, which needs a
         * looper on that thread.
         */
        private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    }

    /**
     * Shared by every join and rejoin path. It creates and configures the engine once, reapplies
     * the echo and noise settings, sets the audio profile and sends the join request. The join
     * result arrives later in onJoinChannelSuccess. Passing force skips the already-in-room guard,
     * which the restart paths need.
     */
    private void enterChannel(long channelId, int uid, int profile, int secen, boolean force) {
        Log.i(TAG,
                "enterChannel channelId: " + channelId + ", uid: " + uid + ", forceEnter: " + force + ", quality: " + profile + ", audioShowRoom: " + secen + ", isEngineStart：" + inRoom);
        // Example: startRtcEngine called twice without a leave sends only one join, because the
        // first call has already set inRoom.
        if (inRoom && !force) {
            return;
        }
        // Set before the engine confirms the join, so a setRole right after it goes straight to
        // setClientRole instead of restarting.
        inRoom = true;
        // The engine survives leaves, so the configuration block below runs only at creation,
        // while the profile and join steps run on every entry.
        if (mRtcEngine == null) {
            try {
                eventHandler = new EngineEventHandler(this);
                RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
                rtcEngineConfig.mAppId = "YOUR_AGORA_APP_ID";
                rtcEngineConfig.mContext = BasicConfig.INSTANCE.getAppContext();
                rtcEngineConfig.mEventHandler = eventHandler;
                RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
                logConfig.filePath = BasicConfig.INSTANCE.getAgoraLogDir() + "agorasdk.log";
                logConfig.fileSize = 1024;
                rtcEngineConfig.mLogConfig = logConfig;
                mRtcEngine = RtcEngine.create(rtcEngineConfig);
            } catch (Exception e) {
                // A creation failure is rethrown unchecked with the stack trace in the message, so
                // the caller crashes instead of continuing with a null engine.
                throw new RuntimeException(
                        "NEED TO check rtc sdk init fatal error\n" + android.util.Log
                                .getStackTraceString(e));
            }
            // 设置直播模式
            mRtcEngine.setChannelProfile(1);
            // 开启实时说话人音量提示
            mRtcEngine.enableAudioVolumeIndication(900, 3, false);
            // 把声音设定成 Speaker 还是 Earpiece
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            //开启外部视频输入
            mRtcEngine.setExternalVideoSource(true, false, true);
            //设置录制音频帧参数
            mRtcEngine.setRecordingAudioFrameParameters(48000, 2, 2, 960);

            //视频配置
            //设置视频分辨率，帧率，码率
            mRtcEngine.setVideoProfile(30, false);
            //启用视频双流模式
            mRtcEngine.enableDualStreamMode(true);
            //开启耳返
            mRtcEngine.setParameters(String.format(Locale.US, "{\"che.audio.headset.monitoring\": true}"));
            mRtcEngine.setParameters(String.format(Locale.US, "{\"che.audio.enable.androidlowlatencymode\": true}"));
        }
        // Runs on every entry rather than only at creation, so a changed preference takes effect
        // on the next join or rejoin.
        enableAec(SharedPreferenceUtils.isEnableAudioAec());

        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = true;

        //设置音频属性和场景
        mRtcEngine.setAudioProfile(profile, secen);

        // Joins without a token, using the room id in decimal form as the channel name and the
        // given uid.
        mRtcEngine.joinChannel(null, String.valueOf(channelId), null, uid, options);

        Log.i(TAG, "enterChannel end ");
    }

    /**
     * 让用户进去频道
     */
    private void joinChannel(long channelId, long uid) {
        Log.i(TAG, "joinChannel uid " + uid);
        // Clears both mute flags through initRtcEngine, then joins with the default audio profile
        // and the game-streaming scenario.
        initRtcEngine(channelId, uid, Constants.AudioProfile.DEFAULT.ordinal(), Constants.AudioScenario.GAME_STREAMING.ordinal());
    }

    /**
     * 高音质的聊天室进入频道
     *
     * @param channelId
     */
    private void joinHighQualityChannel(long channelId, long uid, boolean isRecord) {
        Log.i(TAG, "joinHighQualityChannel uid " + uid);
        // Takes the same initRtcEngine route and the same profile and scenario as joinChannel.
        initRtcEngine(channelId, uid, Constants.AudioProfile.DEFAULT.ordinal(), Constants.AudioScenario.GAME_STREAMING.ordinal());
    }

    /**
     * 当开始直播或连麦时调用
     *
     * @param userId
     */
    public void startRtcEngine(long userId) {
        // Needs AvRoomDataManager's current room info to be set, because a null room would throw
        // on the first getter.
        Log.i(TAG, "startRtcEngine uid； " + userId + ", isEngineStart: " + isEngineStart);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A room whose permit flag equals 1 takes the high-quality join path. Any other value
        // takes the plain path.
        if (roomInfo.getIsPermitRoom() == 1) {
            joinHighQualityChannel(roomInfo.getRoomId(), userId, true);
        } else {
            joinChannel(roomInfo.getRoomId(), userId);
        }
        // Only the room owner becomes broadcaster, and only when the room type is not 3. Example:
        // the owner of a type 3 room joins as audience.
        if (roomInfo.getUid() == userId && roomInfo.getType() != 3) {
            setRole(Constants.CLIENT_ROLE_BROADCASTER);
            Log.i(TAG, "startRtcEngine setRole CLIENT_ROLE_BROADCASTER");
        } else {
            setRole(Constants.CLIENT_ROLE_AUDIENCE);
            Log.i(TAG, "startRtcEngine setRole CLIENT_ROLE_AUDIENCE");
        }
        // Set after the role is applied. inRoom is already true at that point, so the setRole
        // above never falls into its restart branch.
        isEngineStart = true;
    }

    /**
     * Unlike the first join, this keeps the stored mute flags and pushes them back to the engine
     * after entering. It does this even when enterChannel returned early because the user was
     * already in the room.
     */
    public void reJoinChannel(long channelId, long uid, boolean force) {
        enterChannel(channelId, (int) uid, Constants.AudioProfile.DEFAULT.ordinal(),
                Constants.AudioScenario.GAME_STREAMING.ordinal(), force);
        Log.i(TAG, "reJoinChannel isRemoteMute: " + isRemoteMute + ", isMute " + isMute);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * 高音质模式重新加入频道
     *
     * @param channelId
     */
    public void reJoinHighQualityChannel(long channelId, long uid, boolean isRecord, boolean force) {
        // Stored before entering so that the join-success message, handled later, sees whether
        // recording is wanted.
        this.needRecord = isRecord;
        enterChannel(channelId, (int) uid, Constants.AudioProfile.DEFAULT.ordinal(), Constants.AudioScenario.GAME_STREAMING.ordinal(), force);
        Log.i(TAG, "reJoinHighQualityChannel isRemoteMute: " + isRemoteMute + ", isMute: " + isMute);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * 监听通知加入房间的信息
     */
    private static class EngineEventHandler extends DefaultRtcEngineEventHandler {

        /**
         * Held weakly so the engine's reference to this handler does not keep the manager alive.
         */
        private WeakReference<RtcEngineManager> mReference;
        /**
         * Makes sure only one MSG_JOIN_CHANNEL is sent per join. onLeaveChannel and leaveChannel()
         * clear it.
         */
        private boolean isEnter = false;

        EngineEventHandler(RtcEngineManager manager) {
            Log.i(TAG, "EngineEventHandler new instance");
            mReference = new WeakReference<>(manager);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i(TAG, "onJoinChannelSuccess channel: " + channel + ", uid: " + uid + "，isEnter" + isEnter);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                    LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_AUDIO_LOG,
                    LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "1")
                    .append("room_id", channel)
            );
            // A repeated success callback before a leave is logged but not forwarded, so
            // joinAvRoom and the recording start run once.
            if (mReference.get() != null && !isEnter) {
                isEnter = true;
                mReference.get().handler.sendEmptyMessage(MSG_JOIN_CHANNEL);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Log.i(TAG, "onRejoinChannelSuccess channel: " + channel + ", uid: " + uid + ", hash: " + hashCode());
            // After the engine reconnects by itself, this restores the last role and reapplies the
            // mute flag through the singleton.
            RtcEngineManager.get().setLastRole();
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                    LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_AUDIO_LOG,
                    LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "3")
                    .append("room_id", channel)
            );
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i(TAG, "onLeaveChannel");
            // Reset so that the next join success is forwarded again.
            isEnter = false;
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                    LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_AUDIO_LOG,
                    LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "2")
            );
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            Log.i(TAG, "onClientRoleChanged oldRole: " + oldRole + ",newRole: " + newRole);
            super.onClientRoleChanged(oldRole, newRole);
            // Once the local user can publish, the stored mute choice and the FC conditions are
            // applied to the outgoing stream again.
            if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                boolean isMute = RtcEngineManager.get().isMute;
                RtcEngineManager.get().setMute(isMute);
                Log.i(TAG, "onClientRoleChanged setMute: " + isMute);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            RtcEngineManager manager = mReference.get();
            if (manager != null) {
                // The speakers array travels as the message object, so the speaking-position logic
                // runs on the handler's looper and not on the engine callback thread.
                Message message = manager.handler.obtainMessage();
                message.what = MSG_AUDIO_VOLUME_INDICATION;
                message.obj = speakers;
                manager.handler.sendMessage(message);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Log.i(TAG, "onUserMuteAudio uid: " + uid + ", muted: " + muted);
            RtcEngineManager manager = mReference.get();
            if (manager != null) {
                // Only mute notices are forwarded, as literal code 2. Unmute notices are just
                // logged.
                if (muted) {
                    Message message = manager.handler.obtainMessage();
                    message.what = 2;
                    message.obj = uid;
                    manager.handler.sendMessage(message);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // Posts the uid on RxBus so video views can bind to it. The same uid is also recorded
            // for getRemoteUid.
            RxBus.getInstance().post(new RemoteVideoEvent(uid));
            RtcEngineManager.get().remoteUid = uid;
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // On the failed state with reason code 4, this leaves the channel. isEngineStart stays
            // set, so a later setRole rejoins through reStartRtcEngine.
            if (state == Constants.CONNECTION_STATE_FAILED && reason == 4) {
                RtcEngineManager manager = mReference.get();
                if (manager != null) {
                    manager.leaveChannelByDisconnect();
                }
            }
            Log.i(TAG, "onConnectionStateChanged state: " + state + ", reason： " + reason + ", hash: " + hashCode());
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            Log.i(TAG, "onConnectionInterrupted");
            // Interrupted and lost connections both post the same network-close room event.
            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(RoomEvent.RTC_ENGINE_NETWORK_CLOSE));
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Log.i(TAG, "onConnectionLost");
            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(RoomEvent.RTC_ENGINE_NETWORK_CLOSE));

        }

        /**
         * Called by the manager's leave and reset paths so that the next join success is forwarded
         * again.
         */
        public void leaveChannel() {
            isEnter = false;
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // Quality values rise as the link gets worse, so poor and every worse rating post the
            // bad-network event.
            if (quality >= Constants.QUALITY_POOR) {
                IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(RoomEvent.RTC_ENGINE_NETWORK_BAD));
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            Log.i(TAG, "onAudioMixingFinished");
            // Posts straight to the chat room event stream instead of going through postRoomEvent.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.METHOD_ON_AUDIO_MIXING_FINISHED));
        }
    }

    /**
     * Runs engine events on its looper. The manager is held weakly and messages are dropped once
     * it is gone.
     */
    private static class RtcEngineHandler extends Handler {
        private WeakReference<RtcEngineManager> mReference;

        RtcEngineHandler(RtcEngineManager manager) {
            mReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RtcEngineManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_JOIN_CHANNEL:
                    // Tells the IM layer to join the AV room, then marks the manager as in the
                    // room.
                    IMNetEaseManager.get().joinAvRoom();
                    RtcEngineManager.get().inRoom = true;
                    if (manager.needRecord && manager.mRtcEngine != null) {
                        // Writes to external storage under the package name's audio folder. The
                        // file is named by the current time in milliseconds with an .aac
                        // extension.
                        manager.mRtcEngine.startAudioRecording(Environment.getExternalStorageDirectory() + File.separator
                                + BasicConfig.INSTANCE.getAppContext().getPackageName() + "/audio/"
                                + System.currentTimeMillis() + ".aac", 0);
                    }
                    break;

                case MSG_AUDIO_VOLUME_INDICATION:
                    IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
                    // With no current room the whole report is skipped, and the previous speaking
                    // list stays as it was.
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        break;
                    }

                    // The list is cleared before the empty check. An empty report therefore
                    // empties it but posts no SPEAK_STATE_CHANGE event.
                    if (manager.speakQueueMembersPosition.size() > 0) {
                        manager.speakQueueMembersPosition.clear();
                    }
                    if (speakers == null || speakers.length == 0) {
                        break;
                    }

                    for (IRtcEngineEventHandler.AudioVolumeInfo item : speakers) {
                        // 只要说话声音超过一定值，就认为该麦位说话
                        int uid = item.uid;
                        // An entry with uid 0 is mapped to the stored local uid, so the local
                        // speaker resolves to its own mic position.
                        if (uid == 0) {
                            uid = Integer.valueOf(manager.uid);
                        }
                        // Integer.MIN_VALUE marks a uid that holds no mic position.
                        int position = AvRoomDataManager.get().getMicPosition(uid);
                        // Volume 2 or more counts as speaking. Example: an entry at volume 1 is
                        // ignored, one at volume 5 is checked.
                        if (item.volume >= 2) {
                            // The owner of a type 2 room who speaks without a mic position is
                            // given position -1, so the owner's indicator still lights.
                            if (uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid()
                                    && AvRoomDataManager.get().mCurrentRoomInfo.getType() == 2
                                    && position == Integer.MIN_VALUE
                                    ) {
                                //判断下麦的时候是不是房主
                                position = -1;
                            }

                            // If the local user is heard while holding no mic position, the role
                            // drops to audience. An off-mic remote user is only logged.
                            if (position == Integer.MIN_VALUE && uid == AuthModel.get().getCurrentUid()) {
                                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                                Log.e(TAG, "setRole CLIENT_ROLE_AUDIENCE");
                            } else if (position == Integer.MIN_VALUE && uid != AuthModel.get().getCurrentUid()) {
                                Log.e(TAG, "setRemoteMute true, uid: " + uid);
                            }

                            if (position != Integer.MIN_VALUE) {
                                manager.speakQueueMembersPosition.add(position);
                            }
                        }
                    }
                    // Posted after each non-empty report, including when no entry passed the
                    // threshold, so an empty list clears all indicators.
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.SPEAK_STATE_CHANGE).setMicPositionList(manager.speakQueueMembersPosition));
                    break;
                case MSG_LEAVE_CHANNEL:
                    break;
                case 2:
                    Integer uid = (Integer) msg.obj;
                    break;
            }
        }
    }

    /**
     * Does nothing unless startMv set isPush. It then stops sending local video and turns the
     * local camera off.
     */
    public void stopPush() {
        if (isPush) {
            isPush = false;
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalVideoStream(true);
                mRtcEngine.enableLocalVideo(false);
                Log.i(TAG, "stopPush");
            }
        }
    }

    public double getPlayPos() {
        return 0;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isPush() {
        return isPush;
    }

    /**
     * Needs the engine to exist, or the first call throws. Turning local video on here pairs with
     * openKtvModel, which leaves it off. stopPush and closeKtvModel undo the flags set here.
     */
    public synchronized void startMv(String url) {
        Log.i(TAG, "startMv");
        mRtcEngine.enableLocalVideo(true);
        mRtcEngine.muteLocalVideoStream(false);
        setAccompanyVoice(accompanyVoice);
        setPersonVoice(personVoice);
        isPlaying = true;
        isPush = true;
        isLive = true;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Runs at most once per open. It enables the video module but keeps local capture off until
     * startMv.
     */
    public synchronized void openKtvModel() {
        if (mRtcEngine == null || isOpenKtv) {
            return;
        }
        Log.i(TAG, "openKtvModel");
        mRtcEngine.enableVideo();
        mRtcEngine.enableLocalVideo(false);
        isOpenKtv = true;

    }

    /**
     * The KTV flags are reset even when there is no engine, and only the engine step is skipped.
     */
    public synchronized void closeKtvModel() {
        if (!isOpenKtv) {
            return;
        }
        Log.i(TAG, "closeKtvModel");
        stopPush();
        isPlaying = false;
        isOpenKtv = false;
        isLive = false;
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.disableVideo();
    }

    public boolean isOpenKtv() {
        return isOpenKtv;
    }

    public void setAccompanyVoice(double accompanyVoice) {
        // An out-of-range value is dropped silently. Example: 1.5 leaves the previous level in
        // place.
        if (accompanyVoice < 0 || accompanyVoice > 1) {
            return;
        }
        this.accompanyVoice = accompanyVoice;
    }

    public void setPersonVoice(double personVoice) {
        if (personVoice < 0 || personVoice > 1) {
            return;
        }
        this.personVoice = personVoice;
    }

    public double getAccompanyVoice() {
        return accompanyVoice;
    }

    public double getPersonVoice() {
        return personVoice;
    }

    public boolean isAccompany() {
        return isAccompany;
    }

    /**
     * Only flips the flag, and nothing is sent to the engine here.
     */
    public void changeAudioStream() {
        isAccompany = !isAccompany;
    }

    /**
     * Always forced, so the rejoin happens even if inRoom is still true.
     */
    public void reStartRtcEngine() {
        Log.i(TAG, "reStartRtcEngine");
        reStartRtcEngine(AuthModel.get().getCurrentUid(), true);
    }

    /**
     * Rejoins the current room with the stored mute flags, then replays lastRole. Example: when
     * setRole calls this with inRoom false, enterChannel sets inRoom to true, so the trailing
     * setRole reaches setClientRole and does not recurse.
     */
    private void reStartRtcEngine(long userId, boolean force) {
        Log.i(TAG, "reStartRtcEngine uid； " + userId + ", force: " + force);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo.getIsPermitRoom() == 1) {
            reJoinHighQualityChannel(roomInfo.getRoomId(), userId, true, force);
        } else {
            reJoinChannel(roomInfo.getRoomId(), userId, force);
        }
        setRole(lastRole);
        Log.i(TAG, "reStartRtcEngine lastRole: " + lastRole);
    }

    /**
     * Looks only at speakMembersPosition, not at the list the volume handler rebuilds.
     */
    public boolean isSpeaking(int micPosition) {
        return speakMembersPosition != null && speakMembersPosition.contains(micPosition);
    }

    /**
     * Reflects the latest volume report that found a current room.
     */
    public boolean isQueueSpeaking(int micPosition) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(micPosition);
    }

    @SuppressLint("CheckResult")
    public void setMute(boolean mute) {
        Log.i(TAG, "setMute: " + mute);
        if (mRtcEngine != null) {
            // The engine is muted if muting was asked for, if FC is shown, or if FC works is open
            // without the AV room. isMute keeps only the requested value. Example: mute false with
            // isShowFC true mutes the engine, and setShowFC(false) then unmutes it.
            int res = mRtcEngine.muteLocalAudioStream(mute || isShowFC || (isOpenFCWorksActivity && !isOpenAVRoomActivity));
            Log.i(TAG, "setMute: " + mute + ", result: " + res);
            // Stored whatever the engine returned, but only when an engine exists.
            isMute = mute;
        }
    }

    public void setRemoteMute(boolean mute) {
        if (mRtcEngine != null) {
            // Uses the same three extra conditions as setMute. The requested flag is stored only
            // when the engine returns 0.
            int result = mRtcEngine.muteAllRemoteAudioStreams(mute || isShowFC || (isOpenFCWorksActivity && !isOpenAVRoomActivity));
            Log.i(TAG, "setRemoteMute mute: " + mute + ", result: " + result);
            if (result == 0) {
                isRemoteMute = mute;
            }
        }
    }

    public void setRemoteMute(int uid, boolean mute) {
        Log.i(TAG, "setRemoteMute mute: " + mute + ", uid: " + uid);
        if (mRtcEngine != null) {
            // The per-user mute is not kept in any field, so no rejoin path reapplies it.
            int result = mRtcEngine.muteRemoteAudioStream(uid, mute);
            Log.i(TAG, "setRemoteMute mute: " + mute + ", uid: " + uid + ",result: " + result);
        }
    }

    public void setRemoteMute(ChatRoomMember member, boolean mute) {
        if (member != null && !TextUtils.isEmpty(member.getAccount())) {
            String account = member.getAccount();
            // The account must be a decimal integer, or parsing throws. Account 0 is skipped.
            Integer uid = Integer.valueOf(account);
            if (uid != 0) {
                get().setRemoteMute(uid, mute);
            }
        }
    }

    public void setRole(int role) {
        Log.i(TAG, "setRole role: " + "%d, inRoom: %b, isEngineStart: %b", role, inRoom, isEngineStart);
        // Once the engine has started, losing the channel turns a role request into a rejoin. The
        // requested role is then not applied, and lastRole is replayed instead.
        if (!inRoom && isEngineStart) {
            reStartRtcEngine(AuthModel.get().getCurrentUid(), false);
        } else if (mRtcEngine != null) {
            int result = mRtcEngine.setClientRole(role);
            // Recorded even when setClientRole fails, so a later rejoin replays the requested
            // role.
            lastRole = role;
            Log.i(TAG, "setRole role: " + role + ", result: " + result);
        }
    }

    public void setLastRole() {
        Log.i(TAG, "setLastRole role: " + lastRole);
        if (mRtcEngine != null) {
            int result = mRtcEngine.setClientRole(lastRole);
            // The mute flag is reapplied right after the role change, whose own callback does the
            // same when the role is broadcaster.
            setMute(isMute);
            Log.i(TAG, "setLastRole role: " + lastRole + ", result: " + result);
        }
    }

    public void setOpenFCWorksActivity(boolean openFCWorksActivity) {
        // Each FC or AV room visibility change reapplies both mute flags, because they feed into
        // the engine's mute decision.
        isOpenFCWorksActivity = openFCWorksActivity;
        Log.i(TAG, "setOpenFCWorksActivity isRemoteMute: " + isRemoteMute);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public void setOpenAVRoomActivity(boolean openAVRoomActivity) {
        isOpenAVRoomActivity = openAVRoomActivity;
        Log.i(TAG, "setOpenAVRoomActivity isRemoteMute: " + isRemoteMute);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public void setShowFC(boolean showFC) {
        isShowFC = showFC;
        Log.i(TAG, "setShowFC isRemoteMute: " + isRemoteMute);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public int getRemoteUid() {
        return remoteUid;
    }

    /**
     * Ignored outside KTV mode. In KTV mode it marks playback and live as running before binding
     * the canvas.
     */
    public synchronized void setupRemoteVideo(VideoCanvas mRemoteCanvas, int uid) {
        if (mRtcEngine == null || !isOpenKtv) {
            return;
        }
        isPlaying = true;
        isLive = true;
        mRtcEngine.setupRemoteVideo(mRemoteCanvas);
        Log.i(TAG, "setupRemoteVideo");
    }

    /**
     * Both mixing controls return -1 without an engine. Otherwise they pass the engine's result
     * through.
     */
    public int pauseAudioMixing() {
        Log.i(TAG, "pauseAudioMixing");
        if (mRtcEngine != null) {
            return mRtcEngine.pauseAudioMixing();
        }
        return -1;
    }

    public int resumeAudioMixing() {
        Log.i(TAG, "resumeAudioMixing");
        if (mRtcEngine != null) {
            return mRtcEngine.resumeAudioMixing();
        }
        return -1;
    }

    /**
     * Only flips the local flag, and the engine is not told.
     */
    public void playOrPause() {
        isPlaying = !isPlaying;
    }

    public void adjustAudioMixingVolume(int volumn) {
        Log.i(TAG, "adjustAudioMixingVolume volume: " + volumn);
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volumn);
        }
    }

    public void adjustRecordingSignalVolume(int volumn) {
        Log.i(TAG, "adjustRecordingSignalVolume volume: " + volumn);
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volumn);
        }
    }

    public void adjustPlaybackSignalVolume(int volume) {
        Log.i(TAG, "adjustPlaybackSignalVolume volume: " + volume);
        if (mRtcEngine != null) {
            mRtcEngine.adjustPlaybackSignalVolume(volume);
        }

    }

    /**
     * @param url      本地路径
     * @param loopback 是否返听
     * @param cycle    播放轮数
     */
    public int startAudioMixing(String url, boolean loopback, int cycle) {
        // Any mixing that is already running is stopped first. An exception from the engine
        // becomes -1, the same as having no engine.
        Log.i(TAG, "startAudioMixing filePath: " + url + ", loopback" + loopback + ", cycle" + cycle);
        int ret = -1;
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
            try {
                ret = mRtcEngine.startAudioMixing(url, loopback, false, cycle);
            } catch (Exception e) {
                ret = -1;
            }
        }
        return ret;
    }

    public int stopAudioMixing() {
        Log.i(TAG, "stopAudioMixing");
        int ret = -1;
        if (mRtcEngine != null) {
            ret = mRtcEngine.stopAudioMixing();
        }
        return ret;
    }

    /**
     * Full exit: mixing stops, the channel is left and every session flag is reset, so the next
     * startRtcEngine begins unmuted and without recording.
     */
    public void leaveChannel() {
        Log.i(TAG, "leaveChannel");
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
        }
        if (eventHandler != null) {
            eventHandler.leaveChannel();
        }
        if (handler != null) {
            // Dropping queued messages keeps a pending join or volume message from running after
            // the leave.
            handler.removeCallbacksAndMessages(null);
        }
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isEngineStart = false;
    }

    /**
     * 离开当前频道以便重新加入 (例如换了音质), 闭麦与静音的选择保留, 由重新加入时再设置。
     */
    public void resetChannel() {
        Log.i(TAG, "resetChannel");
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
        }
        if (eventHandler != null) {
            eventHandler.leaveChannel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Because isEngineStart survives, the next setRole rejoins through reStartRtcEngine.
        inRoom = false;
    }

    /**
     * Used on the failed-connection callback. It keeps the mute flags and isEngineStart so that a
     * later setRole or restart can restore the session. It does not clear the event handler's
     * isEnter.
     */
    public void leaveChannelByDisconnect() {
        Log.i(TAG, "leaveChannelByDisconnect");
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        needRecord = false;
        inRoom = false;
    }

    /**
     * Does nothing before the engine exists. enterChannel calls it after creation, so the stored
     * preference is applied on every entry.
     */
    public void enableAec(boolean enable) {
        if (mRtcEngine == null) {
            return;
        }
        Log.i(TAG, "isEnableAudioAec enable: " + enable);
        //回声消除
        mRtcEngine.setParameters("{\"che.audio.enable.aec\":" + String.format(Locale.US, "%b", enable) + "}");
        //降噪
        mRtcEngine.setParameters("{\"che.audio.enable.ns\":" + String.format(Locale.US, "%b", enable) + "}");
        //自动增益控制
        mRtcEngine.setParameters("{\"che.audio.enable.agc\":" + String.format(Locale.US, "%b", enable) + "}");
        //CPU 支持情况下，使用硬件 3A
        mRtcEngine.setParameters("{\"che.audio.opensl\":" + String.format(Locale.US, "%b", enable) + "}");
    }

}

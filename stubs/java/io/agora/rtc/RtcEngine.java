// Stand-in for Agora RTC SDK 3.x io.agora.rtc.RtcEngine (a native voice engine that cannot run here).
// It keeps the engine's state (channel, uid, client role, mutes, audio mixing) and calls the event handler
// back on the main looper as a real engine would: join success, leave, role changes, remote users joining,
// going offline and muting (engines of this process in the same channel see each other), and periodic
// volume indications. It makes no sound: every reported volume is 0.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    public static final int ERR_OK = 0;
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_REFUSED = -5;
    public static final int ERR_NOT_INITIALIZED = -7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    /** Engines of this process per channel name, so that they see each other as remote users. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private final RtcEngineConfig config;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int localUid;
    private long joinedAt;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private boolean audioMixing;
    private boolean audioMixingPaused;
    private int volumeIndicationInterval;
    private final Map<String, String> parameters = new HashMap<>();
    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            reportVolumes();
        }
    };

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
        this.handler = config.mEventHandler;
    }

    /**
     * Returns a fixed string, while the real engine reports the version of its native library.
     */
    public static String getSdkVersion() {
        return "3.4.0";
    }

    /**
     * Builds a new engine on every call, whereas the real SDK supports only one engine per app;
     * this is what lets several engines of this process share a channel here.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context");
        }
        if (TextUtils.isEmpty(config.mAppId)) {
            throw new IllegalArgumentException("RtcEngineConfig needs an app id");
        }
        return new RtcEngine(config);
    }

    public int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return ERR_INVALID_ARGUMENT;
        }
        channelProfile = profile;
        if (profile == Constants.CHANNEL_PROFILE_COMMUNICATION) {
            clientRole = Constants.CLIENT_ROLE_BROADCASTER;
        }
        return ERR_OK;
    }

    /**
     * The smooth and reportVad arguments are ignored and every reported vad is 0, while the real
     * engine reports the local user's voice activity when reportVad is true.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval > 0 ? Math.max(interval, 200) : 0;
        mainHandler.removeCallbacks(volumeTick);
        if (channel != null && volumeIndicationInterval > 0) {
            mainHandler.postDelayed(volumeTick, volumeIndicationInterval);
        }
        return ERR_OK;
    }

    /**
     * This and the setup calls below accept their arguments and drop them; unlike the real engine,
     * nothing changes the audio route or the video setup.
     */
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return ERR_OK;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return ERR_OK;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return ERR_OK;
    }

    public int enableDualStreamMode(boolean enabled) {
        return ERR_OK;
    }

    public int setParameters(String parameters) {
        if (parameters == null) {
            return ERR_INVALID_ARGUMENT;
        }
        this.parameters.put(parameters, parameters);
        return ERR_OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        if (profile < 0 || scenario < 0) {
            return ERR_INVALID_ARGUMENT;
        }
        return ERR_OK;
    }

    /**
     * The token and options are ignored, so no token is checked and any join with a channel name
     * succeeds; a uid of 0 is replaced by a random one from 1 to Integer.MAX_VALUE - 1, where the
     * real SDK assigns it.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            // Already in a channel: a real engine refuses a second join until leaveChannel.
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        localUid = optionalUid != 0 ? optionalUid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        List<RtcEngine> members;
        synchronized (CHANNELS) {
            members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            members.add(this);
        }
        final String joined = channelName;
        final int uid = localUid;
        post(new Runnable() {
            @Override
            public void run() {
                // Goes straight to CONNECTED and reports elapsed as 0, while the real engine first
                // reports CONNECTING and gives the time taken to join.
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(joined, uid, 0);
            }
        });
        for (RtcEngine other : othersInChannel()) {
            if (other.isBroadcaster()) {
                postUserJoined(this, other.localUid);
            }
            if (isBroadcaster()) {
                postUserJoined(other, localUid);
            }
        }
        if (volumeIndicationInterval > 0) {
            mainHandler.removeCallbacks(volumeTick);
            mainHandler.postDelayed(volumeTick, volumeIndicationInterval);
        }
        return ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return ERR_OK;
        }
        List<RtcEngine> others = othersInChannel();
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
        }
        if (isBroadcaster()) {
            for (RtcEngine other : others) {
                postUserOffline(other, localUid, Constants.USER_OFFLINE_QUIT);
            }
        }
        mainHandler.removeCallbacks(volumeTick);
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = others.size() + 1;
        channel = null;
        audioMixing = false;
        audioMixingPaused = false;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
            }
        });
        return ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        final int oldRole = clientRole;
        clientRole = role;
        if (channel != null && oldRole != role) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(oldRole, role);
                }
            });
            for (RtcEngine other : othersInChannel()) {
                if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                    postUserJoined(other, localUid);
                } else {
                    postUserOffline(other, localUid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
                }
            }
        }
        return ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        boolean changed = localAudioMuted != muted;
        localAudioMuted = muted;
        if (changed && channel != null && isBroadcaster()) {
            for (final RtcEngine other : othersInChannel()) {
                final int uid = localUid;
                other.post(new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserMuteAudio(uid, muted);
                    }
                });
            }
        }
        return ERR_OK;
    }

    /**
     * Both remote-mute calls only record a flag, as there is no remote sound to stop.
     */
    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return ERR_OK;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return ERR_OK;
    }

    public int enableVideo() {
        videoEnabled = true;
        return ERR_OK;
    }

    public int disableVideo() {
        videoEnabled = false;
        return ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return ERR_OK;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        if (remote == null) {
            return ERR_INVALID_ARGUMENT;
        }
        return ERR_OK;
    }

    /**
     * Plays nothing and never calls onAudioMixingFinished, which the real engine calls when the
     * file has finished playing.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (TextUtils.isEmpty(filePath) || cycle == 0) {
            return ERR_INVALID_ARGUMENT;
        }
        audioMixing = true;
        audioMixingPaused = false;
        return ERR_OK;
    }

    public int stopAudioMixing() {
        audioMixing = false;
        audioMixingPaused = false;
        return ERR_OK;
    }

    public int pauseAudioMixing() {
        if (!audioMixing) {
            return ERR_REFUSED;
        }
        audioMixingPaused = true;
        return ERR_OK;
    }

    public int resumeAudioMixing() {
        if (!audioMixing) {
            return ERR_REFUSED;
        }
        audioMixingPaused = false;
        return ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    /** Records nothing: this engine has no sound to record. */
    public int startAudioRecording(String filePath, int quality) {
        if (TextUtils.isEmpty(filePath)) {
            return ERR_INVALID_ARGUMENT;
        }
        return channel != null ? ERR_OK : ERR_NOT_READY;
    }

    private boolean isBroadcaster() {
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> others = new ArrayList<>();
        synchronized (CHANNELS) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine member : members) {
                    if (member != this) {
                        others.add(member);
                    }
                }
            }
        }
        return others;
    }

    private void post(Runnable callback) {
        if (handler != null) {
            mainHandler.post(callback);
        }
    }

    private static void postUserJoined(final RtcEngine to, final int uid) {
        to.post(new Runnable() {
            @Override
            public void run() {
                to.handler.onUserJoined(uid, 0);
            }
        });
    }

    private static void postUserOffline(final RtcEngine to, final int uid, final int reason) {
        to.post(new Runnable() {
            @Override
            public void run() {
                to.handler.onUserOffline(uid, reason);
            }
        });
    }

    /** One indication per interval: every broadcaster in the channel (the local one as uid 0), all silent. */
    private void reportVolumes() {
        if (channel == null || volumeIndicationInterval <= 0) {
            return;
        }
        // The real engine reports the local user and the remote users in separate callbacks and
        // lists at most the three loudest remote speakers; this puts everyone in one callback.
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        if (isBroadcaster()) {
            speakers.add(volumeInfo(0));
        }
        for (RtcEngine other : othersInChannel()) {
            if (other.isBroadcaster()) {
                speakers.add(volumeInfo(other.localUid));
            }
        }
        if (handler != null) {
            handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), 0);
        }
        mainHandler.postDelayed(volumeTick, volumeIndicationInterval);
    }

    private IRtcEngineEventHandler.AudioVolumeInfo volumeInfo(int uid) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.volume = 0;
        info.vad = 0;
        info.channelId = channel;
        return info;
    }
}

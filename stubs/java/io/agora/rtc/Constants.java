// Stand-in for Agora RTC SDK 3.x io.agora.rtc.Constants (native engine, not runnable here): the constants the app reads.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    /**
     * Agora's other change reasons, numbered 2 to 4, are left out of this stub.
     */
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    public static final int QUALITY_UNKNOWN = 0;
    public static final int QUALITY_EXCELLENT = 1;
    public static final int QUALITY_GOOD = 2;
    public static final int QUALITY_POOR = 3;
    public static final int QUALITY_BAD = 4;
    public static final int QUALITY_VBAD = 5;
    public static final int QUALITY_DOWN = 6;

    /**
     * Agora's USER_OFFLINE_DROPPED, value 1, is left out of this stub.
     */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_BECOME_AUDIENCE = 2;

    public static final int AUDIO_MIXING_STATE_PLAYING = 710;
    public static final int AUDIO_MIXING_STATE_PAUSED = 711;
    public static final int AUDIO_MIXING_STATE_STOPPED = 713;

    /** Audio profiles; the app passes ordinal() to RtcEngine.setAudioProfile. */
    public enum AudioProfile {
        DEFAULT,
        SPEECH_STANDARD,
        MUSIC_STANDARD,
        MUSIC_STANDARD_STEREO,
        MUSIC_HIGH_QUALITY,
        MUSIC_HIGH_QUALITY_STEREO
    }

    /** Audio scenarios; the app passes ordinal() to RtcEngine.setAudioProfile. */
    public enum AudioScenario {
        DEFAULT,
        CHATROOM_ENTERTAINMENT,
        EDUCATION,
        GAME_STREAMING,
        SHOWROOM,
        CHATROOM_GAMING
    }
}

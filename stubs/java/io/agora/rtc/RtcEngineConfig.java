// Stand-in for Agora RTC SDK 3.x io.agora.rtc.RtcEngineConfig: the settings RtcEngine.create reads.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public String filePath;
        /** In KB. */
        public int fileSize;
    }
}

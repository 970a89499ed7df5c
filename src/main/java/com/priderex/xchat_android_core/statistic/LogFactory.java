/*
 * Builds a LogWrapper that is pre-filled with the common level, topic and event-id entries.
 */
package com.priderex.xchat_android_core.statistic;

import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;

public class LogFactory {

    /**
     * Each argument is optional, and a null one leaves its key out of the map instead of storing
     * null. The level is stored as the decimal text of getLevel(), so a level of 3 becomes "3".
     */
    public static LogWrapper create(LogProtocol.LogLevel logLevel, LogProtocol.Topic topic, LogProtocol.Event event) {
        LogWrapper logWrapper = new LogWrapper();
        if (logLevel != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_LOG_LEVEL.getName(), String.valueOf(logLevel.getLevel()));
        }
        if (topic != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_TOPIC.getName(), topic.getName());
        }
        if (event != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_EVENT_ID.getName(), event.getName());
        }
        return logWrapper;
    }
}

package com.priderex.xchat_android_core.statistic;

import com.priderex.duanhun.avroom.RoomTestCase;
import com.tencent.mars.xlog.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 126: in a room the app records the visit with the backend (StatisticManager.sendStatisticToService). */
public class Job126RoomStatisticsTest extends RoomTestCase {

    @Test
    public void aRoomVisitIsRecordedWithTheBackend() {
        Log.setConsoleLogOpen(true); // the app's log lines also go to the console, as in a debug build
        loginAs(10003);
        enterRoom(10001);
        waitUntil("the visit recorded", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticManager")) {
                if (item.msg.startsWith("向服务端发送日志成功") && item.msg.contains("roomUid=10001") && item.msg.contains("uid=10003")) {
                    return true;
                }
            }
            return false;
        });
    }
}

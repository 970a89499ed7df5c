// Stand-in for Tencent Mars xlog's Log (native, not served): the app's logger. Messages (formatted
// with their arguments when there are any) go to the LogImp in force: by default android.util.Log;
// after setLogImp(new Xlog()) and Xlog.appenderOpen, to the day's log file (and to
// android.util.Log too while the console log is open).
package com.tencent.mars.xlog;

import android.os.Process;

import java.util.IllegalFormatException;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /** Where the log lines go. */
    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    private static final LogImp debugLog = new LogImp() {
        @Override
        public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            android.util.Log.v(tag, log);
        }

        @Override
        public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            android.util.Log.i(tag, log);
        }

        @Override
        public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            android.util.Log.d(tag, log);
        }

        @Override
        public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            android.util.Log.w(tag, log);
        }

        @Override
        public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public int getLogLevel() {
            return LEVEL_VERBOSE;
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }
    };

    private static LogImp logImp = debugLog;

    public static void setLogImp(LogImp imp) {
        // A null imp gives back the default android.util.Log logger here, whereas the library
        // stores the null and then its logging calls write nothing, since each checks logImp !=
        // null first.
        logImp = imp == null ? debugLog : imp;
    }

    /** Whether an Xlog also writes to android.util.Log. */
    public static void setConsoleLogOpen(boolean isOpen) {
        Xlog.consoleLogOpen = isOpen;
    }

    public static int getLogLevel() {
        return logImp.getLogLevel();
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    public static void appenderFlushSync(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    private static String format(String format, Object... obj) {
        if (format == null) {
            return "";
        }
        // An empty argument array returns the format untouched here, whereas the library runs
        // String.format on it whenever the array is not null.
        if (obj == null || obj.length == 0) {
            return format;
        }
        // A format that does not match its arguments falls back to the format followed by each
        // argument, space-separated, so "%d" with "x" gives "%d x". The library calls
        // String.format with no catch, so the exception reaches the caller.
        try {
            return String.format(format, obj);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object o : obj) {
                sb.append(' ').append(o);
            }
            return sb.toString();
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, (Object[]) null);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, (Object[]) null);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, (Object[]) null);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, (Object[]) null);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, (Object[]) null);
    }

    public static void e(String tag, String format, Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_ERROR) {
            logImp.logE(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainThreadId(), format(format, obj));
        }
    }

    public static void w(String tag, String format, Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_WARNING) {
            logImp.logW(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainThreadId(), format(format, obj));
        }
    }

    public static void i(String tag, String format, Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_INFO) {
            logImp.logI(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainThreadId(), format(format, obj));
        }
    }

    public static void d(String tag, String format, Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_DEBUG) {
            logImp.logD(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainThreadId(), format(format, obj));
        }
    }

    public static void v(String tag, String format, Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_VERBOSE) {
            logImp.logV(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainThreadId(), format(format, obj));
        }
    }
    private static long mainThreadId() {
        return android.os.Looper.getMainLooper().getThread().getId();
    }
}

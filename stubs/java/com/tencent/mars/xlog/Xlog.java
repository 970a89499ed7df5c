// Stand-in for Tencent Mars xlog's Xlog (native, not served): a Log.LogImp that appends plain-text
// lines to <logDir>/<prefix>_<yyyyMMdd>.xlog once appenderOpen has been called (and echoes them to
// android.util.Log while the console log is open).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    static volatile boolean consoleLogOpen;
    private static int level = LEVEL_INFO;
    private static String logDir;
    private static String namePrefix;
    private static Writer writer;
    private static String openDay;

    /** Opens the file appender: lines at `level` or above go to files in logDir. */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String nameprefix, String pubkey) {
        // mode, cacheDir and pubkey are ignored here, and every line is written straight to a
        // plain-text file. The library's native appender buffers lines in a memory-mapped file
        // under cacheDir in async mode, compresses the log, and can encrypt it with the public
        // key.
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = nameprefix;
        closeWriter();
    }

    private static synchronized void write(char levelChar, String tag, int pid, long tid, String log) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(openDay)) {
                closeWriter();
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
                openDay = day;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
            writer.write("[" + levelChar + "][" + time + "][" + pid + ", " + tid + "][" + tag + "] " + log + "\n");
        } catch (IOException e) {
            android.util.Log.e("Xlog", "cannot write the log file", e);
        }
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is left as written
            }
            writer = null;
        }
    }

    private void log(char levelChar, int priority, String tag, int pid, long tid, String log) {
        write(levelChar, tag, pid, tid, log);
        if (consoleLogOpen) {
            android.util.Log.println(priority, tag, log);
        }
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log('V', android.util.Log.VERBOSE, tag, pid, tid, log);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log('I', android.util.Log.INFO, tag, pid, tid, log);
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log('D', android.util.Log.DEBUG, tag, pid, tid, log);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log('W', android.util.Log.WARN, tag, pid, tid, log);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log('E', android.util.Log.ERROR, tag, pid, tid, log);
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    @Override
    public void appenderClose() {
        closeWriter();
        logDir = null;
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "cannot flush the log file", e);
                }
            }
        }
    }
}

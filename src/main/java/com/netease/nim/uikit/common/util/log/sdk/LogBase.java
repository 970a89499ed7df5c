/*
 * Filters log lines by priority and appends an optional stack trace. Each line is echoed to logcat
 * in debug mode and appended to a file named after the current day. Appending and trimming run
 * under the instance lock, so threads sharing one LogBase never interleave a write with a trim.
 */
package com.netease.nim.uikit.common.util.log.sdk;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log writer: each line at or above the level goes to a daily file
 * (logDir/prefix_yyyyMMdd.log) and, in debug mode, to logcat as well. A file that grows beyond
 * maxLength bytes is cut back to its last baseLength bytes (0 turns the limit off).
 */
public class LogBase {

    /**
     * Asked before every file write; false skips the file (logcat still gets the line).
     */
    public interface LogInterceptor {
        boolean checkValidBeforeWrite();
    }

    private final String logDir;
    private final String logFileNamePrefix;
    private final int level;
    private final long maxLength;
    private final long baseLength;
    private final boolean debug;
    private final LogInterceptor interceptor;

    public LogBase(String logDir, String logFileNamePrefix, int level, long maxLength, long baseLength,
                   boolean debug, LogInterceptor interceptor) {
        this.logDir = logDir;
        this.logFileNamePrefix = logFileNamePrefix;
        this.level = level;
        this.maxLength = maxLength;
        this.baseLength = baseLength;
        this.debug = debug;
        this.interceptor = interceptor;
    }

    /**
     * Writes one line at the android.util.Log priority given.
     */
    public void o(int priority, String tag, String msg, Throwable tr) {
        // Priorities are android.util.Log values, from VERBOSE 2 to ASSERT 7. With level INFO,
        // DEBUG and VERBOSE lines are dropped everywhere, logcat included.
        if (priority < level) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            text = text + '\n' + sw;
        }
        if (debug) {
            // Logcat is written before the file checks, so a null logDir or a refusing interceptor
            // still leaves the line in logcat.
            Log.println(priority, tag, text);
        }
        if (logDir == null || (interceptor != null && !interceptor.checkValidBeforeWrite())) {
            return;
        }
        write(priority, tag, text);
    }

    private synchronized void write(int priority, String tag, String text) {
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // The file name is taken from the time of each write, so lines written after midnight
        // start the next day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File file = new File(dir, logFileNamePrefix + "_" + day + ".log");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + levelName(priority) + "/" + tag + ": " + text + "\n";
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            return;
        }
        // The size is checked after each append. With maxLength 1000 and baseLength 600, a write
        // that brings the file to 1020 bytes leaves only its last 600 bytes.
        if (maxLength > 0 && file.length() > maxLength) {
            shrink(file);
        }
    }

    private void shrink(File file) {
        // keep is clamped to 0..length: a negative baseLength empties the file, and a baseLength
        // above the length keeps the file whole.
        long keep = Math.max(0, Math.min(baseLength, file.length()));
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] tail = new byte[(int) keep];
            // The tail is read into memory first because setLength(0) discards the content before
            // the tail is written back from the start.
            raf.seek(raf.length() - keep);
            raf.readFully(tail);
            raf.setLength(0);
            raf.write(tail);
        } catch (IOException ignored) {
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            // ASSERT and any unknown priority are labelled E.
            default:
                return "E";
        }
    }
}

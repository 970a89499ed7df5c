/*
 * Buffers log records in memory and writes them in batches to a daily file through LogFileWriter,
 * echoing each one to Logcat when debug is on. Each level method, under the buffer's lock, arms a
 * delayed flush if the buffer was empty, appends a LogRecord, then flushes at once when the count
 * reaches the limit. flush drains the buffer under that lock and cancels the pending timer. It
 * then writes the drained records under the writer's lock, so timed and size-triggered flushes
 * take turns on the one writer.
 */
package com.meizu.cloud.pushsdk.base;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class BufferedLogger implements PushLogger {
    /**
     * Seconds to wait after the first record enters an empty buffer before a timed flush; it is
     * multiplied by 1000 when posted, so 60 gives 60000 ms.
     */
    private long flushDelay;
    /**
     * Record count that triggers an immediate flush; 10 by default.
     */
    private int bufferLimit;
    private List<LogRecord> buffer;
    private SimpleDateFormat dateFormat;
    private Handler handler;
    private LogFileWriter fileWriter;
    private String logDir;
    private String processId;
    private boolean debugEnabled;

    public BufferedLogger() {
        this.flushDelay = 60;
        this.bufferLimit = 10;
        this.debugEnabled = false;
        this.dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        // The log methods and flush also lock this list explicitly, so that the size checks, the
        // add and the drain each happen as one step.
        this.buffer = Collections.synchronizedList(new ArrayList<LogRecord>());
        // The main-looper handler only times the delayed flush; the flush it posts hands the file
        // work to LogExecutor.
        this.handler = new Handler(Looper.getMainLooper());
        this.logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/pushSdk/defaultLog";
        this.fileWriter = new LogFileWriter();
        // Process id, captured once and stamped into every record's prefix.
        this.processId = String.valueOf(Process.myPid());
    }

    private void addLog(LogRecord logInfo) {
        try {
            this.buffer.add(logInfo);
        } catch (Exception e) {
            Log.e("Logger", "add logInfo error " + e.getMessage());
        }

    }

    private void scheduleFlush() {
        // Arms the timer only for the first record after the buffer was emptied, so later records
        // don't push the deadline back; callers run this before addLog for that reason.
        if (this.buffer.size() == 0) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushDelay * 1000);
        }

    }

    private void flushIfFull() {
        // This is an equality test, so with the default limit the tenth record triggers the flush.
        if (this.buffer.size() == this.bufferLimit) {
            this.flush(true);
        }

    }

    public void errorWithThrowable(String tag, String message, Throwable e) {
        if (this.debugEnabled) {
            Log.e(tag, message, e);
        }

        // Holding the buffer lock keeps the empty check, the add and the size check together
        // relative to flush's drain.
        synchronized (this.buffer) {
            this.scheduleFlush();
            // The stack trace is appended to the message after a newline and stored in the same
            // record.
            this.addLog(new LogRecord("E", tag, message + "\n" + Log.getStackTraceString(e)));
            this.flushIfFull();
        }
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void debug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }

        synchronized (this.buffer) {
            this.scheduleFlush();
            this.addLog(new LogRecord("D", tag, message));
            this.flushIfFull();
        }
    }

    public void flush(boolean async) {
        Runnable action = new Runnable() {
            public void run() {
                List<LogRecord> drain = new ArrayList<>();
                synchronized (BufferedLogger.this.buffer) {
                    // A null token removes every pending callback on this handler, cancelling the
                    // armed timer; the next record into the now empty buffer arms a new one.
                    BufferedLogger.this.handler.removeCallbacksAndMessages(null);
                    // Copying and clearing under the lock lets the slower file work below run
                    // without blocking loggers.
                    drain.addAll(BufferedLogger.this.buffer);
                    BufferedLogger.this.buffer.clear();
                }

                // Serializes file access across concurrent flushes, because open and close replace
                // the writer's single stream.
                synchronized (BufferedLogger.this.fileWriter) {
                    try {
                        BufferedLogger.this.fileWriter.open(BufferedLogger.this.logDir);
                        Iterator drainIt = drain.iterator();

                        while (drainIt.hasNext()) {
                            LogRecord logRecord = (BufferedLogger.LogRecord) drainIt.next();
                            BufferedLogger.this.fileWriter.write(logRecord.line, logRecord.message, logRecord.extra);
                        }
                    } catch (Exception e) {
                        // A failure in open or write ends this run; the finally block still closes
                        // the writer, and the drained records are not put back.
                        return;
                    } finally {
                        try {
                            BufferedLogger.this.fileWriter.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        };
        // true runs the drain on LogExecutor; false runs it on the calling thread, which then
        // waits for the file write.
        if (async) {
            LogExecutor.getInstance().execute(action);
        } else {
            action.run();
        }

    }


    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }

        synchronized (this.buffer) {
            this.scheduleFlush();
            this.addLog(new LogRecord("I", tag, message));
            this.flushIfFull();
        }
    }

    public void setDebugEnabled(boolean isDebug) {
        this.debugEnabled = isDebug;
    }


    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }

        synchronized (this.buffer) {
            this.scheduleFlush();
            this.addLog(new LogRecord("W", tag, message));
            this.flushIfFull();
        }
    }

    public void error(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }

        synchronized (this.buffer) {
            this.scheduleFlush();
            this.addLog(new LogRecord("E", tag, message));
            this.flushIfFull();
        }
    }

    class LogRecord {
        String line;
        String message;
        String extra;

        public LogRecord(String level, String logTag, String log) {
            // The prefix is time, pid-threadId and level letter, e.g. pid 1234, thread 5, level D
            // gives "<MM-dd HH:mm:ss> 1234-5 D/"; the thread is the logging caller's, since the
            // record is built inside the log method.
            StringBuffer buffer = new StringBuffer(BufferedLogger.this.dateFormat.format(new Date()));
            buffer.append(" ").append(BufferedLogger.this.processId).append("-").append(String.valueOf(Thread.currentThread().getId())).append(" ").append(level).append("/");
            this.line = buffer.toString();
            this.message = logTag;
            this.extra = log;
        }
    }
}

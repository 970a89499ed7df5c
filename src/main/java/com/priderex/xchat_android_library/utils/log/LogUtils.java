/*
 * Turns any tag object into a tag string and formats the message with optional arguments, then
 * writes through android.util.Log at debug, info, warn or error level. The longer-named methods
 * are aliases of the one-letter ones, and the Throwable variants pass the exception to Log.e for
 * its stack trace.
 */
package com.priderex.xchat_android_library.utils.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Logging with a tag that is a String, a Class or any object (its class name), and an optional
 * String.format pattern.
 */
public class LogUtils {

    private static String tag(Object tag) {
        if (tag == null) {
            // A null tag falls back to "LogUtils" instead of reaching Log with no tag.
            return "LogUtils";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // Any other object is named by its class, so passing this from a class Foo logs under
        // "Foo".
        return tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // With no arguments the message is used as is, so a lone % in it is never parsed.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not match its arguments logs the raw pattern rather than
            // throwing.
            return msg;
        }
    }

    public static void d(Object tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void debug(Object tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void i(Object tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void logInfo(Object tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void log(Object tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logFormat(Object tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void w(Object tag, String msg, Object... args) {
        Log.w(tag(tag), format(msg, args));
    }

    public static void warn(Object tag, String msg, Object... args) {
        w(tag, msg, args);
    }

    public static void e(Object tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }

    public static void error(Object tag, Throwable t) {
        // The message is the throwable's toString, or "null" when t is null.
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void logError(Object tag, Throwable t) {
        error(tag, t);
    }

    public static void logError(Object tag, String msg, Throwable t) {
        // This msg is not run through format.
        Log.e(tag(tag), msg, t);
    }
}

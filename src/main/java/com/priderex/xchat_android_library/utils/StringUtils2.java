/*
 * Null-tolerant string helpers: blank and empty tests, joining values with a delimiter, taking the
 * text between two markers, decoding bytes and trimming. The Iterable join hands off to the
 * Iterator join, which builds the result in a StringBuilder.
 */
package com.priderex.xchat_android_library.utils;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Pattern;

public class StringUtils2 {

    /**
     * Matches one space, non-breaking space or other whitespace character, followed by any run of
     * \s whitespace.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile(
            "(?: |\\u00A0|\\s|[\\s&&[^ ]])\\s*");

    public static boolean isBlank(CharSequence str) {
        if (str != null) {
            int length = str.length();
            if (length != 0) {
                for(int i = 0; i < length; ++i) {
                    // Character.isWhitespace does not count a non-breaking space, so a string made
                    // only of those is not blank.
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static String join(Iterable<?> iterable, String delimiter) {
        if (iterable == null) {
            return null;
        }
        return join(iterable.iterator(), delimiter);
    }

    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            // The close marker is searched for only after the first open marker: ("x[ab]y[c]",
            // "[", "]") gives "ab".
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    public static String join(Iterator<?> iterator, String delimiter) {
        if (iterator == null) {
            return null;
        }

        if (!iterator.hasNext()) {
            return "";
        }

        Object first = iterator.next();

        // A single element goes through ObjectUtils.toString instead of the builder.
        if (!iterator.hasNext()) {
            return ObjectUtils.toString(first);
        }

        final StringBuilder sb = new StringBuilder(256);
        if (first != null) {
            sb.append(first);
        }

        while (iterator.hasNext()) {
            if (delimiter != null) {
                sb.append(delimiter);
            }

            Object element = iterator.next();
            // Null elements add nothing but keep their delimiters: a, null, c joined by "," gives
            // "a,,c".
            if (element != null) {
                sb.append(element);
            }
        }

        return sb.toString();
    }

    public static String bytesToString(byte[] bytes, Charset charset) {
        // A null charset falls back to the platform default.
        return new String(bytes, charset == null ? Charset.defaultCharset() : charset);
    }

    public static String trimSafe(String s) {
        return s == null ? null : s.trim();
    }
}

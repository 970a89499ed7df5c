package com.priderex.duanhun.utils;

/**
 * Makes user-given text (nicknames) safe to show inline: line breaks and tabs become spaces,
 * other control characters are dropped; null becomes "".
 */
public class StringFilter {

    public static String replaceFilterChars(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r' || c == '\t') {
                sb.append(' ');
            } else if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

package com.netease.nim.uikit.common.util.string;

/**
 * String helpers of the UIKit.
 */
public class StringUtil {

    /**
     * True for null and for text of length 0.
     */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }

    /**
     * Length of the text as the input limits count it: an ASCII character counts 1, any other
     * character (a Chinese character, an emoji half) counts 2. Null counts 0.
     */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }
}

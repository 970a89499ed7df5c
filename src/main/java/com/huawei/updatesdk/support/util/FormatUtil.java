/*
 * Provides stateless conversions that turn a byte count into megabyte text and a hex string into
 * raw bytes.
 */
package com.huawei.updatesdk.support.util;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Desc: Formatter Class
 **/
public class FormatUtil {
    private static WeakHashMap<String, SoftReference<String>> cache = new WeakHashMap<>();
    
    
    /**
     * Formats a byte count as megabytes with at most one decimal place
     */
    public static String formatMegabytes(long size) {
        // Locale.US keeps the decimal point a dot on any device; with #.# 1572864 bytes gives
        // "1.5MB", and 1048576 gives "1MB" because a zero fraction is dropped.
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String pattern = "#.#";
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(size / 1024.0 / 1024.0) + "MB";
    }
    
    
    public static byte[] hexToBytes(String hexString) {
        char[] hex = hexString.toCharArray();
        //convert from hex to byte list
        int length = hex.length / 2;
        // Each character pair makes one byte, so an unpaired trailing character is ignored.
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            int value = (high << 4) | low;
            // Maps 128 to 255 into the signed byte range, so "ff" is 255 and is stored as -1.
            if (value > 127) {
                value -= 256;
            }
            rawData[i] = (byte) value;
        }
        return rawData;
    }
}

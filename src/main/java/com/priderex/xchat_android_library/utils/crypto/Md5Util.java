/*
 * Computes MD5 digests of files, strings and byte arrays and formats each 16-byte digest as 32
 * lowercase hex characters. All three entry points hash with MessageDigest and share one hex
 * formatter. Null input gives null, and so does a file that does not exist or a missing MD5
 * algorithm. Other I/O errors on files are thrown to the caller.
 */
package com.priderex.xchat_android_library.utils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算文件Md5
 *
 */

public class Md5Util {

    /**
     * 字节数组转成十六进制字符串
     *
     * @param data 字节数组
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        return bytesToHex(data, 0, data.length);
    }

    /**
     * 字节数组转成十六进制字符串
     *
     * @param data   字节数组
     * @param offset 待转换的初始位置
     * @param size   待转换的数据长度
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] data, int offset, int size) {
        if (data == null || offset < 0 || size < 0) {
            return null;
        }

        // Each byte takes two hex characters.
        StringBuilder sb = new StringBuilder(size * 2);
        int end = offset + size;
        for (int index = offset; index < end; index++) {
            // Masking makes a negative byte its unsigned value: -1 becomes 255, which is "ff". A
            // small value such as 10 gives "a", which is padded to "0a" below.
            String temp = Integer.toHexString(0xFF & data[index]);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * 计算文件的MD5值
     */
    public static String md5File(File file) throws IOException {
        // A missing file gives null instead of an exception.
        if (file == null || !file.exists()) {
            return null;
        }
        MappedByteBuffer byteBuffer;
        // the mapping stays valid after the stream is closed
        try (FileInputStream in = new FileInputStream(file)) {
            FileChannel ch = in.getChannel();
            // The whole file is mapped at once. FileChannel.map rejects sizes above
            // Integer.MAX_VALUE, so larger files throw here.
            byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // update reads the buffer from its position to its limit, which is the whole mapped
            // file.
            digest.update(byteBuffer);
            byte[] data = digest.digest();
            return bytesToHex(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算字符串的MD5值
     *
     * @param string 字符串
     * @return MD5值
     */
    public static String md5OfString(String string) {
        if (string == null) {
            return null;
        }
        // getBytes uses the platform default charset, so a string's hash can differ between
        // platforms with different default charsets.
        return md5OfBytes(string.getBytes());

    }

    /**
     * 计算字节数组的MD5值
     *
     * @param bytes 字节数组
     * @return MD5值
     */
    public static String md5OfBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] data = digest.digest();
            return bytesToHex(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}

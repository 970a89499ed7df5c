/*
 * String helpers split file names at their last '.' and last path separator, and a writer saves
 * text as UTF-8 through Okio.
 */
package com.priderex.xchat_android_library.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * <p> 文件工具类 </p>
 *
 */

public final class FileUtils {

    /**
     * 获取文件扩展名
     *
     * @param fileName fileName
     * @return 文件扩展名
     */
    public static String getFileExtension(String fileName) {
        String extension = null;
        if (!(fileName == null || fileName.length() <= 0)) {
            // The last dot wins, and a trailing dot yields null: "a.tar.gz" gives "gz", while
            // "name." and "noext" give null.
            final int extensionIndex = fileName.lastIndexOf('.');
            if (extensionIndex > -1 && extensionIndex < fileName.length() - 1) {
                extension = fileName.substring(extensionIndex + 1);
            }
        }
        return extension;
    }

    /**
     * Strips the directory part and the extension, such as "dir/yy.jpg" -> "yy".
     */
    public static String getFileNameWithoutExtension(String fileName) {
        String fileNameWithoutExtension = fileName;
        if (!(fileNameWithoutExtension == null || fileNameWithoutExtension.length() <= 0)) {
            // Get file name
            int fileIndex = fileNameWithoutExtension.lastIndexOf(File.separator);
            if (fileIndex > -1 && fileIndex < fileNameWithoutExtension.length()) {
                fileNameWithoutExtension = fileNameWithoutExtension.substring(fileIndex + 1);
                // Remove file extension
                final int extensionIndex = fileNameWithoutExtension.lastIndexOf('.');
                if (extensionIndex > -1 && extensionIndex < fileNameWithoutExtension.length()) {
                    fileNameWithoutExtension =
                            fileNameWithoutExtension.substring(0, extensionIndex);
                }
            }
        }
        return fileNameWithoutExtension;
    }

    public static void writeStringToFile(File file, String contents) {
        try {
            // Okio.sink replaces any existing file contents, two newlines are appended, and
            // try-with-resources closes the sink even if the write fails.
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeUtf8(contents + "\n\n").flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

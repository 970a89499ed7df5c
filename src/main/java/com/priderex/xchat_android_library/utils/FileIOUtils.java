/*
 * Appends text to a file in UTF-8, creating missing parent directories first and closing the
 * writer even when the write fails.
 */
package com.priderex.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /**
     * Appends the text to the file (UTF-8), creating it when missing.
     */
    public static void writeStringToFile(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // The true flag opens the file in append mode, so each call adds to the end of any
            // existing content.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            // Null content writes nothing but still creates the file.
            writer.write(content == null ? "" : content);
            writer.flush();
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }
}

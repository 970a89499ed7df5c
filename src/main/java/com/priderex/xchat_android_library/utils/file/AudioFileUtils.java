package com.priderex.xchat_android_library.utils.file;

import android.content.Context;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.regex.Pattern;

public class AudioFileUtils extends BaseFileUtils {

    /**
     * Entries include the leading dot, e.g. ".m4a" matches "voice.m4a".
     */
    static final String[] AUDIO_EXTENSIONS = {".aac", ".wav", ".m4a",".rec",".mp4",".rec2"};

    private static final Pattern NON_ALPHANUMERIC_PATTERN = Pattern.compile("[^A-Za-z0-9]");

    /**
     * Return file name for given file path
     *
     * @param filename file path
     * @return file name or null
     */
    public static String getFileName(String filename) {
        if (filename != null) {
            // Without a separator this is -1, so the whole string is returned. "dir/a.aac" gives
            // "a.aac".
            int index = filename.lastIndexOf(File.separator);
            return filename.substring(index + 1);
        } else {
            return null;
        }
    }

    /**
     * Get a file with the given name in the temp directory under the root directory
     *
     * @param context  Context
     * @param fileName name of the file
     * @return temp file
     */
    public static File getTempFile(Context context, String fileName) {
        // The context argument is unused. The path is always "temp" under BasicConfig's root dir.
        String tempBasePath = BasicConfig.INSTANCE.getRootDir().getAbsolutePath() +
                File.separator + "temp";
        File tempRoot = new File(tempBasePath);
        if (!tempRoot.exists()) {
            // Created on demand. A failed mkdirs still returns a File under the missing directory.
            tempRoot.mkdirs();
        }
        return new File(tempRoot.getAbsolutePath() + File.separator + fileName);
    }

}

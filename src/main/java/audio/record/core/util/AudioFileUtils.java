package audio.record.core.util;

import java.io.File;

public class AudioFileUtils {

    /**
     * Deletes the file at path; null, empty or missing paths are ignored.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

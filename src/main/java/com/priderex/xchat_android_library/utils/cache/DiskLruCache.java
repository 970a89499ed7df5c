/*
 * Stores string values as one UTF-8 file per key in a directory and keeps an in-memory,
 * access-ordered index from key to path, with a running entry count and byte total. put writes the
 * file, indexes it, then evicts least recently used entries while the count passes 8192 or the
 * total passes maxSize. get reads through readFile, which drops packets whose header has expired.
 * Files already in the directory are not indexed at open; get or put adds them. put, get and
 * remove lock on the interned path, so calls on one key run one at a time.
 */
package com.priderex.xchat_android_library.utils.cache;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.json.JsonUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache {
    private static final FilenameFilter ALL_FILES_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File file, String name) {
            return name.startsWith("");
        }
    };
    private final File directory;
    /**
     * Access order is on, so every get or put moves a key to the end and the iterator's first
     * entry is the least recently used.
     */
    private final Map<String, String> entryPaths = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));
    /**
     * Kept equal to entryPaths.size() after each add or drop.
     */
    private int entryCount = 0;
    private final int maxCount = 8192;
    private long maxSize = 16777216;
    /**
     * Sum in bytes of the indexed files' lengths, held as an int.
     */
    private int totalSize = 0;

    // Deletes the file and returns null once the cached packet has expired or cannot be parsed.
    private String readFile(File file) throws FileNotFoundException, UnsupportedEncodingException {
        String s = readStream(new FileInputStream(file));
        CacheClient.CachePacket packet = s == null ? null : JsonUtils.fromJson(s, CacheClient.CachePacket.class);
        // Example: created at 1000, expired 500, read at 1600 gives 600 > 500, so the file is
        // deleted; a missing header is treated the same way.
        if (s != null && (packet == null || packet.getHeader() == null || System.currentTimeMillis() - packet.getHeader().getCreateTime() > packet.getHeader().getExpired())) {
            file.delete();
            s = null;
        }
        return s;
    }

    /**
     * Instances come only from open, which checks the directory first.
     */
    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static String createFilePath(File cacheDir, String url) {
        try {
            return cacheDir.getPath() + File.separator + URLEncoder.encode(url.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("DiskLruCache", "createFilePath - " + e);
            return null;
        }
    }

    // Evicts at most four least-recently-used entries per call.
    private void trimToSize() {
        int i = 0;
        while (i < 4 && !this.entryPaths.isEmpty() && (this.entryCount > 8192 || this.totalSize > this.maxSize)) {
            // The first entry in access order is the one evicted.
            Map.Entry<String, String> lastRef = this.entryPaths.entrySet().iterator().next();
            File file = new File(lastRef.getValue());
            // The length is read while the file still exists, so dropEntry subtracts the real size
            // before the delete.
            dropEntry(lastRef.getKey(), file.length());
            file.delete();
            i++;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long freeSpaceOf(File fileOrDirectory) {
        // API 9 and later use File.getUsableSpace; older levels fall back to StatFs block counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return fileOrDirectory.getUsableSpace();
        }
        StatFs stats = new StatFs(fileOrDirectory.getPath());
        return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
    }

    /**
     * Returns null when the directory cannot be created, is not a writable directory, or lacks
     * room; a null cacheDir falls back to a "cacheDir" folder on external storage.
     */
    public static DiskLruCache open(File cacheDir, long maxSize) {
        if (cacheDir == null) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "cacheDir");
        }
        if (cacheDir.exists() || cacheDir.mkdirs()) {
            // Free space must be strictly greater than maxSize; with 16777216 bytes requested,
            // exactly 16777216 free is refused.
            if (cacheDir.isDirectory() && cacheDir.canWrite() && freeSpaceOf(cacheDir) > maxSize) {
                LogUtils.i("DiskLruCache", "cacheDir :" + cacheDir.toString());
                return new DiskLruCache(cacheDir, maxSize);
            }
            return null;
        }
        LogUtils.e("DiskLruCache", "ERROR: Cannot create dir " + cacheDir.toString() + "!!!");
        return null;
    }

    // Returns false for a key already indexed, whose size is already counted.
    private boolean addEntry(String key, String path) {
        String previous = this.entryPaths.put(key, path);
        this.entryCount = this.entryPaths.size();
        if (previous == null) {
            // Size is added only for a new key; put adjusts the total itself when a key is
            // overwritten.
            this.totalSize = (int) (((long) this.totalSize) + new File(path).length());
        }
        return previous == null;
    }

    // Takes an indexed key and its file's size, read before the file is deleted, out of the index.
    private void dropEntry(String key, long size) {
        if (this.entryPaths.remove(key) != null) {
            this.totalSize -= size;
            this.entryCount = this.entryPaths.size();
        }
    }

    /**
     * Streams are closed after the copy; a read or write failure is rethrown unchecked. Close
     * errors are ignored.
     */
    private OutputStream copyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes);
                if (count == -1) {
                    break;
                }
                // Only the count bytes actually read are written, so a short final chunk is copied
                // correctly.
                os.write(bytes, 0, count);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
                os.close();
            } catch (Exception e) {
            }
        }
        return os;
    }

    private boolean writeToFile(String content, String filePath) throws IOException, FileNotFoundException {
        // Empty content writes nothing and returns false, so put leaves the old file and the index
        // unchanged.
        if (StringUtils2.isEmpty(content)) {
            return false;
        }
        long time1 = System.currentTimeMillis();
        // FileOutputStream truncates any existing file at this path before the write.
        OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            bufferedOutputStream.write(content.getBytes("UTF-8"));
            bufferedOutputStream.flush();
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (Exception e) {
            }
        }
        long time2 = System.currentTimeMillis();
        // Logs the write's elapsed time in milliseconds.
        LogUtils.i("DiskLruCache", filePath + ":BufferedOutputStream执行耗时:" + (time2 - time1) + " 豪秒");
        return true;
    }

    /**
     * I/O failures are logged, not thrown, so the caller cannot tell whether the value was stored.
     */
    public void put(String key, String value) {
        try {
            String path = createFilePath(this.directory, key);
            if (StringUtils2.isNotBlank(path)) {
                // Interning gives equal paths one shared lock object, so put, get and remove on
                // the same key run one at a time.
                synchronized (path.intern()) {
                    // The old length is taken before the overwrite and is 0 when no file exists
                    // yet.
                    long oldSize = new File(path).length();
                    if (writeToFile(value, path)) {
                        if (!addEntry(key, path)) {
                            // Example: a 100-byte file replaced by 150 bytes adds 50 to the total.
                            this.totalSize = (int) (((long) this.totalSize) + new File(path).length() - oldSize);
                        }
                        // Eviction runs under this key's lock but may delete other keys' files.
                        trimToSize();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("DiskLruCache", "Error in put: " + e.getMessage());
        } catch (IOException e) {
            LogUtils.e("DiskLruCache", "Error in put: " + e.getMessage());
        }
    }

    public void remove(String key) {
        // An unindexed key falls back to its computed path, so a file already on disk is still
        // deleted.
        String path = this.entryPaths.get(key);
        if (StringUtils2.isEmpty(path)) {
            path = createFilePath(this.directory, key);
        }
        if (StringUtils2.isNotBlank(path)) {
            synchronized (path.intern()) {
                File file = new File(path);
                // The length is read before the delete; dropEntry does nothing for a key not in
                // the index.
                dropEntry(key, file.length());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Throws FileNotFoundException when no file exists for the key or no path can be built;
     * returns null for an expired or unparseable value.
     */
    public String get(String key) throws FileNotFoundException, IOException {
        String path = this.entryPaths.get(key);
        if (StringUtils2.isEmpty(path)) {
            path = createFilePath(this.directory, key);
        }
        if (StringUtils2.isNotBlank(path)) {
            synchronized (path.intern()) {
                File file = new File(path);
                if (file.exists()) {
                    try {
                        long size = file.length();
                        String value = readFile(file);
                        // A readable value re-indexes the key and marks it most recently used. An
                        // expired or unparseable value comes back as null without an exception, and
                        // its deleted file leaves the index and the total size.
                        if (StringUtils2.isNotBlank(value)) {
                            addEntry(key, path);
                        } else if (!file.exists()) {
                            dropEntry(key, size);
                        }
                        return value;
                    } catch (FileNotFoundException e) {
                        LogUtils.e("DiskLruCache", "Error in get: " + e.getMessage());
                        // Rethrows a new FileNotFoundException without the original message, which
                        // is only logged.
                        throw new FileNotFoundException();
                    } catch (IOException e) {
                        LogUtils.e("DiskLruCache", "Error in get: " + e.getMessage());
                        throw e;
                    }
                }
            }
        }
        throw new FileNotFoundException();
    }

    /**
     * Returns null on any failure; copyStream closes the stream in every case.
     */
    public String readStream(InputStream is) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            copyStream(is, os);
            // Decoded as UTF-8 to match the encoding writeToFile uses.
            return new String(os.toByteArray(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.huawei.hms.update.provider;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.common.Preconditions;

import java.io.File;
import java.io.IOException;

class FileUriStrategy {
    private Context context;

    /**
     * Computed once under the object lock. If canonicalization fails it stays null and is retried
     * on the next call.
     */
    private String cachedRootPath;

    // Shared files live under the external cache dir, or the internal files dir if there is none
    private String getRootPath() {
        // The context check runs before taking the lock, so it is repeated on every call even
        // after the root is cached.
        Context checkedContext = Preconditions.checkNotNull(this.context, "mContext is null, call setContext first.");
        synchronized (this) {
            if (this.cachedRootPath == null) {
                if (checkedContext.getExternalCacheDir() != null) {
                    this.cachedRootPath = getCanonicalPathOrNull(checkedContext.getExternalCacheDir());
                } else {
                    this.cachedRootPath = getCanonicalPathOrNull(checkedContext.getFilesDir());
                }
            }
            return this.cachedRootPath;
        }
    }

    /**
     * An IOException becomes null, which every caller treats as "no path".
     */
    private static String getCanonicalPathOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException unused) {
            return null;
        }
    }

    private static File getCanonicalFileOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * With root "/data/cache" and path "/data/cache/a/b.apk", start is 11 + 1 = 12 and the result
     * is "ContentUriHelper/a/b.apk". Returns null when there is no root or the path does not begin
     * with the root string.
     */
    private String buildEncodedPath(String path) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        if (!path.startsWith(rootPath)) {
            return null;
        }
        int start;
        if (rootPath.endsWith("/")) {
            start = rootPath.length();
        } else {
            start = rootPath.length() + 1;
        }
        // Only the tag goes through Uri.encode; the relative part is appended as it is.
        return Uri.encode("ContentUriHelper") + '/' + path.substring(start);
    }

    // Maps an encoded URI path back to a file, rejecting paths that leave the root directory
    private String resolveFilePath(String encodedPath) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        // Starting at index 1 skips the leading slash, so "/ContentUriHelper/a/b.apk" splits into
        // "ContentUriHelper" and "a/b.apk".
        int slash = encodedPath.indexOf('/', 1);
        String expectedTag = "ContentUriHelper";
        if (slash < 0) {
            return null;
        }
        // Both halves are decoded after splitting, so an encoded slash inside the tag cannot shift
        // the split point.
        String tag = Uri.decode(encodedPath.substring(1, slash));
        String relativePath = Uri.decode(encodedPath.substring(slash + 1));
        if (!expectedTag.equals(tag)) {
            return null;
        }
        // Canonicalizing resolves "..": with root "/data/cache", relative "../x" becomes
        // "/data/x". That fails the prefix check below and yields null.
        String canonicalPath = getCanonicalPathOrNull(new File(rootPath, relativePath));
        if (canonicalPath == null) {
            return null;
        }
        // The trailing slash added to the root stops a sibling such as "/data/cacheX" from passing
        // as inside "/data/cache".
        if (!canonicalPath.equals(rootPath)
                && !canonicalPath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
            return null;
        }
        return canonicalPath;
    }

    public Uri getUriForFile(File file, String authority) {
        String canonicalPath = getCanonicalPathOrNull(file);
        if (canonicalPath == null) {
            return null;
        }
        String encodedPath = buildEncodedPath(canonicalPath);
        if (encodedPath == null) {
            return null;
        }
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(encodedPath).build();
    }

    File getFileForUri(Uri uri) {
        // A URI with no path maps to null.
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String filePath = resolveFilePath(encodedPath);
        if (filePath == null) {
            return null;
        }
        // The already canonical path is turned back into a File through the same
        // null-on-IOException helper.
        return getCanonicalFileOrNull(new File(filePath));
    }

    /**
     * Resolves the given name relative to the cached root and canonicalizes it; null when no root
     * could be determined.
     */
    public File getCacheFile(String name) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        return getCanonicalFileOrNull(new File(rootPath, name));
    }

    /**
     * Replaces the context but not a root already cached, so a later context does not change where
     * files resolve.
     */
    public void setContext(Context context) {
        Preconditions.assertNotNull(context, "context nust not be null.");
        this.context = context;
    }
}

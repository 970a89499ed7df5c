package com.huawei.hms.update.provider;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.common.Preconditions;

import java.io.File;
import java.io.IOException;

class FileUriStrategy {
    private Context context;

    private String cachedRootPath;

    // Shared files live under the external cache dir, or the internal files dir if there is none
    private String getRootPath() {
        // setContext must run before any path lookup.
        Context checkedContext = Preconditions.checkNotNull(this.context, "mContext is null, call setContext first.");
        // The root is computed once under the lock; a null result is not cached, so the next call
        // retries it.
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

    private String buildEncodedPath(String str) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        // Files outside the root get no URI.
        if (!str.startsWith(rootPath)) {
            return null;
        }
        int i;
        // Skips the separator after the root: root "/data/cache" and "/data/cache/a/b.apk" give
        // "ContentUriHelper/a/b.apk".
        if (rootPath.endsWith("/")) {
            i = rootPath.length();
        } else {
            i = rootPath.length() + 1;
        }
        return Uri.encode("ContentUriHelper") + '/' + str.substring(i);
    }

    // Maps an encoded URI path back to a file, rejecting paths that leave the root directory
    private String resolveFilePath(String str) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        // 47 is '/'. Starting at index 1 skips the leading slash, so "/ContentUriHelper/a/b.apk"
        // splits into "ContentUriHelper" and "a/b.apk".
        int indexOf = str.indexOf(47, 1);
        String str2 = "ContentUriHelper";
        if (indexOf < 0) {
            return null;
        }
        String decode = Uri.decode(str.substring(1, indexOf));
        String decode2 = Uri.decode(str.substring(indexOf + 1));
        if (!str2.equals(decode)) {
            return null;
        }
        // Canonicalizing resolves ".." segments before the prefix check, so a path that climbs out
        // of the root yields null.
        String canonicalPathOrNull = getCanonicalPathOrNull(new File(rootPath, decode2));
        if (canonicalPathOrNull == null) {
            return null;
        }
        if (!canonicalPathOrNull.equals(rootPath)
                && !canonicalPathOrNull.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
            return null;
        }
        return canonicalPathOrNull;
    }

    public Uri getUriForFile(File file, String str) {
        String canonicalPathOrNull = getCanonicalPathOrNull(file);
        if (canonicalPathOrNull == null) {
            return null;
        }
        String buildEncodedPath = buildEncodedPath(canonicalPathOrNull);
        if (buildEncodedPath == null) {
            return null;
        }
        return new Uri.Builder().scheme("content").authority(str).encodedPath(buildEncodedPath).build();
    }

    File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String resolveFilePath = resolveFilePath(encodedPath);
        if (resolveFilePath == null) {
            return null;
        }
        return getCanonicalFileOrNull(new File(resolveFilePath));
    }

    /**
     * Resolves a name relative to the root; null if there is no root or the path cannot be
     * canonicalized.
     */
    public File getCacheFile(String str) {
        String rootPath = getRootPath();
        if (rootPath == null) {
            return null;
        }
        return getCanonicalFileOrNull(new File(rootPath, str));
    }

    public void setContext(Context context2) {
        Preconditions.assertNotNull(context2, "context nust not be null.");
        this.context = context2;
    }
}

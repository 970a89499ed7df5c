/*
 * Declares conversions between files and URIs, plus a putFile call taking a string and a file.
 */
package com.huawei.updatesdk.fileprovider;

import android.net.Uri;

import java.io.File;

interface FileUriConverter {
    File toFile(Uri uri);

    void putFile(String str, File file);

    Uri toUri(File file);
}

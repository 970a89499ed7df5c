/*
 * Receives the bytes written so far and the total size, delivered by ProgressHandler on the main
 * thread.
 */
package com.meizu.cloud.pushsdk.request.callback;

public interface ProgressListener {
    void onProgress(long bytesWritten, long totalSize);
}

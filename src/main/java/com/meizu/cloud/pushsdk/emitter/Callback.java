/*
 * Declares hooks for send progress counts, an enabled flag and a batch size.
 */
package com.meizu.cloud.pushsdk.emitter;

public interface Callback {
    public void onProgress(int inProgress, int totalEvents);

    public void setEnabled(boolean enable);

    public void setBatchSize(int size);
}

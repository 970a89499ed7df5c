/*
 * Callbacks a download uses to report its start, its progress (passing the task) and its finish.
 */
package com.huawei.updatesdk.sdk.service.download;

public interface DownloadObserver
{
  public abstract void notifyProgress(DownloadTask task);
  
  public abstract void onFinish();
  
  public abstract void onStart();
}

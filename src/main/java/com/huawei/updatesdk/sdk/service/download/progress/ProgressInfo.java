/*
 * Mutable holder of download progress figures: bytes downloaded, elapsed time, and the byte count
 * and time of the last sample.
 */
package com.huawei.updatesdk.sdk.service.download.progress;

public class ProgressInfo
{
  private long initialBytes = 0L;
  private long downloadedBytes = 0L;
  private long elapsedTime = 0L;
  /**
   * lastBytes and lastTime hold the previous sample; every figure starts at zero, and each setter
   * stores its value as given.
   */
  private long lastBytes = 0L;
  private long lastTime = 0L;
  
  public long getDownloadedBytes()
  {
    return this.downloadedBytes;
  }
  
  public long getElapsedTime()
  {
    return this.elapsedTime;
  }
  
  public long getLastBytes()
  {
    return this.lastBytes;
  }
  
  public long getLastTime()
  {
    return this.lastTime;
  }
  
  public void setDownloadedBytes(long value)
  {
    this.downloadedBytes = value;
  }
  
  public void setElapsedTime(long value)
  {
    this.elapsedTime = value;
  }
  
  public void setLastBytes(long value)
  {
    this.lastBytes = value;
  }
  
  public void setLastTime(long value)
  {
    this.lastTime = value;
  }
}

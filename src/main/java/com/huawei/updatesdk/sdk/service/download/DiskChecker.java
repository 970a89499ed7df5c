/*
 * Base type for a storage check tied to a DownloadTask: a subclass implements getDiskInfo, and the
 * two callbacks are empty hooks a subclass may override to receive a DiskInfo result or an error
 * message. DiskInfo records whether space is enough, the internal space and the chosen path.
 */
package com.huawei.updatesdk.sdk.service.download;

import com.huawei.updatesdk.sdk.service.download.progress.DownloadTask;

public abstract class DiskChecker
{
  public static class DiskInfo
  {
    private boolean  enough;
    private long     internalSpace;
    /**
     * No setter or getter exists for this field, so it stays 0 and appears only in toString.
     */
    private long     externalSpace;
    private String   availablePath;

    public void setInternalSpace(long space)
    {
        this.internalSpace = space;
    }
    public void setAvailablePath(String path)
    {
        this.availablePath = path;
    }
    public void setEnough(boolean enough)
    {
        this.enough = enough;
    }

    public boolean isEnough()
    {
        return this.enough;
    }

    public String getAvailablePath()
    {
        return this.availablePath;
    }

    public long getInternalSpace()
    {
        return this.internalSpace;
    }

    @Override
    public String toString()
    {
        return "DiskInfo [isEnough=" + enough + ", internalStorageSpace="
            + internalSpace + ", externalStorageSpace=" + externalSpace
            + ", availableStoragePath=" + availablePath + "]";
    }
  }
  
  public void onCheckResult(DownloadTask task, DiskInfo result)
  {
    
  }
  
  public void onCheckError(DownloadTask task, String errorMsg)
  {
    
  }
  
  public abstract DiskInfo getDiskInfo(DownloadTask task);
}

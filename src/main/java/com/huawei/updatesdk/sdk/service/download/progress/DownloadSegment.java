/*
 * Holds one byte range of a split download, with its index, the count and the offset reached so
 * far; a shared static counter hands out ids.
 */
package com.huawei.updatesdk.sdk.service.download.progress;

import common.support.base.util.id.random.seed.IdGenerator;

public class DownloadSegment
{
  private static int idSeed = IdGenerator.nextId();
  private static final Object idLock = new Object();
  /**
   * Both count and index stay -1 when the no-argument constructor is used.
   */
  private int count = -1;
  private long currentOffset = 0L;
  private long endOffset = 0L;
  private int index = -1;
  private long startOffset = 0L;
  
  public DownloadSegment() {}
  
  public DownloadSegment(int index, int count, long startOffset, long endOffset)
  {
    this.index = index;
    this.count = count;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }
  
  /**
   * Increments the shared seed under idLock so that concurrent callers do not share an increment;
   * after the seed wraps past Integer.MAX_VALUE, it is replaced by a fresh IdGenerator value.
   */
  public static int nextId()
  {
    synchronized (idLock)
    {
      idSeed += 1;
      // reseed once the counter overflows
      if (idSeed == Integer.MIN_VALUE) {
        idSeed = IdGenerator.nextId();
      }
      return idSeed;
    }
  }
  
  /**
   * Stored as given, with no check against the start and end offsets.
   */
  public void setCurrentOffset(long offset)
  {
    this.currentOffset = offset;
  }
  
  public long getCurrentOffset()
  {
    return this.currentOffset;
  }
  
  public long getEndOffset()
  {
    return this.endOffset;
  }
  
  public long getStartOffset()
  {
    return this.startOffset;
  }
}

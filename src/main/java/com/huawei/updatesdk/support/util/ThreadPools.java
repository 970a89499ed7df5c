package com.huawei.updatesdk.support.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  Desc : shared thread pools
 *
 **/
public class ThreadPools {

    /**
     * Two core threads
     */
    public static final ThreadPoolExecutor fixedPool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Two core threads; the unbounded queue keeps it from growing to the maximum of three
     */
    public static final ThreadPoolExecutor burstPool = new ThreadPoolExecutor(2, 3, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Single thread created on demand, tasks run one after another
     */
    public static final ThreadPoolExecutor serialPool = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Single thread created on demand, ended after 60 seconds of idleness
     */
    public static final ThreadPoolExecutor idlePool = new ThreadPoolExecutor(
            0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

}

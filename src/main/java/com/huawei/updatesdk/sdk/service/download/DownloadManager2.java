/*
 * Singleton that keeps a list of DownloadTask objects and runs each one as a DownloadRunnable on a
 * one-thread executor, so submitted downloads run one after another. Status changes reach the UI
 * as Handler messages whose what is the task status (0 waiting, 6 paused, 3 cancelled) and whose
 * obj is the task. setHandler must run before addTask, pauseTask, pauseAll or cancelTask, because
 * they use handler without a null check. taskList is guarded by its own monitor, while pause and
 * cancel set a task's interrupt flag under that task's monitor and call notifyAll. The two-thread
 * pool is not used by the manager itself; it is only handed out through getExecutor.
 */
package com.huawei.updatesdk.sdk.service.download;

import android.os.Handler;

import common.framework.sdk.base.util.log.core.impl.Logger2;
import common.framework.sdk.base.util.text.StringUtil2;

import com.huawei.updatesdk.sdk.service.download.progress.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2
{
    /**
     * getInstance always reads and writes this field while holding instanceLock.
     */
    private static volatile DownloadManager2 instance = null;

    private ExecutorService                  singleThreadExecutor;

    private ExecutorService                  pooledExecutor;

    /**
     * Every method here touches this list only inside synchronized(taskList).
     */
    protected List<DownloadTask>             taskList          = new ArrayList<DownloadTask>();

    private boolean                          paused            = false;

    private Handler                          handler;

    protected DiskChecker                    diskChecker;

    private static final Object              instanceLock      = new Object();

    /**
     * The constructor is protected so subclasses can be created. The pool size in the log matches
     * singleThreadExecutor.
     */
    protected DownloadManager2()
    {
        Logger2.d("HiAppDownload", "create executor with thread pool number:1");

        singleThreadExecutor = Executors.newFixedThreadPool(1);
        pooledExecutor = Executors.newFixedThreadPool(2);
        paused = false;
    }

    public static DownloadManager2 getInstance()
    {
        synchronized(instanceLock)
        {
            if(instance == null)
            {
                instance = new DownloadManager2();
            }
            return instance;
        }
    }

    /**
     * The status is set to 0 and the UI is told before the task is queued. The Future is stored so
     * that pauseTask and cancelTask can cancel the queued or running runnable later.
     */
    private void submitTask(DownloadTask task)
    {
        // 0: 等待中
        task.setStatus(0);

        // 通知UI改变状态
        handler.sendMessage(handler.obtainMessage(task.getStatus(), task));

        final DownloadRunnable runnable = new DownloadRunnable(task, handler);
        if(null != diskChecker)
        {
            runnable.setDiskChecker(diskChecker);
        }

        task.setFuture(singleThreadExecutor.submit(runnable));

        Logger2.i("HiAppDownload", "DownloadManager submit new task:"
                                                + task.getPackageName());
        task.setStartTime(System.currentTimeMillis());
    }

    /**
     * This flag is only stored and read here; nothing in this class checks it.
     */
    public void setPaused(boolean pause)
    {
        this.paused = pause;
    }

    public int pauseAll(int reason)
    {
        Logger2.d("HiAppDownload", "pauseAll all download task, reason:" + reason
                                                + ",tasklist size:"
                                                + getTaskCount());
        int ret = 0;

        // The loop works on a snapshot, so pauseTask runs without holding the taskList lock. Only
        // tasks that were not already paused are counted: with 3 tasks, one of them at status 6,
        // the result is 2.
        List<DownloadTask> list = getTasks();

        for(DownloadTask task : list)
        {
            // 6: 已暂停
            if(task.getStatus() == 6)
            {
                continue;
            }

            pauseTask(task, reason);
            ret++;
        }
        return ret;
    }

    /**
     * Returns the first task whose package name matches, ignoring case, or null.
     */
    public DownloadTask findTask(String packageName)
    {
        synchronized(taskList)
        {
            for(DownloadTask task : taskList)
            {
                if(task.getPackageName().equalsIgnoreCase(packageName))
                {
                    return task;
                }
            }
        }
        return null;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * 暂停当前任务,任务状态置成6,并通知UI
     * 
     * @param task
     */
    public void pauseTask(DownloadTask task, int reason)
    {

        // A null task is ignored.
        if(null != task)
        {
            Logger2.i("HiAppDownload", "pauseTask, package:" + task.getPackageName()
                                                    + ",status:"
                                                    + task.getStatus()
                                                    + ", reason:"
                                                    + reason);

            //防止重复暂停 应用 导致的问题
            if(task.getStatus() == 6)
            {
                // A task that is already paused only gets the UI message sent again; it is not
                // flagged again.
                handler.sendMessage(handler.obtainMessage(task.getStatus(), task));
                return;
            }

            // A waiting task is cancelled and marked paused at once. A task in any other state
            // keeps its status here and is only flagged as interrupted below, with the given
            // reason.
            if(task.getStatus() == 0)
            {
                if(task.getFuture() != null)
                {
                    task.getFuture().cancel(true);
                }
                task.setStatus(6);
                handler.sendMessage(handler.obtainMessage(task.getStatus(), task));
                Logger2.i("HiAppDownload", "task interrupted by pause, package:"
                                                        + task.getPackageName());
            }

            // The flag is set under the task's monitor, and notifyAll wakes any thread waiting on
            // the task. cancel(true) also interrupts the worker thread if the runnable is running.
            synchronized(task)
            {
                task.setInterrupted(true, reason);
                if(task.getFuture() != null)
                {
                    task.getFuture().cancel(true);
                }
                task.notifyAll();
                Logger2.i("HiAppDownload", "task interrupted by pause, package:"
                                                        + task.getPackageName());

            }
        }
    }

    /**
     * 添加任务并提交执行,已在列表中(Id相同)的任务不会重复加入列表
     */
    public void addTask(DownloadTask task)
    {
        if(null != task)
        {
            Logger2.i("HiAppDownload", "downloadManager addTask : "
                                                    + (StringUtil2.isEmpty(task.getPackageName()) ? "null" : task.getPackageName()));
            // Every add sets enforceCancel to true, replacing whatever cancelTask set before.
            task.setEnforceCancel(true);

            // Tasks are matched by id. A task that is already listed is not added again, but the
            // steps below still clear its flags and submit a new runnable for it.
            if(!hasTask(task))
            {
                // 如果任务没有Id ,创建一个
                if(task.getId() == -1)
                {
                    task.setId(DownloadTask.generateId());
                }
                synchronized(taskList)
                {
                    taskList.add(task);
                }
            }

            // The flags are cleared before submitting, so the new runnable does not see an
            // interrupt left by an earlier pause or cancel.
            task.setInterrupted(false, 0);
            task.setFailed(false);

            submitTask(task);
        }
    }

    public void setDiskChecker(DiskChecker diskChecker)
    {
        this.diskChecker = diskChecker;
    }

    /**
     * 取消任务:等待中或已暂停的任务直接置为取消状态(3)并通知UI,随后中断该任务
     */
    public void cancelTask(String packageName, boolean enforceCancel)
    {
        // An unknown package name does nothing.
        DownloadTask task = findTask(packageName);

        if(null != task)
        {
            Logger2.i("HiAppDownload", "cancel task, package:" + task.getPackageName());

            task.setEnforceCancel(enforceCancel);

            // A task that is waiting or paused is marked cancelled (3), reset and reported here.
            // For any other state only the interrupt below, with reason 3, is set.
            if(task.getStatus() == 0
                    || task.getStatus() == 6)
            {
                if(task.getFuture() != null)
                {
                    task.getFuture().cancel(true);
                }
                task.setStatus(3);
                task.reset();
                handler.sendMessage(handler.obtainMessage(task.getStatus(), task));
                Logger2.i("HiAppDownload", "task interrupted by cancel, package:"
                                                        + task.getPackageName());
            }

            synchronized(task)
            {
                task.setInterrupted(true, 3);
                if(task.getFuture() != null)
                {
                    task.getFuture().cancel(true);
                }
                task.notifyAll();
                Logger2.i("HiAppDownload", "task interrupted by cancel, package:"
                                                        + task.getPackageName());
            }
        }
    }

    /**
     * Always cancels with enforceCancel set to true.
     */
    public void cancelTaskByPackage(String packageName)
    {
        cancelTask(packageName, true);
    }

    public boolean isPaused()
    {
        return paused;
    }

    /**
     * Compares ids only, not object identity or package name.
     */
    public boolean hasTask(DownloadTask task)
    {
        synchronized(taskList)
        {
            for(DownloadTask oldTask : taskList)
            {
                if(oldTask.getId() == task.getId())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeTask(DownloadTask task)
    {
        synchronized(taskList)
        {
            taskList.remove(task);
        }
    }

    public ExecutorService getExecutor()
    {
        return pooledExecutor;
    }

    /**
     * pause and clear all tasks.
     */
    public void clearTasks()
    {
        // Each task that is not paused is paused, with reason 0, before the list is dropped. After
        // this, findTask can no longer reach those tasks.
        pauseAll(0);

        synchronized(taskList)
        {
            taskList.clear();
        }
    }

    /**
     * resume a paused task.
     * 
     * @param task
     */
    public void resumeTask(DownloadTask task)
    {
        if(task == null)
        {
            return;
        }

        // Only a task at status 6 can be resumed.
        if(task.getStatus() != 6)
        {
            Logger2.w("HiAppDownload",
                                    "task status isn't DOWNLOAD_PAUSED(6), ignore task:"
                                            + task.getPackageName());
            return;
        }

        Logger2.i("HiAppDownload", "resumeTask, package:" + task.getPackageName());
        task.setInterrupted(false, 0);

        // addTask finds the task by id, so it is not listed twice, and requeues it at status 0.
        addTask(task);
    }

    /**
     * True when any listed task is not at status 6; an empty list gives false.
     */
    public boolean hasActiveTasks()
    {
        synchronized(taskList)
        {
            for(DownloadTask task : taskList)
            {
                if(task.getStatus() != 6)
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    public int getTaskCount()
    {
        synchronized(taskList)
        {
            return taskList.size();
        }
    }
    
    /**
     * Returns a copy, so callers can iterate without holding the lock; the task objects in it are
     * the same ones the manager holds.
     */
    public List<DownloadTask> getTasks()
    {
        synchronized(taskList)
        {
            return new ArrayList<DownloadTask>(taskList);
        }
    }
}

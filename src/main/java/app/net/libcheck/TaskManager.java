/*
 * A lazily created singleton holds three AgreementSettings slots: preferred, secondary and
 * default. getActiveTask returns the preferred one when it is set and otherwise the default, while
 * the secondary can only be reached through getSecondaryTask. releaseAll calls release on each
 * non-null slot and clears it, so the getters return null until tasks are set again.
 */
package app.net.libcheck;

public class TaskManager {
    private AgreementSettings defaultTask = null;
    private AgreementSettings secondaryTask = null;
    private AgreementSettings preferredTask = null;

    private volatile static TaskManager instance;

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the fallback changes here, so a preferred task that is already set keeps winning in
     * getActiveTask.
     */
    public void setDefaultTask(AgreementSettings task) {
        defaultTask = task;
    }
    public void setTasks(AgreementSettings preferred,
                         AgreementSettings secondary,
                         AgreementSettings fallback) {
        defaultTask = fallback;
        preferredTask = preferred;
        secondaryTask = secondary;
    }

    /** 获取当前应该使用的任务（优先首选任务，否则默认任务） */
    public AgreementSettings getActiveTask() {
        return preferredTask != null ? preferredTask : defaultTask;
    }

    public void releaseAll() {
        if (defaultTask != null) {
            defaultTask.release(   );
            defaultTask = null;
        }
        if (secondaryTask != null) {
            secondaryTask.release();
            secondaryTask = null;
        }
        if (preferredTask != null) {
            preferredTask.release();
            preferredTask = null;
        }

    }
    public AgreementSettings  getSecondaryTask() {
        return secondaryTask;
    }
}

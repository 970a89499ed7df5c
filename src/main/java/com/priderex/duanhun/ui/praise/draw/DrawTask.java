package com.priderex.duanhun.ui.praise.draw;

/**
 * The drawing work behind HiPraiseAnimationView: started when its surface is ready, stopped when
 * the surface goes, and emptied of queued tasks when the animation is cleared.
 */
public interface DrawTask {

    void clearTasks();

    void start();

    void stop();
}

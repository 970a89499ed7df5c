/*
 * Idle objects wait in a FIFO list, and every method locks on the pool itself.
 */
package com.priderex.xchat_android_core.magic;

import java.util.LinkedList;

/**
 * 简单的对象池: borrowObject 先取池里空闲的对象, 没有时用 createObject 新建;
 * 用完 returnObject 放回池里以便复用; shutdown 之后不再留存对象。
 */
public abstract class ObjectPool<T> {
    private final LinkedList<T> idle = new LinkedList<>();
    private boolean shutdown;

    protected abstract T createObject();

    public synchronized T borrowObject() {
        // After shutdown, every borrow creates a new object.
        T object = idle.pollFirst();
        return object != null ? object : createObject();
    }

    public synchronized void returnObject(T object) {
        // The contains check stops one object from being pooled twice, at the cost of a linear
        // scan.
        if (object != null && !shutdown && !idle.contains(object)) {
            idle.addLast(object);
        }
    }

    public synchronized void shutdown() {
        shutdown = true;
        idle.clear();
    }
}

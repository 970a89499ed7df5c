package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.View;

/**
 * Drag-to-clear of unread badges: a DropFake hands its drag here, the DropCover draws it, and
 * the listener learns, with the id set for the drag, whether the badge exploded.
 */
public class DropManager {

    private static final DropManager INSTANCE = new DropManager();

    private DropCover dropCover;
    private DropCover.IDropCompletedListener listener;
    private Object currentId;
    private View currentFake;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    private DropManager() {
    }

    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        this.dropCover = dropCover;
        this.listener = listener;
    }

    /**
     * What the next drag stands for (a RecentContact, or a tag string), handed to the listener.
     */
    public void setCurrentId(Object currentId) {
        this.currentId = currentId;
    }

    public void down(View fakeView, String text) {
        if (dropCover == null || !(fakeView instanceof DropFake)) {
            return;
        }
        currentFake = fakeView;
        dropCover.down((DropFake) fakeView, text);
        fakeView.setVisibility(View.INVISIBLE);
    }

    public void move(float x, float y) {
        if (dropCover != null) {
            dropCover.move(x, y);
        }
    }

    public void up() {
        if (dropCover == null || !dropCover.isDragging()) {
            return;
        }
        boolean explosive = dropCover.up();
        if (currentFake != null && !explosive) {
            currentFake.setVisibility(View.VISIBLE);
        }
        currentFake = null;
        Object id = currentId;
        currentId = null;
        if (listener != null) {
            listener.onCompleted(id, explosive);
        }
    }

    public void destroy() {
        dropCover = null;
        listener = null;
        currentId = null;
        currentFake = null;
    }
}

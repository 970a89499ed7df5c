package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the UIKit fragments: knows the container view it is placed in (see UI.switchContent)
 * and whether it has been destroyed.
 */
public abstract class TFragment extends Fragment {

    private int containerId;
    private boolean destroyed;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * True once onDestroy ran.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}

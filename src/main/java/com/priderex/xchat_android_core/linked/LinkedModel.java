/*
 * Keeps one process-wide LinkedInfo in a lazily created singleton. setLinkedInfo replaces it, and
 * getLinkedInfo returns it, which is null until the first set.
 */
package com.priderex.xchat_android_core.linked;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;

public class LinkedModel extends BaseModel implements ILinkedModel {

    /**
     * volatile, together with the double-checked lock in get(), ensures only one instance is built
     * and other threads see it fully constructed.
     */
    private static volatile ILinkedModel model;
    private LinkedInfo linkedInfo;

    private LinkedModel() {

    }

    public static ILinkedModel get() {
        if (model == null) {
            synchronized (LinkedModel.class) {
                if (model == null) {
                    model = new LinkedModel();
                }
            }
        }
        return model;
    }

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}

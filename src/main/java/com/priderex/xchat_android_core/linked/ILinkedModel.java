/*
 * Contract for a holder of the current LinkedInfo, read with getLinkedInfo and replaced with
 * setLinkedInfo.
 */
package com.priderex.xchat_android_core.linked;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;

public interface ILinkedModel extends IModel {

    LinkedInfo getLinkedInfo();

    void setLinkedInfo(LinkedInfo info);
}

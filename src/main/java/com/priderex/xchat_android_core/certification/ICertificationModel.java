/*
 * Declares a read and a write for one integer certification type, with no range required by the
 * contract.
 */
package com.priderex.xchat_android_core.certification;

import com.priderex.xchat_android_core.base.IModel;

public interface ICertificationModel extends IModel {

    /**
     * @return 当前的认证类型
     */
    int getCertificationType();

    /**
     * 设置当前的认证类型
     */
    void setCertificationType(int certificationGuideType);

}

/*
 * Holds one in-memory certification type for the whole process, reached through get(), which
 * returns a single instance built lazily by the nested holder class. The value is only stored and
 * read back, with no check against the CER_TYPE constants and no persistence.
 */
package com.priderex.xchat_android_core.certification;

import com.priderex.xchat_android_core.base.BaseModel;

public class CertificationModel extends BaseModel implements ICertificationModel {

    /**
     * 未认证并且未审核
     * 审核中
     * 审核失败
     * 审核通过
     * 审核异常
     */
    public static final int AUDIT_NOT = -1;
    public static final int AUDIT_IN_AUDIT = 0;
    public static final int AUDIT_FAIL = 1;
    public static final int AUDIT_PASS = 2;
    public static final int AUDIT_EXCEPTION = -2;

    /**
     * 认证类型（无）
     * 认证类型（强制）
     * 认证类型（引导）
     */
    public static final int CER_TYPE_NONE = 0;
    public static final int CER_TYPE_FORCE = 1;
    public static final int CER_TYPE_GUIDE = 2;

    /**
     * Starts at 0, which equals CER_TYPE_NONE, until setCertificationType is called.
     */
    private int certificationGuideType;

    public static CertificationModel get() {
        return CertificationModel.Helper.INSTANCE;
    }

    private CertificationModel() { }

    private static final class Helper {
        public static final CertificationModel INSTANCE = new CertificationModel();
    }

    @Override
    public int getCertificationType() {
        return this.certificationGuideType;
    }

    @Override
    public void setCertificationType(int certificationGuideType) {
        this.certificationGuideType = certificationGuideType;
    }
}

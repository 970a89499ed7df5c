/*
 * Serializable wrapper holding one list of family beans. The setter stores the given list by
 * reference and no copy is made.
 */
package com.priderex.xchat_android_core.family.bean.response.familyPlaza;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族列表 (family/list, family/family/search)。
 */
public class RespFamily implements Serializable {
    /**
     * Null until set, so callers must check before use.
     */
    private List<FamilyInfo> familys;

    public List<FamilyInfo> getFamilys() {
        return familys;
    }

    public void setFamilys(List<FamilyInfo> familys) {
        this.familys = familys;
    }
}

/*
 * Serializable container for one screen's two lists: families and banners. Each list is null until
 * set.
 */
package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.home.bean.BannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族广场 (family/square): 推荐家族与横幅。
 */
public class FamilyPlazaInfo implements Serializable {
    /**
     * Setter keeps the caller's list rather than a copy. Iterate only after a null check.
     */
    private List<FamilyInfo> familys;
    private List<BannerInfo> banners;

    public List<FamilyInfo> getFamilys() {
        return familys;
    }

    public void setFamilys(List<FamilyInfo> familys) {
        this.familys = familys;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }
}

/*
 * Groups nine lists of resource addresses for one noble level, one list per visual item; each
 * getter returns the stored list and each setter replaces it.
 */
package com.priderex.xchat_android_core.noble;

import java.io.Serializable;
import java.util.List;

/**
 * 一个贵族等级的资源配置 (初始化数据里的 resourceConfig, 以等级为键):
 * 各项是该等级可用的图片/特效地址, 随机取一个使用。
 */
public class NobleConfig implements Serializable {
    /**
     * Any list may be null or empty when the level has no such resource, and nothing here
     * substitutes a default, so a caller picking one entry at random must check the size first,
     * since Random.nextInt(0) throws IllegalArgumentException.
     */
    private List<String> badge;
    private List<String> banner;
    private List<String> bubble;
    private List<String> cardBg;
    private List<String> halo;
    private List<String> headWear;
    private List<String> openEffect;
    private List<String> zoneBg;
    /**
     * Lists are stored by reference, so changing a list after setting it also changes what this
     * config returns.
     */
    private List<String> recommend;

    public List<String> getBadge() {
        return badge;
    }

    public void setBadge(List<String> badge) {
        this.badge = badge;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getBubble() {
        return bubble;
    }

    public void setBubble(List<String> bubble) {
        this.bubble = bubble;
    }

    public List<String> getCardBg() {
        return cardBg;
    }

    public void setCardBg(List<String> cardBg) {
        this.cardBg = cardBg;
    }

    public List<String> getHalo() {
        return halo;
    }

    public void setHalo(List<String> halo) {
        this.halo = halo;
    }

    public List<String> getHeadWear() {
        return headWear;
    }

    public void setHeadWear(List<String> headWear) {
        this.headWear = headWear;
    }

    public List<String> getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(List<String> openEffect) {
        this.openEffect = openEffect;
    }

    public List<String> getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(List<String> zoneBg) {
        this.zoneBg = zoneBg;
    }

    public List<String> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<String> recommend) {
        this.recommend = recommend;
    }
}

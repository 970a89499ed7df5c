/*
 * Holds one headwear entry as returned inside the headwear ServiceResult responses, with plain
 * getters and setters over private fields and one public limit flag. Integer constants name values
 * for status and labelType. toMap copies three display fields into a string-keyed map.
 */
package com.priderex.xchat_android_core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * All fields are primitives or Strings, so Serializable covers the whole object without custom
 * handling.
 */
public class HeadWearInfo implements Serializable {

    /**
     * toMap writes its own literal strings that equal these values, so changing a constant here
     * does not change the map keys.
     */
    public static final String PIC = "pic";
    public static final String TIME_INTERVAL = "timeInterval";
    public static final String SVGA = "svgaUrl";

    /**
     * Only status 1 and 2 and label types 0 to 4 have names. Any other value the status or
     * labelType field holds has no constant here.
     */
    public static final int STATUS_IN_USED = 1;
    /**
     * 已过期状态
     */
    public static final int STATUS_OUT_OF_DATE = 2;
    /**
     * 普通标签
     */
    public static final int LABEL_TYPE_NORMAL = 0;
    /**
     * 最新标签
     */
    public static final int LABEL_TYPE_NEW = 1;
    /**
     * 折扣标签
     */
    public static final int LABEL_TYPE_DISCOUNT = 2;
    /**
     * 限时标签
     */
    public static final int LABEL_TYPE_LIMIT = 3;
    /**
     * 限定标签
     */
    public static final int LABEL_TYPE_EXCLUSIVE = 4;

    /**
     * The only public field, with no accessors, and it is left out of toString.
     */
    public boolean limit;

    /**
     * Declared as an int while buyHeadWear takes a long, so passing getHeadwearId() there widens
     * without loss.
     */
    private int headwearId;
    private String limitDesc;
    private String headwearName;
    private String pic;
    private String effect;
    private String svgaUrl;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int days;
    /**
     * The only number that toMap copies; the prices and day counts stay out of the map.
     */
    private int timeInterval;
    private long updateTime;
    private String name;
    private int comeFrom;
    private int seq;
    private int expireDays;
    private long createTime;
    private boolean used;
    private boolean enable;
    private String redirectLink;
    private int labelType;
    //状态，见 STATUS_* 常量
    private int status;

    public int getComeFrom() {
        return comeFrom;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDays() {
        return days;
    }

    public String getEffect() {
        return effect;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isUsed() {
        return used;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public Map<String, Object> toMap(Map<String, Object> map) {
        // A null map yields a new HashMap, which grows past its initial capacity of 1 as the three
        // entries go in. Otherwise the caller's map is filled in place and returned, so existing
        // entries under the same keys are overwritten.
        if (map == null) map = new HashMap<>(1);
        map.put("pic", effect);
        // timeInterval is autoboxed to Integer, so readers of the map must cast to Integer, not
        // Long.
        map.put("timeInterval", timeInterval);
        map.put("svgaUrl",svgaUrl);
        return map;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields: status, dates, flags and every price but renewPrice are
        // left out.
        return "HeadWearInfo{" +
                "headwearId=" + headwearId +
                ", name='" + name + '\'' +
                ", headwearName='" + headwearName + '\'' +
                ", pic='" + pic + '\'' +
                ", effect='" + effect + '\'' +
                ", renewPrice=" + renewPrice +
                ", timeInterval=" + timeInterval +
                ", svgaUrl = " + svgaUrl +
                '}';
    }
}

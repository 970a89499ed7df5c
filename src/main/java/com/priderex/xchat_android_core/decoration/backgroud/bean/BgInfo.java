/*
 * Carries one room-background decoration item as a Serializable data holder with public fields and
 * matching accessors, so the fields and the getters and setters read and write the same state.
 * Prices, days and flags are stored exactly as given, and nothing here checks or derives them.
 */
package com.priderex.xchat_android_core.decoration.backgroud.bean;

import java.io.Serializable;

/**
 * Every field is public, so callers may bypass the setters; no accessor adds validation or side
 * effects.
 */
public class BgInfo implements Serializable {
    public int id;
    public String pic;
    public String name;
    public String effect;
    public int days;
    public int price;
    public int originalPrice;
    public int costPrice;
    /**
     * enable is an int rather than a flag, and isEnable returns that raw int unchanged, so callers
     * compare it to a number themselves.
     */
    public int enable;
    public String icon;
    public String redirectLink;
    public int comeFrom;
    public int status;
    /**
     * isFree is written through setFree; with no matching getter here, reads go through the public
     * field.
     */
    public boolean isFree;
    public int labelType;
    public String limitDesc;
    public int limitType;
    /**
     * expireDays backs two accessor pairs: getRemainingDay/setRemainingDay and
     * getExpireDays/setExpireDays both read and write this one field, so setting either name
     * overwrites the other.
     */
    public int expireDays;
    public int renewPrice;
    public boolean used;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public int isEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    /**
     * Returns expireDays, the same value as getExpireDays; for example, after setExpireDays(7)
     * this also returns 7.
     */
    public int getRemainingDay() {
        return expireDays;
    }

    /**
     * Writes expireDays, so a later getExpireDays returns this value too.
     */
    public void setRemainingDay(int expireDate) {
        this.expireDays = expireDate;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}

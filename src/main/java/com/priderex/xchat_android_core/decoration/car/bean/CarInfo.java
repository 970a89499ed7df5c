/*
 * Holds one car decoration as returned by the server and passed between screens, with Gson names
 * mapping JSON keys onto fields. Status and label codes are plain ints compared against the
 * constants here, identity rests on the car id alone, and toMap copies the car name into an
 * outgoing parameter map.
 */
package com.priderex.xchat_android_core.decoration.car.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 车的信息 </p>
 */
public class CarInfo implements Serializable {


    public static final int STATUS_INVALID = 0;//失效
    public static final int STATUS_OFF_SHELF = 1;//下架
    public static final int STATUS_OUT_OF_DATE = 2;//过期
    public static final int STATUS_USER_CAN_USE = 3;//可使用

    //    0 普通  1 新品 2 折扣 3 限制 4专属
    public static final int TAG_TYPE_NORMAL = 0;
    public static final int TAG_TYPE_NEW = 1;
    public static final int TAG_TYPE_DISCOUNT = 2;
    public static final int TAG_TYPE_LIMIT = 3;
    public static final int TAG_TYPE_EXCLUSIVE = 4;

    public static final String CAR_NAME = "carName";

    /**
     * Starts as STATUS_INVALID, so an object whose status is never set reads as invalid.
     */
    public int status = STATUS_INVALID;

    public int getStatus() {
        return status;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public int getUsing() {
        return using;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public boolean isLimit() {
        return limit;
    }

    public int getLimitType() {
        return limitType;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * using is an int in the data; only the value 1 counts as in use, so 0 or any other number
     * gives false.
     */
    public boolean isUsing() {
        return using == 1;
    }

    public boolean isGive() {
        return isGive;
    }

    public void setGive(boolean give) {
        isGive = give;
    }

    /**
     * The JSON key id lands in carId, which equals and hashCode rely on.
     */
    @SerializedName("id")
    private int carId;
    private int using;
    private String name;
    private String pic;
    private String mp4Url;
    @SerializedName("effect")
    private String effect;
    /**
     * Filled from the JSON key expireDate, not remainingDay; -1 stays when the key is absent,
     * since Gson keeps field initializers for classes with a no-arg constructor.
     */
    @SerializedName("expireDate")
    private int remainingDay = -1;
    /**
     * -1 likewise marks days as not provided.
     */
    private int days = -1;
    private String redirectLink;

    private int nobleId;

    private long price;

    private long renewPrice;

    /**
     * limit, limitType and expireDays are public, so they can be set directly as well as through
     * their setters.
     */
    public boolean limit;
    public int limitType;
    public int expireDays;
    private String limitDesc;

    private int originalPrice;
    private int labelType;

    private boolean isGive;

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public int getDays() {
        return days;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public long getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getPrice() {
        return price;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String svgaUrl) {
        this.mp4Url = svgaUrl;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    /**
     * Two CarInfo objects are equal whenever their carId matches, whatever their price, status or
     * name; an instance of a subclass is never equal because getClass is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarInfo carInfo = (CarInfo) o;
        return carId == carInfo.carId;

    }

    @Override
    public int hashCode() {
        // Returns carId itself, consistent with equals, so cars with the same id share a bucket in
        // hash-based collections.
        return carId;
    }

    /**
     * Puts the name of the carInfo argument, not of this object, under the key carName; a
     * passed-in map is changed in place and returned, and a null map is replaced by a new HashMap.
     * For example, toMap(null, car) returns a one-entry map holding car's name.
     */
    public Map<String, Object> toMap(Map<String, Object> params, CarInfo carInfo) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put(CAR_NAME, carInfo.getName());

        return params;
    }
}

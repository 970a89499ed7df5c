/*
 * Holds one magic item as the server describes it, with Gson filling the annotated fields from
 * their JSON keys. Fields without an annotation (magicType, showExplodeAnim, impactValue) use
 * their own names as keys under Gson's default naming. Identity rests on magicId alone, because
 * equals and hashCode read only that field. As a result, a MagicInfo built from just an id can
 * find a fully filled one in a set or map.
 */
package com.priderex.xchat_android_core.magic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MagicInfo implements Serializable {
    /**
     * Values for magicType. Nothing in this class keeps magicType within them.
     */
    public static final int MONSTER_MAGIC = 1;
    public static final int ROOM_MAGIC = 0;

    /**
     * Values for position. POS_NONE is also the field's starting value.
     */
    public static final int POS_NONE = 0;
    public static final int POS_CENTER = 1;

    @SerializedName(value = "magicName")
    private String name;
    @SerializedName(value = "amount")
    private int amount;
    @SerializedName(value = "magicId")
    private int magicId;
    @SerializedName(value = "magicPrice")
    private float price;
    @SerializedName(value = "magicIcon")
    private String icon;
    /**
     * The initializer runs in the no-arg constructor, so a JSON object without playPosition leaves
     * this at POS_NONE (0).
     */
    @SerializedName(value = "playPosition")
    private int position = POS_NONE; // 特效播放的位置 1-居中播放
    @SerializedName(value = "magicSvgUrl")
    private String pathAnim; //轨迹特效
    @SerializedName(value = "effectSvgUrl")
    private String explodeAnim; //播放结束效果动画
    @SerializedName(value = "nobleId")
    private int nobleId;

    private int magicType;  // 0 房间礼物效果   1.打怪礼物

    /**
     * A byte flag rather than a boolean. It has no annotation, so its key is its field name.
     */
    private byte showExplodeAnim;

    private String impactValue;

    public MagicInfo() {}

    /**
     * Builds a lookup key. Every other field stays at its default, yet the object still equals any
     * MagicInfo with the same id.
     */
    public MagicInfo(int magicId){
        this.magicId=magicId;
    }

    public int getAmount() {
        return amount;
    }

    public String getExplodeAnim() {
        return explodeAnim;
    }

    public String getIcon() {
        return icon;
    }

    public String getImpactValue() {
        return impactValue;
    }

    public int getMagicId() {
        return magicId;
    }

    public int getMagicType() {
        return magicType;
    }

    public String getName() {
        return name;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getPathAnim() {
        return pathAnim;
    }

    public int getPosition() {
        return position;
    }

    public float getPrice() {
        return price;
    }

    public byte getShowExplodeAnim() {
        return showExplodeAnim;
    }

    /**
     * A missing nobleId stays 0, which gives false. For example, nobleId 3 gives true and -1 gives
     * false.
     */
    public boolean isNobleMagic() {
        return nobleId > 0;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImpactValue(String impactValue) {
        this.impactValue = impactValue;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public void setMagicType(int magicType) {
        this.magicType = magicType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setShowExplodeAnim(byte showExplodeAnim) {
        this.showExplodeAnim = showExplodeAnim;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which also compares only
        // magicId.
        return magicId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared, not instanceof, so an instance of a subclass never equals a plain
        // MagicInfo, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MagicInfo minfo = (MagicInfo) o;
        // Name, price, animations and every other field are ignored here, so two items that differ
        // only in those fields count as equal.
        if (magicId != minfo.magicId) {
            return false;
        }

        return true;
    }
}

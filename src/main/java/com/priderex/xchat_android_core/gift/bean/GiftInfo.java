/*
 * Serializable bean for one gift or prop. It holds display fields, price and type, effect flags
 * and urls, a backpack count, prop animation fields, sender and receiver ids, and nested panel
 * tips. Every field is private with accessors except consumeType and mp4Url, which are public and
 * can be set directly or through their setters. toString prints only the id, name, price, type and
 * count, so logs leave out urls, tips and prop fields. There is no equals, so two objects with the
 * same giftId are distinct.
 */
package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

/**
 * 礼物 (api/web/gift/list, 背包礼物 api/web/backpack/listUserBackpack)。
 * giftType: 2 普通, 3 贵族 (level 为所需贵族等级) ...; consumeType 4 为宝箱礼物;
 * count 是背包里的数量。道具 (魔法) 也用它表示: magicId, pathAnim, explodeAnim, position。
 */
public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String giftUrl;
    /**
     * goldPrice is an int, matching the int giftPrice and price arguments of the IGiftModel send
     * calls.
     */
    private int goldPrice;
    private int giftType;
    /**
     * seqNo is only stored; nothing in this class sorts by it.
     */
    private int seqNo;
    /**
     * hasEffect, hasLatest and hasTimeLimit are plain flags that default to false and change no
     * behaviour inside this class.
     */
    private boolean hasEffect;
    private boolean hasLatest;
    private boolean hasTimeLimit;
    private boolean nobleGift;
    /**
     * level, giftType and nobleGift are independent fields, and this class does not check that
     * they agree with each other.
     */
    private int level;
    private String vggUrl;
    /**
     * null until set. getTips returns the stored object itself, so edits through it change this
     * gift's tips.
     */
    private GiftTips tips;
    private boolean needShowExplodeEffect;
    private int count;
    /**
     * The prop fields stay 0 or null for an ordinary gift unless a setter or the server's data
     * fills them in.
     */
    private int magicId;
    private String pathAnim;
    private String explodeAnim;
    private int position;
    /**
     * uid and targetUid are longs, like the uids in the IGiftModel send calls, and both stay 0
     * until set.
     */
    private long uid;
    private long targetUid;
    private String avatar;
    /** 消耗类型: 4 为宝箱礼物 (不在礼物面板显示) */
    public int consumeType;
    /** mp4 特效地址, 有则优先于 vggUrl 播放 */
    public String mp4Url;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public boolean isHasLatest() {
        return hasLatest;
    }

    public void setHasLatest(boolean hasLatest) {
        this.hasLatest = hasLatest;
    }

    public boolean isHasTimeLimit() {
        return hasTimeLimit;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public boolean isNobleGift() {
        return nobleGift;
    }

    public void setNobleGift(boolean nobleGift) {
        this.nobleGift = nobleGift;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public GiftTips getTips() {
        return tips;
    }

    public void setTips(GiftTips tips) {
        this.tips = tips;
    }

    public boolean isNeedShowExplodeEffect() {
        return needShowExplodeEffect;
    }

    public void setNeedShowExplodeEffect(boolean needShowExplodeEffect) {
        this.needShowExplodeEffect = needShowExplodeEffect;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMagicId() {
        return magicId;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public String getPathAnim() {
        return pathAnim;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public String getExplodeAnim() {
        return explodeAnim;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Accessor for the public consumeType field; writing the field directly and calling
     * setConsumeType have the same effect.
     */
    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    /**
     * mp4Url and vggUrl are stored separately, and this class never chooses between them.
     */
    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    @Override
    public String toString() {
        // For example, gift 7 named Rose costing 10, of type 2, with none in stock prints
        // GiftInfo{giftId=7, giftName='Rose', goldPrice=10, giftType=2, count=0}.
        return "GiftInfo{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", goldPrice=" + goldPrice +
                ", giftType=" + giftType +
                ", count=" + count +
                '}';
    }

    /** 礼物面板上的说明: 标题, 内容, 以及"查看详情"打开的网页。 */
    public static class GiftTips implements Serializable {
        /**
         * GiftTips must stay Serializable because GiftInfo holds it in a field; without that,
         * serializing a GiftInfo with non-null tips would throw NotSerializableException. Its
         * fields are public, have no accessors and start as null.
         */
        public String title;
        public String content;
        public String skipUrl;
    }
}

/*
 * Holds one user's noble status: level, expiry, name and the resource names for badge, bubble,
 * headwear, open effect, banner, halo and backgrounds, plus the hide, good-number and recommend
 * counters. Gson fills the fields from the server's names or their alternates. toMap and the map
 * constructor convert a subset to and from a map keyed by NobleResourceType, where level travels
 * as a String. The two hide flags count as set for any positive value.
 */
package com.priderex.xchat_android_core.noble;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NobleInfo implements Serializable {

    /**
     * enterHide : 0
     * goodNum : 0
     * recomCount : 0
     * rankHide : 0
     * nobleName	string	贵族名称
     * nobleId    int        贵族id
     * expire    long        到期时间
     * cardbg    string    身份卡背景
     * zonebg	string	落地页 贵族特效
     * micHalo    string    麦上 贵族特效(麦光圈)
     * micDecorate 麦上 贵族特效(麦头饰)
     * openEffect 贵族开通 落地页 贵族特效
     * chatBubble 文字聊天气泡
     * banner 公屏入场通知
     * roomBackground 房间背景
     */

    @SerializedName(alternate = {"level", "id"}, value = "nobleId")
    private int level;

    /**
     * No annotation, so Gson reads the JSON key "expire".
     */
    private long expire;

    @SerializedName(alternate = "name", value = "nobleName")
    private String name;

    private String badge;

    @SerializedName(alternate = "bubble", value = "chatBubble")
    private String bubble;
    @SerializedName(alternate = "headwear", value = "micDecorate")
    private String headWear;
    /**
     * Matches KEY_OPEN_EFFECT, so the same name is used in JSON and in toMap.
     */
    @SerializedName("open_effect")
    private String openEffect;
    private String banner;

    @SerializedName("zonebg")
    private String zoneBg;
    @SerializedName("micHalo")
    private String halo;

    @SerializedName("enterHide")
    private int enterHide;
    @SerializedName("goodNum")
    private int goodNum;
    @SerializedName("recomCount")
    private int recomCount;
    @SerializedName("rankHide")
    private int rankHide;
    @SerializedName("roomBackground")
    private String roomBg;
    @SerializedName("cardbg")
    private String cardBg;

    public NobleInfo() {
    }

    public String getBadge() {
        return badge;
    }

    public String getBanner() {
        return banner;
    }

    public String getBubble() {
        return bubble;
    }

    public String getCardBg() {
        return cardBg;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public long getExpire() {
        return expire;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public String getHalo() {
        return halo;
    }

    public String getHeadWear() {
        return headWear;
    }

    /**
     * The count comes from NobleUtil for this level, not from any field.
     */
    public int getItemCounts() {
        return NobleUtil.getNobleRightItemCounts(level);
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOpenEffect() {
        return openEffect;
    }

    public int getRankHide() {
        return rankHide;
    }

    public int getRecomCount() {
        return recomCount;
    }

    public String getRoomBg() {
        return roomBg;
    }

    public String getZoneBg() {
        return zoneBg;
    }

    /**
     * Any positive value means hidden; 0 and negatives mean shown.
     */
    public boolean isNobleEnterHide() {
        return enterHide > 0;
    }

    public boolean isNobleRankHide() {
        return rankHide > 0;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    @SerializedName("")
    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    /**
     * Stores 1 or 0, so isNobleEnterHide returns what was passed in.
     */
    public void setEnterHide(boolean enterHide) {
        this.enterHide = enterHide ? 1 : 0;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setHalo(String halo) {
        this.halo = halo;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenEffect(String openEffect) {
        this.openEffect = openEffect;
    }

    public void setRankHide(int rankHide) {
        this.rankHide = rankHide;
    }

    public void setRankHide(boolean rankHide) {
        this.rankHide = rankHide ? 1 : 0;
    }

    public void setRecomCount(int recomCount) {
        this.recomCount = recomCount;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    public void setZoneBg(String zoneBg) {
        this.zoneBg = zoneBg;
    }

    /**
     * Writes into the given map or a new one. Level goes in as a String, so 5 becomes "5", and
     * enterHide as an Integer. An empty open effect or banner is replaced by NobleUtil's default
     * for the level. Name, expiry, card and zone backgrounds and the counters are not written.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) map = new HashMap<>(8);
        map.put(NobleResourceType.KEY_LEVEL, String.valueOf(level));
        map.put(NobleResourceType.KEY_BADGE, badge);
        map.put(NobleResourceType.KEY_BUBBLE, bubble);
        map.put(NobleResourceType.KEY_HEAD_WEAR, headWear);
        map.put(NobleResourceType.KEY_OPEN_EFFECT, TextUtils.isEmpty(openEffect) ? NobleUtil.getOpenEffectByLevel(level) : openEffect);
        map.put(NobleResourceType.KEY_BANNER, TextUtils.isEmpty(banner) ? NobleUtil.getBannerByLevel(level) : banner);
        map.put(NobleResourceType.KEY_HALO, halo);
        map.put(NobleResourceType.KEY_ENTER_HIDE, enterHide);
        return map;
    }

    /**
     * Reverses toMap for level and the six resource strings; enterHide and the other fields keep
     * their defaults. Level stays 0 if the key is missing or holds another type, and a non-numeric
     * String throws NumberFormatException. The map must not be null.
     */
    public NobleInfo(Map<String, Object> noble) {
        Object levelObj = noble.get(NobleResourceType.KEY_LEVEL);
        if (levelObj instanceof Integer) {
            level = (Integer) levelObj;
        } else if (levelObj instanceof String) {
            level = Integer.valueOf((String) levelObj);
        }
        badge = (String) noble.get(NobleResourceType.KEY_BADGE);
        bubble = (String) noble.get(NobleResourceType.KEY_BUBBLE);
        headWear = (String) noble.get(NobleResourceType.KEY_HEAD_WEAR);
        openEffect = (String) noble.get(NobleResourceType.KEY_OPEN_EFFECT);
        banner = (String) noble.get(NobleResourceType.KEY_BANNER);
        halo = (String) noble.get(NobleResourceType.KEY_HALO);
    }
}

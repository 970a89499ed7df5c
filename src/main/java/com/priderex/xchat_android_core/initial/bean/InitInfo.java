/*
 * Bundles one response's settings into a single Serializable bean: chat and box level thresholds,
 * exchange rates, timed limits, switches, a public room id and uid, and a web host name. Nested
 * objects cover face, noble resources, splash, tax and upgrade URLs, alongside lists of
 * MonsterInitInfo and NobleRight. Most fields are set and read through plain accessors. Two
 * switches start as true instead of null, certificationType is reachable under two accessor names,
 * and teenagerMode and updateUrl are handled differently from the rest.
 */
package com.priderex.xchat_android_core.initial.bean;

import com.priderex.xchat_android_core.initial.FaceComponent;
import com.priderex.xchat_android_core.initial.NobleResourceComponent;
import com.priderex.xchat_android_core.initial.SplashComponent;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.priderex.xchat_android_core.noble.NobleRight;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InitInfo implements Serializable {
    private int certificationType;
    private int chatRoomLevelNo;
    private int cwInRouteType;

    /**
     * Boxed Boolean initialised to true, so a fresh object reports true rather than null, but the
     * setter still accepts null.
     */
    private Boolean cwInSwitch=true;
    private String cwMiniAppid;
    private double exchangeGoldRate;
    private double exchangeRate;
    private FaceComponent faceJson;
    private List<MonsterInitInfo> monsters;//初始化下发的怪物信息
    /**
     * Gson maps the JSON key nobleZip onto this field.
     */
    @SerializedName(value = "nobleZip")
    private NobleResourceComponent nobleResource;
    /**
     * Primitive, so it defaults to false; its getter uses the is-prefix form isOpenBoxSwitch.
     */
    private boolean openBoxSwitch;//开宝箱开关

    private int openBoxSwitchLevelNo;//开宝箱等级开关

    private int openBoxSwitchSuperLevelNo;//超级宝箱设置

    private int privateChatLevelNo;//开启私聊等级开关

    private long privateLimitTime;//私聊限时领取时长

    private long publicChatRoomId;

    private int publicChatRoomLevelNo;//公屏聊天开关

    private String publicChatRoomUid;//公屏房间uid

    private long publicLimitTime;//公屏限时领取时长

    private List<NobleRight> rights;//所有的贵族权益列表
    private int speakingLimitType;

    private SplashComponent splashVo;//开屏

    private TaxInfo tax;//系统收税 给客户端提供一个系统税点
    /**
     * Declared without private, so classes in this package can read and write it directly as well
     * as through the accessors.
     */
    int teenagerMode;

    /**
     * Only a getter is defined for this field.
     */
    private UpgradeURL updateUrl;

    private String webHostName;
    /**
     * Same pattern as cwInSwitch: defaults to true, but the setter can still store null.
     */
    private Boolean zbfInSwitch=true;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing InitInfo and
     * outside code creates one as initInfo.new UpgradeURL(); its two fields are public and read
     * directly.
     */
    public class UpgradeURL implements Serializable {
        public String androidUrl;
        public String iOSUrl;

    }

    /**
     * Reads the same certificationType field as getCertificationType; the two names are aliases
     * for one value.
     */
    public int getCertificationGuideType() {
        return this.certificationType;
    }

    public int getCertificationType() {
        return this.certificationType;
    }

    public int getChatRoomLevelNo() {
        return this.chatRoomLevelNo;
    }

    public int getCwInRouteType() {
        return this.cwInRouteType;
    }

    /**
     * Returns a boxed value; writing if (getCwInSwitch()) throws NullPointerException after
     * setCwInSwitch(null).
     */
    public Boolean getCwInSwitch() {
        return this.cwInSwitch;
    }

    public String getCwMiniAppid() {
        return this.cwMiniAppid;
    }

    public double getExchangeGoldRate() {
        return this.exchangeGoldRate;
    }

    public double getExchangeRate() {
        return this.exchangeRate;
    }

    public FaceComponent getFaceJson() {
        return this.faceJson;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up here; it
     * is null until set.
     */
    public List<MonsterInitInfo> getMonsters() {
        return this.monsters;
    }

    public NobleResourceComponent getNobleResource() {
        return this.nobleResource;
    }

    public int getOpenBoxSwitchLevelNo() {
        return this.openBoxSwitchLevelNo;
    }

    public int getOpenBoxSwitchSuperLevelNo() {
        return this.openBoxSwitchSuperLevelNo;
    }

    public int getPrivateChatLevelNo() {
        return this.privateChatLevelNo;
    }

    public long getPrivateLimitTime() {
        return this.privateLimitTime;
    }

    public long getPublicChatRoomId() {
        return this.publicChatRoomId;
    }

    public int getPublicChatRoomLevelNo() {
        return this.publicChatRoomLevelNo;
    }

    public String getPublicChatRoomUid() {
        return this.publicChatRoomUid;
    }

    public long getPublicLimitTime() {
        return this.publicLimitTime;
    }

    /**
     * Returns the stored list reference itself, so caller changes are shared; null until set.
     */
    public List<NobleRight> getRights() {
        return this.rights;
    }

    public int getSpeakingLimitType() {
        return this.speakingLimitType;
    }

    public SplashComponent getSplashVo() {
        return this.splashVo;
    }

    public TaxInfo getTax() {
        return this.tax;
    }

    public int getTeenagerMode() {
        return this.teenagerMode;
    }

    public UpgradeURL getUpdateUrl() {
        return this.updateUrl;
    }

    public String getWebHostName() {
        return this.webHostName;
    }

    /**
     * Boxed like getCwInSwitch, so unboxing fails with NullPointerException after
     * setZbfInSwitch(null).
     */
    public Boolean getZbfInSwitch() {
        return this.zbfInSwitch;
    }

    public boolean isOpenBoxSwitch() {
        return this.openBoxSwitch;
    }

    /**
     * Writes the same field as setCertificationType, so whichever of the two is called last
     * decides the value.
     */
    public void setCertificationGuideType(int certificationType) {
        this.certificationType = certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    public void setChatRoomLevelNo(int chatRoomLevelNo) {
        this.chatRoomLevelNo = chatRoomLevelNo;
    }

    public void setCwInRouteType(int cwInRouteType) {
        this.cwInRouteType = cwInRouteType;
    }

    public void setCwInSwitch(Boolean cwInSwitch) {
        this.cwInSwitch = cwInSwitch;
    }

    public void setCwMiniAppid(String cwMiniAppid) {
        this.cwMiniAppid = cwMiniAppid;
    }

    public void setExchangeGoldRate(double exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFaceJson(FaceComponent faceJson) {
        this.faceJson = faceJson;
    }

    public void setMonsters(List<MonsterInitInfo> monsters) {
        this.monsters = monsters;
    }

    public void setNobleResource(NobleResourceComponent nobleResource) {
        this.nobleResource = nobleResource;
    }

    public void setOpenBoxSwitch(boolean openBoxSwitch) {
        this.openBoxSwitch = openBoxSwitch;
    }

    public void setOpenBoxSwitchLevelNo(int openBoxSwitchLevelNo) {
        this.openBoxSwitchLevelNo = openBoxSwitchLevelNo;
    }

    public void setOpenBoxSwitchSuperLevelNo(int openBoxSwitchSuperLevelNo) {
        this.openBoxSwitchSuperLevelNo = openBoxSwitchSuperLevelNo;
    }

    public void setPrivateChatLevelNo(int privateChatLevelNo) {
        this.privateChatLevelNo = privateChatLevelNo;
    }

    public void setPrivateLimitTime(long privateLimitTime) {
        this.privateLimitTime = privateLimitTime;
    }

    public void setPublicChatRoomId(long publicChatRoomId) {
        this.publicChatRoomId = publicChatRoomId;
    }

    public void setPublicChatRoomLevelNo(int publicChatRoomLevelNo) {
        this.publicChatRoomLevelNo = publicChatRoomLevelNo;
    }

    public void setPublicChatRoomUid(String publicChatRoomUid) {
        this.publicChatRoomUid = publicChatRoomUid;
    }

    public void setPublicLimitTime(long publicLimitTime) {
        this.publicLimitTime = publicLimitTime;
    }

    public void setRights(List<NobleRight> rights) {
        this.rights = rights;
    }

    public void setSpeakingLimitType(int speakingLimitType) {
        this.speakingLimitType = speakingLimitType;
    }

    public void setSplashVo(SplashComponent splashVo) {
        this.splashVo = splashVo;
    }

    public void setTax(TaxInfo tax) {
        this.tax = tax;
    }

    public void setTeenagerMode(int teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    public void setWebHostName(String webHostName) {
        this.webHostName = webHostName;
    }

    public void setZbfInSwitch(Boolean zbfInSwitch) {
        this.zbfInSwitch = zbfInSwitch;
    }
}

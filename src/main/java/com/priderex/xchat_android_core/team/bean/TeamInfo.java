/*
 * Holds one family group's details as a serializable bean with plain getters and setters for the
 * stored fields. Two reads are computed rather than returned as stored. getQuitTime turns the
 * stored millisecond quitTime into a minute-precision date string using DATE_FORMAT_STYLE.
 * isFamilyGroup tests type against 1. The quit time is written only as a long through setQuitTime
 * and read only as text.
 */
package com.priderex.xchat_android_core.team.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 家族信息
 */
public class TeamInfo implements Serializable {
    private String createTime;
    private String description;
    private int disabledCount;//被禁用的数量
    private long familyAccount;//家族搜索账号
    private String familyId;//家族Id
    private String icon;//图标地址
    private String id;
    private int managerCount;//管理员数量
    private int memberCount;//成员总数
    private String memberUid;//群成员uid
    private String name;//家族名称
    private String tid;//家族云IMid
    private double totalAmount;//家族总收入
    private int type;// 群类型，1 为家族群
    private String uid;//群主uid
    private String updateTime;
    private boolean isVerify;//是否需要验证
    private boolean isPromt;//是否提示
    private boolean applyQuit;//是否申请退出TEAM
    /**
     * Treated as milliseconds since the epoch, since getQuitTime passes it straight to new
     * Date(long). The default 0 therefore formats as the epoch instant, not as an empty string.
     */
    private long quitTime;//最近退出家族时间
    private int role;
    private boolean isExists;//是否存在家族

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getDisabledCount() {
        return disabledCount;
    }

    public long getFamilyAccount() {
        return familyAccount;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getManagerCount() {
        return managerCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getMemberUid() {
        return memberUid;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between
     * threads. Output uses the device's default time zone with a Chinese locale. Example: quitTime
     * 60000 gives "1970-01-01 00:01" on a UTC device and "1970-01-01 08:01" at UTC+8.
     */
    public String getQuitTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STYLE, Locale.CHINA);
        Date date = new Date(quitTime);
        return sdf.format(date);
    }

    public int getRole() {
        return role;
    }

    public String getTid() {
        return tid;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isApplyQuit() {
        return applyQuit;
    }

    /**
     * Reads the field declared near the end of the class, after the accessors.
     */
    public boolean isDisplayAccount() {
        return isDisplayAccount;
    }

    public boolean isExists() {
        return isExists;
    }

    /**
     * Only type 1 counts; the default 0 and any other value give false.
     */
    public boolean isFamilyGroup() {
        return type == 1;
    }

    public boolean isPromt() {
        return isPromt;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setApplyQuit(boolean applyQuit) {
        this.applyQuit = applyQuit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisabledCount(int disabledCount) {
        this.disabledCount = disabledCount;
    }

    /**
     * The parameter is named displayAccount, not isDisplayAccount, so the bare field name needs no
     * this. prefix.
     */
    public void setDisplayAccount(boolean displayAccount) {
        isDisplayAccount = displayAccount;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public void setFamilyAccount(long familyAccount) {
        this.familyAccount = familyAccount;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManagerCount(int managerCount) {
        this.managerCount = managerCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberUid(String memberUid) {
        this.memberUid = memberUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromt(boolean promt) {
        isPromt = promt;
    }

    public void setQuitTime(long quitTime) {
        this.quitTime = quitTime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    /**
     * Declared after the methods; field position in the class body does not limit which methods
     * can read it.
     */
    private boolean isDisplayAccount;//是否显示ERBAN号

    /**
     * Minutes are the finest unit shown, so two quit times within the same minute format
     * identically.
     */
    private static final String DATE_FORMAT_STYLE = "yyyy-MM-dd HH:mm";
}

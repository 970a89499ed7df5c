/*
 * Models one red packet, with result-code and claim-state constants. It converts the packet to and
 * from a Map<String, Object> keyed by the names used in convertToMap. convertMapToObject reads
 * thirteen keys into the matching setters, and convertToMap writes the same thirteen keys back.
 * Neither converter touches fee, claimedAmount, claimedNum, receiveNick, receiveUid or status, so
 * those keep their values only through their own setters.
 */
package com.priderex.xchat_android_core.luckymoney;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 红包详情
 */
public class LuckyMoneyInfo implements Serializable {


    public static final int LUCKY_MONEY_NOT_EXIST = 7016;
    // 此红包还有口令，无法领取
    public static final int LUCKY_MONEY_HAS_TOKEN = 7018;
    // 红包已经来晚了
    public static final int LUCKY_MONEY_HAS_GONE  = 7019;
    // 此红包已过期
    public static final int LUCKY_MONEY_HAS_EXPIRED = 7022;

    /**
     * 未开
     */
    public static final int STATE_NOT_OPEN  = 1;
    /**
     * 领了
     */
    public static final int STATE_DID_OPEN  = 2;
    /**
     * 失效
     */
    public static final int STATE_OUT_DATE  = 3;
    /**
     * 领完
     */
    public static final int STATE_OUT_BONUS = 4;


    private double amount;
    private int    claimStatus;//状态：1.未领取 2.已领取 3.失效（过期时回收后不存在） 4.抢光了
    private String avatar;
    private double claimedAmount;
    private int    claimedNum;
    private String coinName;
    private int    familyId;
    private double fee;
    private int    groupId;
    private int    id;
    private String message;
    private String nick;
    private int    num;
    private String receiveNick;
    private String receiveUid;
    private int    tId;
    private int    senderUid;
    private int status;//状态  1：未领取
    private int uid;

    /**
     * A null map returns an object left at its defaults, nulls and zeros. Otherwise every int key
     * must hold an Integer: a missing key unboxes null and throws NullPointerException, and a Long
     * or Double throws ClassCastException. String keys go through String.valueOf, so a missing
     * nick or avatar becomes the text "null" rather than null.
     */
    public static LuckyMoneyInfo convertMapToObject(Map<String, Object> map) {
        LuckyMoneyInfo luckyMoneyInfo = new LuckyMoneyInfo();
        if (map != null) {
            luckyMoneyInfo.setNick(String.valueOf(map.get("nick")));
            luckyMoneyInfo.setAvatar(String.valueOf(map.get("avatar")));
            // claimStatus is expected to be one of STATE_NOT_OPEN through STATE_OUT_BONUS, but no
            // range check is made, so any Integer is stored.
            luckyMoneyInfo.setClaimStatus((Integer) map.get("claimStatus"));
            luckyMoneyInfo.setId((Integer) map.get("id"));
            luckyMoneyInfo.setUid((Integer) map.get("uid"));
            luckyMoneyInfo.setSenderUid((Integer) map.get("senderUid"));
            luckyMoneyInfo.setFamilyId((Integer) map.get("familyId"));
            // amount is parsed from its text form, so any numeric type works: an Integer 5 becomes
            // "5" and then 5.0. A missing key gives "null", and parseDouble then throws
            // NumberFormatException.
            luckyMoneyInfo.setAmount(Double.parseDouble(String.valueOf(map.get("amount"))));
            luckyMoneyInfo.setNum((Integer) map.get("num"));
            luckyMoneyInfo.setCoinName(String.valueOf(map.get("coinName")));
            luckyMoneyInfo.setMessage(String.valueOf(map.get("message")));
            // The map key is teamId while the field is tId.
            luckyMoneyInfo.settId((Integer) map.get("teamId"));
            luckyMoneyInfo.setGroupId((Integer) map.get("groupId"));
        }
        return luckyMoneyInfo;

    }

    /**
     * The argument must be non-null. Ints are autoboxed to Integer and amount to Double, so the
     * Integer casts in convertMapToObject accept this map when it is read back.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo luckyMoneyInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("nick", luckyMoneyInfo.getNick());
        map.put("avatar", luckyMoneyInfo.getAvatar());
        map.put("claimStatus", luckyMoneyInfo.getClaimStatus());
        map.put("id", luckyMoneyInfo.getId());
        map.put("uid", luckyMoneyInfo.getSenderUid());
        map.put("senderUid", luckyMoneyInfo.getSenderUid());
        map.put("familyId", luckyMoneyInfo.getFamilyId());
        map.put("amount", luckyMoneyInfo.getAmount());
        map.put("num", luckyMoneyInfo.getNum());
        map.put("coinName", luckyMoneyInfo.getCoinName());
        map.put("message", luckyMoneyInfo.getMessage());
        map.put("teamId", luckyMoneyInfo.getTId());
        map.put("groupId", luckyMoneyInfo.getGroupId());
        return map;
    }

    public double getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getClaimStatus() {
        return claimStatus;
    }

    public double getClaimedAmount() {
        return claimedAmount;
    }

    public int getClaimedNum() {
        return claimedNum;
    }

    public String getCoinName() {
        return coinName;
    }

    public int getFamilyId() {
        return familyId;
    }

    public double getFee() {
        return fee;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getNick() {
        return nick;
    }

    public int getNum() {
        return num;
    }

    public String getReceiveNick() {
        return receiveNick;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public int getStatus() {
        return status;
    }

    public int getTId() {
        return tId;
    }

    public int getUid() {
        return uid;
    }

    public int gettId() {
        return tId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClaimStatus(int claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setClaimedAmount(double claimedAmount) {
        this.claimedAmount = claimedAmount;
    }

    public void setClaimedNum(int claimedNum) {
        this.claimedNum = claimedNum;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public void getTId(int tId) {
        this.tId = tId;
    }
}

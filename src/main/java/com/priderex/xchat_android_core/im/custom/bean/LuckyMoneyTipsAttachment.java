/*
 * Carries a LuckyMoneyInfo as a tips notice under fixed type codes 21 and 212. It packs the same
 * keys as LuckyMoneyAttachment plus receiveUid and receiveNick. parseData lets Gson rebuild the
 * LuckyMoneyInfo from the whole payload. uid is held in memory only.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.google.gson.Gson;

/**
 * <p> 红包tips自定义通知.
 */
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private LuckyMoneyInfo luckyMoneyInfo;

    private String uid;

    public LuckyMoneyTipsAttachment() {
        super(21, 212);
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // luckyMoneyInfo must be set beforehand, because each put reads from it.
        data.put("nick", luckyMoneyInfo.getNick());
        data.put("avatar", luckyMoneyInfo.getAvatar());
        data.put("claimStatus", luckyMoneyInfo.getClaimStatus());
        data.put("id", luckyMoneyInfo.getId());
        data.put("senderUid", luckyMoneyInfo.getSenderUid());
        // The receiver fields are what separate this payload from the plain lucky money one.
        data.put("receiveUid", luckyMoneyInfo.getReceiveUid());
        data.put("receiveNick", luckyMoneyInfo.getReceiveNick());
        data.put("familyId", luckyMoneyInfo.getFamilyId());
        data.put("amount", luckyMoneyInfo.getAmount());
        data.put("num", luckyMoneyInfo.getNum());
        data.put("coinName", luckyMoneyInfo.getCoinName());
        data.put("message", luckyMoneyInfo.getMessage());
        // The value of getTId travels as teamId. Gson in parseData fills LuckyMoneyInfo by field
        // name, so this key comes back only where that class maps the name teamId.
        data.put("teamId", luckyMoneyInfo.getTId());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}

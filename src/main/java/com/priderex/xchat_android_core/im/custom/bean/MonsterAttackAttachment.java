/*
 * Carries one monster-attack event as a custom chat attachment. packData copies the held
 * MonsterAttackInfo into a fastjson object one field at a time. parseData turns an incoming object
 * back into a MonsterAttackInfo by writing it out as text and handing that text to Gson. The info
 * must be set, through setMonsterAttackInfo or by parsing, before packData runs, because every key
 * is read from it.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.google.gson.Gson;

/**
 * Details:
 * <p/>
 * 发送到房间的消息 MonsterAttackReceiveInfo
 */

public class MonsterAttackAttachment extends CustomAttachment {
    /**
     * Held only through its getter and setter; packData writes the uid taken from the info, not
     * this one.
     */
    private String uid;
    private MonsterAttackInfo monsterAttackReceiveInfo;

    public MonsterAttackAttachment() {
        super(17, 174);
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", monsterAttackReceiveInfo.getUid());
        data.put("avatar", monsterAttackReceiveInfo.getAvatar());
        data.put("nick", monsterAttackReceiveInfo.getNick());
        data.put("monsterId", monsterAttackReceiveInfo.getMonsterId());
        data.put("monsterName", monsterAttackReceiveInfo.getMonsterName());
        data.put("monsterRemainBlood", monsterAttackReceiveInfo.getMonsterRemainBlood());
        data.put("monsterTotalBlood", monsterAttackReceiveInfo.getMonsterTotalBlood());
        data.put("monsterStatus", monsterAttackReceiveInfo.getMonsterStatus());
        data.put("beforeDisappearSeconds", monsterAttackReceiveInfo.getBeforeDisappearSeconds());
        data.put("magicId", monsterAttackReceiveInfo.getMagicId());
        data.put("magicIcon", monsterAttackReceiveInfo.getMagicIcon());
        data.put("impactValue", monsterAttackReceiveInfo.getImpactValue());
        data.put("remainMills", monsterAttackReceiveInfo.getRemainMills());
        data.put("playEffect", monsterAttackReceiveInfo.getPlayEffect());
        data.put("sequence", monsterAttackReceiveInfo.getSequence());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new Gson is built on each call. Keys are matched to MonsterAttackInfo's fields, so a
        // key with no matching field is dropped, and a missing key leaves that field at its
        // default.
        Gson gson = new Gson();
        String jsonStr = data.toJSONString();
        monsterAttackReceiveInfo = gson.fromJson(jsonStr, MonsterAttackInfo.class);
    }

    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * Carries a monster's status, held as a MonsterProtocol.DataBean, inside a custom attachment.
 * packData copies each bean property into a fastjson object by hand, and parseData rebuilds the
 * bean with Gson from the object's text. The second type value comes from the caller, so one class
 * serves every message kind that shares this payload. toString reports both type values.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.google.gson.Gson;

/**
 * Details:
 * <p/>
 * 怪物的状态
 */

public class MonsterStatusAttachment extends CustomAttachment {
    /**
     * Null until setDataBean or parseData assigns it.
     */
    private MonsterProtocol.DataBean dataBean;

    public MonsterStatusAttachment(int second) {
        super(17, second);
    }

    public MonsterProtocol.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    protected JSONObject packData() {
        // Writes 23 keys. A bean must have been set first, because every key reads from it.
        JSONObject data = new JSONObject();
        data.put("appearDuration", dataBean.getAppearDuration());
        data.put("appearRoomUid", dataBean.getAppearRoomUid());
        data.put("appearSvg", dataBean.getAppearSvg());
        data.put("appearTime", dataBean.getAppearTime());
        data.put("attackSvg", dataBean.getAttackSvg());
        data.put("beforeAppearSeconds", dataBean.getBeforeAppearSeconds());
        data.put("beforeDisappearSeconds", dataBean.getBeforeDisappearSeconds());
        data.put("defeatSvg", dataBean.getDefeatSvg());
        data.put("disappearTime", dataBean.getDisappearTime());
        data.put("escapeSvg", dataBean.getEscapeSvg());
        data.put("hallNotifyBg", dataBean.getHallNotifyBg());
        data.put("hallNotifyClockImg", dataBean.getHallNotifyClockImg());
        data.put("monsterId", dataBean.getMonsterId());
        data.put("monsterImg", dataBean.getMonsterImg());
        data.put("monsterName", dataBean.getMonsterName());
        data.put("monsterStatus", dataBean.getMonsterStatus());
        data.put("normalSvg", dataBean.getNormalSvg());
        data.put("notifyMessage", dataBean.getNotifyMessage());
        data.put("remainBlood", dataBean.getRemainBlood());
        data.put("roomNotifyBg", dataBean.getRoomNotifyBg());
        data.put("roomNotifyClockImg", dataBean.getRoomNotifyClockImg());
        data.put("serverTime", dataBean.getServerTime());
        data.put("totalBlood", dataBean.getTotalBlood());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Rebuilds the bean from the object's JSON text. Gson matches keys to the bean's fields,
        // so a key maps back only where a bean field carries the same name.
        Gson gson = new Gson();
        String jsonStr = data.toJSONString();
        dataBean = gson.fromJson(jsonStr, MonsterProtocol.DataBean.class);
    }

    public void setDataBean(MonsterProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public String toString() {
        return "MonsterStatusAttachment{" +
                "dataBean=" + dataBean +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}

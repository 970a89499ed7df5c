/*
 * Bundles a batch of lucky-gift receipts and an optional charm-value result into one custom
 * attachment. packData writes each MultiLuckyGiftReceiveInfo as its own object under luckyGiftList
 * and places the CharmValueResult under giftValues. parseData reads the list back with Gson using
 * a TypeToken, and rebuilds the charm result only when giftValues is present. The uid field is
 * never written to or read from JSON; it is only set and read locally.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MultiLuckyGiftAttachment extends CustomAttachment {
    private List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos;
    private CharmValueResult charmValueResult;
    private String uid;

    /**
     * Both type values come from the caller, so one class can stand for several lucky-gift message
     * kinds.
     */
    public MultiLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public List<MultiLuckyGiftReceiveInfo> getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each receipt becomes one array element with nine keys, in list order. The list must be
        // set first, and an empty list yields an empty array.
        for (MultiLuckyGiftReceiveInfo multiLuckyGiftReceiveInfo : multiLuckyGiftReceiveInfos) {
            JSONObject json = new JSONObject();
            json.put("uid", multiLuckyGiftReceiveInfo.getUid());
            json.put("giftId", multiLuckyGiftReceiveInfo.getGiftId());
            json.put("avatar", multiLuckyGiftReceiveInfo.getAvatar());
            json.put("nick", multiLuckyGiftReceiveInfo.getNick());
            json.put("giftNum", multiLuckyGiftReceiveInfo.getGiftNum());
            json.put("gift", multiLuckyGiftReceiveInfo.getGiftInfo());
            json.put("targetAvatar", multiLuckyGiftReceiveInfo.getTargetAvatar());
            json.put("targetNick", multiLuckyGiftReceiveInfo.getTargetNick());
            json.put("targetUid", multiLuckyGiftReceiveInfo.getTargetUid());
            jsonArray.add(json);
        }
        data.put("luckyGiftList", jsonArray);
        // The charm result is stored as the object itself, and fastjson serialises it when the
        // data is written out.
        data.put("giftValues", charmValueResult);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        //取出对应list
        final String dataString = data.getJSONArray("luckyGiftList").toString();
        // The anonymous TypeToken subclass keeps the element type available at runtime, so Gson
        // builds MultiLuckyGiftReceiveInfo objects rather than generic maps.
        multiLuckyGiftReceiveInfos = new Gson().fromJson(dataString, new
                TypeToken<List<MultiLuckyGiftReceiveInfo>>() {
                }.getType());
        // giftValues is optional. When it is absent, charmValueResult keeps whatever value it
        // already had.
        final JSON giftValuesJson = data.getJSONObject("giftValues");
        if (giftValuesJson != null) {
            final String giftValuesString = giftValuesJson.toJSONString();
            charmValueResult = new Gson().fromJson(giftValuesString, CharmValueResult.class);
        }
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }

    public void setMultiLuckyGiftReceiveInfos(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        this.multiLuckyGiftReceiveInfos = multiLuckyGiftReceiveInfos;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "MultiLuckyGiftAttachment{" +
                "multiLuckyGiftReceiveInfos=" + multiLuckyGiftReceiveInfos +
                ", uid='" + uid + '\'' +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}

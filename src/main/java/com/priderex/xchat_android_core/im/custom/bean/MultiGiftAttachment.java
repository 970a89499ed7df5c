/*
 * Carries a gift event for several recipients and an optional charm value update in one custom
 * message attachment. packData serializes the receive info with Gson into the data object and
 * nests the charm result under giftValues. parseData reverses this: it reads the receive info from
 * the whole data object and the charm result from giftValues when that key is present.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.google.gson.Gson;

/**
 * <p> 全麦礼物自定义通知 (12/121 全麦送礼, 26/266 宝箱暴击全麦礼物).
 */
public class MultiGiftAttachment extends CustomAttachment {
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    /**
     * 魅力值变化, 随消息一起发出 (giftValues)。
     */
    private CharmValueResult charmValueResult;
    /**
     * Only held on the local object: neither packData nor parseData reads or writes it.
     */
    private String uid;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The receive info goes out with its own field names (uid, nick, avatar, giftId, giftNum, gift,
     * targetUsers, giftValueVos, currentTime), the charm values under giftValues.
     */
    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        // Starts from an empty object when there is no receive info, so giftValues can still be
        // added.
        JSONObject data = multiGiftReceiveInfo == null ? new JSONObject()
                : JSON.parseObject(gson.toJson(multiGiftReceiveInfo));
        if (charmValueResult != null) {
            // Put after the receive info is copied in, so a giftValues key from that
            // serialization, if any, is overwritten.
            data.put("giftValues", JSON.parseObject(gson.toJson(charmValueResult)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // Reads from the whole data object, giftValues included; Gson skips keys the class has no
        // field for.
        multiGiftReceiveInfo = gson.fromJson(data.toJSONString(), MultiGiftReceiveInfo.class);
        JSONObject giftValues = data.getJSONObject("giftValues");
        if (giftValues != null) {
            // When giftValues is absent, charmValueResult is left as it was, so a reused
            // attachment keeps an earlier charm result.
            charmValueResult = gson.fromJson(giftValues.toJSONString(), CharmValueResult.class);
        }
    }

    @Override
    public String toString() {
        return "MultiGiftAttachment{" +
                "multiGiftReceiveInfo=" + multiGiftReceiveInfo +
                ", uid='" + uid + '\'' +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}

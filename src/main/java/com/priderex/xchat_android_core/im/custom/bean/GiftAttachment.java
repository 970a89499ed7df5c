/*
 * Carries a gift-sending event as a custom instant-message attachment, converting between a
 * GiftReceiveInfo and a flat JSON payload. packData reads the held GiftReceiveInfo and writes
 * these parts: the sender, the gift, an optional value list, the first target's identity and an
 * array with one entry per target. parseData builds a fresh GiftReceiveInfo from such a payload.
 * It reads scalar keys with fastjson and uses Gson for the nested lists and the gift object. The
 * charm result and uid fields are held in memory only and are neither packed nor parsed.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.List;

/**
 * <p> 礼物自定义通知.
 */
public class GiftAttachment extends CustomAttachment {
    private CharmValueResult mCharmValueResult;
    /**
     * Must be set through setGiftReceiveInfo before packData runs, because every put reads from
     * it; parseData replaces it with a new instance.
     */
    private GiftReceiveInfo giftReceiveInfo;
    private String uid;

    /**
     * Both type codes go straight to CustomAttachment, so the caller chooses which notification
     * kind this instance is.
     */
    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public CharmValueResult getCharmValueResult() {
        return mCharmValueResult;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", giftReceiveInfo.getUid());
        data.put("giftId", giftReceiveInfo.getGiftId());
        data.put("avatar", giftReceiveInfo.getAvatar());
        data.put("nick", giftReceiveInfo.getNick());
        data.put("giftNum", giftReceiveInfo.getGiftNum());
        data.put("gift", giftReceiveInfo.getGift());
        data.put("isSelectAll", giftReceiveInfo.isSelectAll());
        // The value list is written only when it is non-null, so the key is absent from the
        // payload rather than null.
        if (giftReceiveInfo.getGiftValueVos() != null) {
            data.put("giftValueVos", giftReceiveInfo.getGiftValueVos());
        }
        // The first target is copied into flat targetUid, targetNick and targetAvatar keys, so a
        // reader that handles one recipient needs no array. With no targets, neither these keys
        // nor targetUsers are written.
        if (!EmptyUtils.isEmpty(giftReceiveInfo.getTargetUsers())) {
            data.put("targetUid", giftReceiveInfo.getTargetUsers().get(0).getUid());
            data.put("targetNick", giftReceiveInfo.getTargetUsers().get(0).getNick());
            data.put("targetAvatar", giftReceiveInfo.getTargetUsers().get(0).getAvatar());
            JSONArray array = new JSONArray();
            for (int i = 0; i < giftReceiveInfo.getTargetUsers().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                GiftReceiveInfo.TargetUsers targetUsers = giftReceiveInfo.getTargetUsers().get(i);
                // Starts as the target's own receiveGiftId. If the target has receiveGifts, the
                // inner loop overwrites it and the key is written again, so the entry ends with
                // the last gift's id. Example: receiveGifts with ids 5 then 9 leave receiveGiftId
                // at 9.
                int receiveGiftId = targetUsers.getReceiveGiftId();
                jsonObject.put("uid", targetUsers.getUid());
                jsonObject.put("avatar", targetUsers.getAvatar());
                jsonObject.put("nick", targetUsers.getNick());
                jsonObject.put("receiveGiftId", receiveGiftId);
                List<GiftReceiveInfo.ReceiveGift> receiveGifts = targetUsers.getReceiveGifts();
                if (!EmptyUtils.isEmpty(receiveGifts)) {
                    JSONArray receiveGiftsArray = new JSONArray();
                    for (int j = 0; j < receiveGifts.size(); j++) {
                        GiftReceiveInfo.ReceiveGift receiveGift = receiveGifts.get(j);
                        receiveGiftId = receiveGift.getReceiveGiftId();
                        JSONObject receiveGiftObject = new JSONObject();
                        receiveGiftObject.put("receiveGiftId", receiveGift.getReceiveGiftId());
                        receiveGiftObject.put("receiveGiftName", receiveGift.getReceiveGiftName());
                        receiveGiftObject.put("receiveGiftCount", receiveGift.getReceiveGiftCount());
                        receiveGiftsArray.add(receiveGiftObject);
                    }
                    jsonObject.put("receiveGifts", receiveGiftsArray);
                    jsonObject.put("receiveGiftId", receiveGiftId);
                    // Set to true as soon as any one target has a non-empty receiveGifts list;
                    // otherwise the key is not written at all.
                    data.put("manyGifts", true);
                }
                array.add(jsonObject);
            }
            data.put("targetUsers", array);
        }
        data.put("currentTime", giftReceiveInfo.getCurrentTime());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        AbsNimLog.d("parseData", data.toJSONString());
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(data.getLong("uid"));
        giftReceiveInfo.setGiftId(data.getInteger("giftId"));
        giftReceiveInfo.setAvatar(data.getString("avatar"));
        giftReceiveInfo.setNick(data.getString("nick"));
        // Without the key, selectAll keeps whatever default a new GiftReceiveInfo has.
        if (data.containsKey("isSelectAll")) {
            giftReceiveInfo.setSelectAll(data.getBoolean("isSelectAll"));
        }
        // getIntValue yields 0 when giftNum is missing, so the count defaults to 0 instead of
        // failing.
        giftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        if (data.containsKey("targetUsers")) {
            JSONArray jsonArray = data.getJSONArray("targetUsers");
            // The array is turned back into a string so Gson can rebuild a typed list; a null
            // array skips this step and leaves targetUsers unset.
            String result = jsonArray != null ? jsonArray.toJSONString() : null;
            if (!TextUtils.isEmpty(result)) {
                // The anonymous TypeToken keeps the generic element type, so Gson produces
                // TargetUsers objects rather than maps.
                List<GiftReceiveInfo.TargetUsers> list = new Gson().fromJson(result, new TypeToken<List<GiftReceiveInfo.TargetUsers>>() {}.getType());
                giftReceiveInfo.setTargetUsers(list);
            }
        }
        // "gift" takes precedence, "giftInfo" is the fallback key
        JSONObject giftObj = null;
        if (data.containsKey("gift")) {
            giftObj = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            giftObj = data.getJSONObject("giftInfo");
        }
        // packData writes the gift under gift, so a payload it produced comes back through the
        // first branch; giftInfo is read only when gift is absent.
        if (giftObj != null) {
            GiftInfo giftInfo = new Gson().fromJson(giftObj.toJSONString(), GiftInfo.class);
            giftReceiveInfo.setGift(giftInfo);
        }
        if (data.containsKey("giftValueVos")) {
            JSONArray jsonArray = data.getJSONArray("giftValueVos");
            String result = null;
            if (jsonArray != null) {
                result = jsonArray.toJSONString();
            }
            if (!TextUtils.isEmpty(result)) {
                // Same string round trip as targetUsers, giving a typed GiftValueVos list.
                List<GiftReceiveInfo.GiftValueVos> list = new Gson().fromJson(result, new TypeToken<List<GiftReceiveInfo.GiftValueVos>>() {}.getType());
                giftReceiveInfo.setGiftValueVos(list);
            }
        }
        // packData always writes currentTime, so a payload it produced always carries this key.
        giftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }

    public void setCharmValueResult(CharmValueResult mCharmValueResult) {
        this.mCharmValueResult = mCharmValueResult;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

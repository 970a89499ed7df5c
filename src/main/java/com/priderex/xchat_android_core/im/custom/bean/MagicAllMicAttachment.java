/*
 * Carries a magic-item event aimed at several targets as a custom attachment with fixed type codes
 * 16 and 162. packData writes the sender, the list of target uids, the item id, the count and the
 * effect flag. It then looks the item up in the MagicModel singleton to add its animation urls and
 * play position. parseData rebuilds a MultiMagicReceivedInfo with fastjson from the whole payload.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

/**
 * <p> 全麦道具自定义通知.
 */
public class MagicAllMicAttachment extends CustomAttachment {
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;
    private String uid;

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // mMultiMagicReceivedInfo must be set before packing, because each put reads from it.
        jsonObject.put("uid", mMultiMagicReceivedInfo.getUid());
        jsonObject.put("avatar", mMultiMagicReceivedInfo.getAvatar());
        jsonObject.put("nick", mMultiMagicReceivedInfo.getNick());
        jsonObject.put("targetUids", mMultiMagicReceivedInfo.getTargetUids());
        // Renamed keys: magicId goes out as giftMagicId, number as giftMagicNum and the explode
        // flag as playEffect. fastjson in parseData binds them back only through names or
        // annotations that MultiMagicReceivedInfo declares.
        jsonObject.put("giftMagicId", mMultiMagicReceivedInfo.getMagicId());
        jsonObject.put("giftMagicNum", mMultiMagicReceivedInfo.getNumber());
        jsonObject.put("playEffect", mMultiMagicReceivedInfo.isNeedShowExplode());
        // When MagicModel has no entry for this id, magicSvgUrl, effectSvgUrl and playPosition are
        // left out of the payload rather than written as null.
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(mMultiMagicReceivedInfo.getMagicId());
        if (magicInfo != null) {
            jsonObject.put("magicSvgUrl", magicInfo.getPathAnim());
            jsonObject.put("effectSvgUrl", magicInfo.getExplodeAnim());
            jsonObject.put("playPosition", magicInfo.getPosition());
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        mMultiMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MultiMagicReceivedInfo.class);
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        mMultiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

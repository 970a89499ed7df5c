/*
 * Carries a magic-item event aimed at one target as a custom attachment with fixed type codes 16
 * and 161. packData writes the sender and target identities, the item id, the count and the effect
 * flag. It then looks the item up in the MagicModel singleton to add its animation urls and play
 * position. parseData rebuilds a MagicReceivedInfo with fastjson from the whole payload.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;

/**
 * <p> 道具自定义通知.
 */
public class MagicAttachment extends CustomAttachment {
    private MagicReceivedInfo mMagicReceivedInfo;
    private String uid;

    public MagicAttachment() {
        super(16, 161);
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // mMagicReceivedInfo must be set before packing, because each put reads from it.
        jsonObject.put("uid", mMagicReceivedInfo.getUid());
        jsonObject.put("avatar", mMagicReceivedInfo.getAvatar());
        jsonObject.put("nick", mMagicReceivedInfo.getNick());
        jsonObject.put("targetUid", mMagicReceivedInfo.getTargetUid());
        jsonObject.put("targetAvatar", mMagicReceivedInfo.getTargetAvatar());
        jsonObject.put("targetNick", mMagicReceivedInfo.getTargetNick());
        // Renamed keys: magicId goes out as giftMagicId, number as giftMagicNum and the explode
        // flag as playEffect. fastjson in parseData binds them back only through names or
        // annotations that MagicReceivedInfo declares.
        jsonObject.put("giftMagicId", mMagicReceivedInfo.getMagicId());
        jsonObject.put("giftMagicNum", mMagicReceivedInfo.getNumber());
        jsonObject.put("playEffect", mMagicReceivedInfo.isNeedShowExplodeEffect());
        // When MagicModel has no entry for this id, magicSvgUrl, effectSvgUrl and playPosition are
        // left out of the payload rather than written as null.
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(mMagicReceivedInfo.getMagicId());
        if (magicInfo != null) {
            jsonObject.put("magicSvgUrl", magicInfo.getPathAnim());
            jsonObject.put("effectSvgUrl", magicInfo.getExplodeAnim());
            jsonObject.put("playPosition", magicInfo.getPosition());
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        mMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MagicReceivedInfo.class);
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        mMagicReceivedInfo = magicReceivedInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

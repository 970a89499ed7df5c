/*
 * Carries one received-magic event from a sender (uid, avatar, nick) to a single target
 * (targetUid, targetAvatar, targetNick), together with the magic id, count and animation settings.
 * The sender and target fields have no annotation, so both parsers read them by their Java names.
 * The class has only getters and setters, so values stay exactly as parsed, with no checks.
 */
package com.priderex.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One magic sent from uid to a single targetUid. Each wire key is listed twice, for fastjson and
 * for SerializedName, so a renamed key must change in both annotations.
 */
public class MagicReceivedInfo implements Serializable {
    /**
     * The wire key here is giftMagicId, while MagicInfo reads its id from magicId. Both refer to
     * the same id space.
     */
    @JSONField(name = "giftMagicId")
@SerializedName(value = "giftMagicId")
    private int magicId;
    /**
     * The number of magics sent. A missing key leaves it at 0.
     */
    @JSONField(name = "giftMagicNum")
@SerializedName(value = "giftMagicNum")
    private int number;
    /**
     * This field has no initializer, so a missing key leaves it at 0. That is the same value
     * MagicInfo names POS_NONE.
     */
    @JSONField(name = "playPosition")
@SerializedName(value = "playPosition")
    private int position;
    private long uid;
    private String avatar;
    private String nick;
    /**
     * Uses the same magicSvgUrl and effectSvgUrl keys as MagicInfo, so the two classes can be read
     * from the same kind of payload.
     */
    @JSONField(name = "magicSvgUrl")
@SerializedName(value = "magicSvgUrl")
    private String pathAnim;
    @JSONField(name = "effectSvgUrl")
@SerializedName(value = "effectSvgUrl")
    private String explodeAnim;
    /**
     * A missing playEffect key leaves this false, so no explode effect is shown.
     */
    @JSONField(name = "playEffect")
@SerializedName(value = "playEffect")
    private boolean needShowExplodeEffect; //是否需要播放爆炸的特效
    private String targetAvatar;
    private String targetNick;
    /**
     * This event has a single recipient. MultiMagicReceivedInfo carries a list of recipient uids
     * instead.
     */
    private long targetUid;

    public String getAvatar() {
        return avatar;
    }

    public String getExplodeAnim() {
        return explodeAnim;
    }

    public int getMagicId() {
        return magicId;
    }

    public String getNick() {
        return nick;
    }

    public int getNumber() {
        return number;
    }

    public String getPathAnim() {
        return pathAnim;
    }

    public int getPosition() {
        return position;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedShowExplodeEffect() {
        return needShowExplodeEffect;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public void setNeedShowExplodeEffect(boolean needShowExplodeEffect) {
        this.needShowExplodeEffect = needShowExplodeEffect;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

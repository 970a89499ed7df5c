/*
 * Carries one magic sent to several targets at once. It keeps the same wire keys and sender fields
 * as MagicReceivedInfo, but replaces the single target's uid, avatar and nick with a list of
 * target uids. Each renamed key is declared in both the fastjson and the Gson annotation, so a key
 * change must edit both. The class has only plain getters and setters, with no checks.
 */
package com.priderex.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MultiMagicReceivedInfo implements Serializable {
/**
 * The key is giftMagicId, matching the single-target event.
 */
@JSONField(name = "giftMagicId")
@SerializedName(value = "giftMagicId")
    private int magicId;
@JSONField(name = "giftMagicNum")
@SerializedName(value = "giftMagicNum")
    private int number;
/**
 * A missing key leaves this at 0.
 */
@JSONField(name = "playPosition")
@SerializedName(value = "playPosition")
    private int position;
    private long uid;
    private String avatar;
    private String nick;
@JSONField(name = "magicSvgUrl")
@SerializedName(value = "magicSvgUrl")
    private String pathAnim;
@JSONField(name = "effectSvgUrl")
@SerializedName(value = "effectSvgUrl")
    private String explodeAnim;
/**
 * A missing playEffect key leaves this false.
 */
@JSONField(name = "playEffect")
@SerializedName(value = "playEffect")
    private boolean needShowExplode;
    /**
     * Only uids are given, so each target's nick or avatar must be found elsewhere. The list is
     * null when the key is absent.
     */
    private List<Long> targetUids;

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

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object.
     */
    public List<Long> getTargetUids() {
        return targetUids;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedShowExplode() {
        return needShowExplode;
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

    /**
     * The parameter carries the "is" prefix, but it sets the same playEffect-mapped field.
     */
    public void setNeedShowExplode(boolean isNeedShowExplode) {
        needShowExplode = isNeedShowExplode;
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

    public void setTargetUids(List<Long> targetUids) {
        this.targetUids = targetUids;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

/*
 * Describes one animated face as parsed from JSON: which image frames form its animation and its
 * results, how long they play, and how results are drawn and laid out. getFacePath finds the
 * pictures and needs faceDir set first. DynamicFaceModel uses the duration, repeat and result
 * fields to time playback and to pick results.
 */
package com.priderex.xchat_android_core.room.face;

import java.io.File;
import java.io.Serializable;

/**
 * 一个动态表情 (初始化数据 faceJson 里的 faces)。
 * 图片放在表情包解压目录下: &lt;pinyin&gt;/&lt;pinyin&gt;_&lt;序号&gt;.png。
 * 动画帧是 animationIndexStart..animationIndexEnd, 播放 animationDuration 毫秒, 重复 repeatCount 次;
 * 有结果的表情 (骰子等) 从 resultIndexStart..resultIndexEnd 里随机取 resultCount 个结果, 显示 resultDuration 毫秒,
 * displayType 是结果的排列 (0 单张, 1 网格, 2 并排, 3 带背景一行)。
 * faceType 1 为普通表情; luckFace 是幸运表情 (骰子等, 审核版本隐藏), nobleFace 是贵族专属表情。
 */
public class FaceInfo implements Serializable {
    /**
     * findFaceInfoById matches received face ids against this field. If ids repeat, the first face
     * in the list wins.
     */
    private int id;
    private String cnName;
    private String pinyin;
    private int iconImageIndex;
    private int animationIndexStart;
    private int animationIndexEnd;
    /**
     * Milliseconds for one play. DynamicFaceModel multiplies it by repeatCount to get the total.
     */
    private int animationDuration;
    /**
     * DynamicFaceModel.playTime treats values below 1 as a single play.
     */
    private int repeatCount;
    /**
     * Inclusive with resultIndexEnd. If end is below start, no results are drawn.
     */
    private int resultIndexStart;
    private int resultIndexEnd;
    /**
     * Without canResultRepeat, this is capped at the size of the range.
     */
    private int resultCount;
    private int resultDuration;
    private boolean canResultRepeat;
    private int displayType;
    private int faceType;
    private boolean luckFace;
    private boolean nobleFace;
    /**
     * 表情包解压的目录, 由 DynamicFaceModel 填写。
     */
    private transient String faceDir;

    /**
     * 第 index 张图片的本地路径。
     */
    public String getFacePath(int index) {
        // With faceDir /cache/face/v3, pinyin abc and index 5, this gives
        // /cache/face/v3/abc/abc_5.png. If faceDir is unset, the path begins with the text null.
        return faceDir + File.separator + pinyin + File.separator + pinyin + "_" + index + ".png";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCNName() {
        return cnName;
    }

    public void setCNName(String cnName) {
        this.cnName = cnName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getIconImageIndex() {
        return iconImageIndex;
    }

    public void setIconImageIndex(int iconImageIndex) {
        this.iconImageIndex = iconImageIndex;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public void setAnimationIndexStart(int animationIndexStart) {
        this.animationIndexStart = animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public void setAnimationIndexEnd(int animationIndexEnd) {
        this.animationIndexEnd = animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public void setResultIndexStart(int resultIndexStart) {
        this.resultIndexStart = resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public void setResultIndexEnd(int resultIndexEnd) {
        this.resultIndexEnd = resultIndexEnd;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public void setResultDuration(int resultDuration) {
        this.resultDuration = resultDuration;
    }

    public boolean isCanResultRepeat() {
        return canResultRepeat;
    }

    public void setCanResultRepeat(boolean canResultRepeat) {
        this.canResultRepeat = canResultRepeat;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public boolean isLuckFace() {
        return luckFace;
    }

    public void setLuckFace(boolean luckFace) {
        this.luckFace = luckFace;
    }

    public boolean isNobleFace() {
        return nobleFace;
    }

    public void setNobleFace(boolean nobleFace) {
        this.nobleFace = nobleFace;
    }

    public String getFaceDir() {
        return faceDir;
    }

    public void setFaceDir(String faceDir) {
        this.faceDir = faceDir;
    }
}

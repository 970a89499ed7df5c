/*
 * Serializable bean for one dynamic face sent in a room. It holds who sent it (uid, nick), which
 * face it was and the random result indexes. Every field is a plain get/set pair, and toString
 * prints all four fields for logging.
 */
package com.priderex.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

/**
 * 某人发出的一个动态表情: faceId, 以及随机得到的结果序号 resultIndexes (没有结果的表情为空)。
 */
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    /**
     * May be null or empty for faces that have no result. The setter stores the caller's list and
     * the getter returns that same list, so both sides share it.
     */
    private List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }

    @Override
    public String toString() {
        return "FaceReceiveInfo{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", faceId=" + faceId +
                ", resultIndexes=" + resultIndexes +
                '}';
    }
}

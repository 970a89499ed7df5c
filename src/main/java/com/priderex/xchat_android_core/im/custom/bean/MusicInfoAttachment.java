/*
 * Carries a KTV song entry, a MusicInfo, as a custom attachment whose two type values are given by
 * the caller. packData copies thirteen song and user properties into JSON. parseData rebuilds the
 * MusicInfo from the object's text through Gson.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.google.gson.Gson;

public class MusicInfoAttachment extends CustomAttachment {

    private MusicInfo musicInfo;

    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no MusicInfo set, packData returns an empty object rather than failing, so the
        // attachment still produces a payload.
        if (musicInfo != null) {
            data.put("userNick",musicInfo.getUserNick());
            data.put("avatar",musicInfo.getAvatar());
            data.put("cover",musicInfo.getCover());
            data.put("duration",musicInfo.getDuration());
            data.put("durationFormat",musicInfo.getDurationFormat());
            data.put("musicId",musicInfo.getMusicId());
            data.put("musicName",musicInfo.getMusicName());
            data.put("musicUrl",musicInfo.getMusicUrl());
            data.put("operationNick",musicInfo.getOperationNick());
            data.put("operationUid",musicInfo.getOperationUid());
            data.put("singer",musicInfo.getSinger());
            data.put("uid",musicInfo.getUid());
            data.put("uploader",musicInfo.getUploader());
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills the MusicInfo fields whose names match keys. An empty object gives a
        // MusicInfo holding default values, not null.
        Gson gson = new Gson();
        String jsonStr = data.toJSONString();
        musicInfo = gson.fromJson(jsonStr, MusicInfo.class);
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public String toString() {
        return "MusicInfoAttachment{" +
                "musicInfo=" + musicInfo +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}

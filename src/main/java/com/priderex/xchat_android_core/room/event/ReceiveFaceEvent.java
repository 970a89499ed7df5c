/*
 * Event wrapping the face entries to play. The list is kept as passed, so later changes by the
 * poster show through.
 */
package com.priderex.xchat_android_core.room.event;

import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * 房间里有人发了动态表情, 麦位上要播放。
 */
public class ReceiveFaceEvent {
    private final List<FaceReceiveInfo> faceReceiveInfos;

    public ReceiveFaceEvent(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }
}

/*
 * Parsed from JSON by DynamicFaceModel, which compares version and zipUrl to decide whether the
 * images must be fetched again.
 */
package com.priderex.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

/**
 * 动态表情配置 (初始化数据 faceJson 的 json): 表情包 zipUrl 及其版本, faces 是表情列表。
 */
public class FaceListInfo implements Serializable {
    /**
     * Also names the unpack directory v<version>, so lists with equal versions share one
     * directory.
     */
    private int version;
    private String zipUrl;
    private List<FaceInfo> faces;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public List<FaceInfo> getFaces() {
        return faces;
    }

    public void setFaces(List<FaceInfo> faces) {
        this.faces = faces;
    }
}

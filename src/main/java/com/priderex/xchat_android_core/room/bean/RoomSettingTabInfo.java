/*
 * Holds one room tag as plain get/set pairs: id, name and picture address. Being Serializable, it
 * can go through Java serialization as one object.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * 房间标签 (api/web/room/tag/all)。
 */
public class RoomSettingTabInfo implements Serializable {
    /**
     * Reads 0 until set.
     */
    private int id;
    private String name;
    private String pict;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }
}

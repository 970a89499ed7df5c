package com.priderex.xchat_android_core.friendscircle;

import java.io.Serializable;

/**
 * 背景音乐分类。
 */
public class CatalogInfo implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Plain serializable bean for one music category: a String id and a display name, both null until
 * set. It has no equals, so two objects compare by identity.
 */
package com.priderex.xchat_android_core.friendscircle;

import java.io.Serializable;

/**
 * 背景音乐分类。
 */
public class CatalogInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

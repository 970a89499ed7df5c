/*
 * Mutable serializable bean for one game entry, with getters and setters only. Every field may be
 * unset: id reads 0 and the strings read null.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

/**
 * 家族游戏 (family/game/list)。
 */
public class FamilyGameInfo implements Serializable {
    /**
     * Long id, so it is 0 when the source gives none.
     */
    private long id;
    private String name;
    private String icon;
    /**
     * Stored as given. Nothing here validates the address before anyone opens it.
     */
    private String url;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

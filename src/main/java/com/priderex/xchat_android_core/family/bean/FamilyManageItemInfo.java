/*
 * Serializable pair of an icon resource id and a label for one menu entry. It has getters, setters
 * and two constructors.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

/**
 * 家族管理页的一项: 图标 (drawable 资源 id) 和名称。
 */
public class FamilyManageItemInfo implements Serializable {
    /**
     * Int resource id. 0 means none was given, since that is the field default.
     */
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Explicit no-arg constructor is required because declaring the two-argument one removes the
     * implicit default. Reflection-based tools that instantiate beans need it.
     */
    public FamilyManageItemInfo() {
    }

    public FamilyManageItemInfo(int img, String name) {
        this.img = img;
        this.name = name;
    }
}

/*
 * Describes one tab (id, name, icon, type, order) and supplies two fixed default tab lists. It can
 * travel either as a Parcelable, through writeToParcel, the Parcel constructor and CREATOR, or as
 * a Serializable object. Each call to a static factory builds a new list, so callers may change
 * what they get without affecting later calls.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页签: 首页房间分类 (api/web/home/getHomeTabList: id, name, pict 图标, type, seq) 以及各页面自用的页签。
 */
public class TabInfo implements Parcelable, Serializable {
    private int id;
    private String name;
    private String pict;
    private int type;
    private int seq;

    public TabInfo() {
    }

    /**
     * Leaves pict null and type and seq zero; both default lists are built with this form.
     */
    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TabInfo(int id, String name, String pict) {
        this.id = id;
        this.name = name;
        this.pict = pict;
    }

    /**
     * 还没取到服务端分类时用的默认房间分类。
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        // Ids 1 to 5 in display order, returned as a fresh mutable ArrayList on each call.
        ArrayList<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(1, "交友"));
        list.add(new TabInfo(2, "电台"));
        list.add(new TabInfo(3, "K歌"));
        list.add(new TabInfo(4, "游戏"));
        list.add(new TabInfo(5, "情感"));
        return list;
    }

    /**
     * 审核版本只显示的分类。
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        // Only the single tab with id 1, the same as the first entry of the default list.
        ArrayList<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(1, "交友"));
        return list;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Must read id, name, pict, type and seq in the same order writeToParcel writes them, or later
     * fields get wrong values.
     */
    protected TabInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pict = in.readString();
        this.type = in.readInt();
        this.seq = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pict);
        dest.writeInt(this.type);
        dest.writeInt(this.seq);
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel source) {
            return new TabInfo(source);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };

    /**
     * Prints only id and name; pict, type and seq are left out.
     */
    @Override
    public String toString() {
        return "TabInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}

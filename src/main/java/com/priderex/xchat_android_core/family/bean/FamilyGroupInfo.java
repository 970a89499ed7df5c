/*
 * Mutable serializable bean for one group. It holds two string identifiers, counts and flags, with
 * getters and setters only. Booleans use the is-prefix getter form that bean tools expect, and
 * unset fields fall back to null, 0 or false.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

/**
 * 家族下的群 (NIM 群): tid 是群的云信 id; exists: 我已在群里; full: 群已满。
 */
public class FamilyGroupInfo implements Serializable {
    /**
     * id and tid are separate strings. Code that opens the group by tid must not use id in its
     * place.
     */
    private String id;
    private String tid;
    private String name;
    private String icon;
    /**
     * Plain int. Nothing here checks it against the full flag, so both are taken as supplied.
     */
    private int memberCount;
    /**
     * Getter is isExists rather than getExists, following the JavaBean rule for boolean
     * properties. Both flags default to false.
     */
    private boolean exists;
    private boolean full;
    /**
     * Long uid, defaulting to 0. The bean does not say whose uid it is.
     */
    private long uid;
    /**
     * Untyped int category with no validation here.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

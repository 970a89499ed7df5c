/*
 * Holds one album picture's id and image URL, both read-only once the server data fills them.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * One picture of a user's album.
 */
public class UserPhoto implements Serializable {

    private long pid;
    private String photoUrl;

    public long getPid() {
        return pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}

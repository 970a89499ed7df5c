package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * A ranking a user appears in, shown on the profile: the ranked avatar and the ranking's name.
 */
public class UserRankInfo implements Serializable {

    private String avatar;
    private String rankingType;

    public String getAvatar() {
        return avatar;
    }

    public String getRankingType() {
        return rankingType;
    }
}

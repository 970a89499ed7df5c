package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * The room the server recommends to a user (answer of /user/recommend/room); nothing reads its
 * fields yet.
 */
public class UserRecommendRoomInfo implements Serializable {
}

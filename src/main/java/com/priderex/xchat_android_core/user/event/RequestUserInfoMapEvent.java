/*
 * Carries either an insertion-ordered map of UserInfo keyed by Long or an error message; the
 * constructor used decides which, and BaseDataEvent receives the argument.
 */
package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.base.BaseDataEvent;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;

public class RequestUserInfoMapEvent extends BaseDataEvent<LinkedHashMap<Long, UserInfo>>{

    public RequestUserInfoMapEvent(LinkedHashMap<Long, UserInfo> userInfoMap) {
        super(userInfoMap);
    }

    public RequestUserInfoMapEvent(String errorMsg){
        super(errorMsg);
    }
}

/*
 * Contract for reading and storing a detailed UserInfo keyed by uid; UserDbModel implements it.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public interface IUserDbModel extends IModel {

    UserInfo queryDetailUserInfo(long uid);

    void saveDetailUserInfo(UserInfo userInfo);
}

/*
 * Singleton implementation of IUserDbModel: the private constructor leaves get() as the only way
 * in, and Helper creates the instance when first loaded.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class UserDbModel extends BaseModel implements IUserDbModel {

    private UserDbModel() {

    }

    public static UserDbModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final UserDbModel INSTANCE = new UserDbModel();
    }


    /**
     * Returns null for every uid, so callers must handle a null result.
     */
    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        return null;
    }

    @Override
    public void saveDetailUserInfo(UserInfo simpleUserInfo) {
    }


}

package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * A nameplate (badge) a user wears; pic is its image.
 */
public class UserNameplateVo implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }
}

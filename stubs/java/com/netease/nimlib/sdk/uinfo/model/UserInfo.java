// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the basic user card.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}

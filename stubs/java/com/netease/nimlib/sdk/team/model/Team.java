// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a team (group) as seen by the logged-in account.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    TeamTypeEnum getType();

    int getMemberCount();

    boolean isMyTeam();
}

// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): observers of the teams this account is in
// and of their members.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamServiceObserver {
    /** Teams made, changed, or joined by this account. */
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);

    /** A team dismissed, or left by (taken from) this account. */
    void observeTeamRemove(Observer<Team> observer, boolean register);

    /** Members who joined or changed, in the teams of this account. */
    void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register);

    /** Members who left, in the teams of this account. */
    void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register);
}

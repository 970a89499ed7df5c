/*
 * Relays the SDK's team notices to two observer lists: team updates and removals go to team
 * observers, and member updates and removals go to member observers. No notice arrives until
 * observeSDK is called with true, and a call with false stops them. The four SDK observers are
 * fields, so the same instances are passed on both calls. Each relay walks a copy of its list
 * taken under the lock, so observers can unregister during a callback.
 */
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the SDK's team and team member notices to the registered observers.
 */
public class TeamChangedObservable {

    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    private final Observer<List<Team>> teamUpdateObserver = teams -> {
        for (TeamDataChangedObserver o : teamSnapshot()) {
            o.onUpdateTeams(teams);
        }
    };

    private final Observer<Team> teamRemoveObserver = team -> {
        for (TeamDataChangedObserver o : teamSnapshot()) {
            o.onRemoveTeam(team);
        }
    };

    private final Observer<List<TeamMember>> memberUpdateObserver = members -> {
        for (TeamMemberDataChangedObserver o : memberSnapshot()) {
            o.onUpdateTeamMember(members);
        }
    };

    private final Observer<List<TeamMember>> memberRemoveObserver = members -> {
        for (TeamMemberDataChangedObserver o : memberSnapshot()) {
            o.onRemoveTeamMember(members);
        }
    };

    /**
     * Follows the SDK's notices (register true) or stops following them.
     */
    public void observeSDK(boolean register) {
        // All four subscriptions follow the one flag, so a call with false undoes a call with
        // true.
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(teamUpdateObserver, register);
        service.observeTeamRemove(teamRemoveObserver, register);
        service.observeMemberUpdate(memberUpdateObserver, register);
        service.observeMemberRemove(memberRemoveObserver, register);
    }

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // A repeated registration keeps a single entry, so an observer is called once per
            // notice.
            if (!teamObservers.contains(observer)) {
                teamObservers.add(observer);
            }
        } else {
            teamObservers.remove(observer);
        }
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!memberObservers.contains(observer)) {
                memberObservers.add(observer);
            }
        } else {
            memberObservers.remove(observer);
        }
    }

    /**
     * The copy is taken under the same lock that guards registration, so the list is never read
     * while it is changing.
     */
    private synchronized List<TeamDataChangedObserver> teamSnapshot() {
        return new ArrayList<>(teamObservers);
    }

    private synchronized List<TeamMemberDataChangedObserver> memberSnapshot() {
        return new ArrayList<>(memberObservers);
    }
}

package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Team data for the UIKit.
 */
public interface TeamProvider {
    /**
     * The team as the local store knows it, or null.
     */
    Team getTeamById(String teamId);

    /**
     * Asks the server for the team.
     */
    void fetchTeamById(String teamId, SimpleCallback<Team> callback);
}

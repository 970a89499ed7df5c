package com.priderex.duanhun.team.view;

/**
 * The family group chat shown over a room (NimTeamRoomMessageActivity): the same chat as
 * NimTeamMessageFragment.
 */
public class TeamRoomMessageFragment extends NimTeamMessageFragment {
}

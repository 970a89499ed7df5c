package com.priderex.duanhun.team.view;

import android.widget.Toast;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * The chat of a family group (NIM team): the UIKit chat, which only members of the group may
 * send in.
 */
public class NimTeamMessageFragment extends MessageFragment {

    private Team team;

    /**
     * The group as last loaded by the screen.
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (team != null && !team.isMyTeam()) {
            Toast.makeText(getActivity(), "您已不在该群，不能发送消息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.sendMessage(message);
    }
}

/*
 * Chat input action that shows the family-game icon and title and, when tapped, opens the family
 * game list from the hosting activity; the protected constructor lets a subclass supply another
 * icon and title.
 */
package com.priderex.duanhun.ui.im.actions;

import com.minebex.xinyue.R;
import com.priderex.duanhun.family.view.activity.FamilyGameListActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        this(R.drawable.icon_family_game_action, R.string.action_family_game);
    }

    protected FamilyGameAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        FamilyGameListActivity.start(getActivity());
    }
}

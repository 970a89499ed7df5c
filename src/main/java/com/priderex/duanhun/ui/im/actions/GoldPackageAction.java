package com.priderex.duanhun.ui.im.actions;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.avtivity.GoldPackageCreationActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * Chat action that opens GoldPackageCreationActivity to send the chat partner a gold red packet.
 */
public class GoldPackageAction extends BaseAction {

    public GoldPackageAction() {
        super(R.drawable.icon_gold_package, R.string.gold_package_action);
    }

    @Override
    public void onClick() {
        GoldPackageCreationActivity.start(getActivity(), getAccount());
    }
}

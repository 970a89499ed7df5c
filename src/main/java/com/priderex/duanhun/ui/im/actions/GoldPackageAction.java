package com.priderex.duanhun.ui.im.actions;

import com.minebex.xinyue.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * Chat action that sets only an icon and a label; clicking it has no effect.
 */
public class GoldPackageAction extends BaseAction {

    public GoldPackageAction() {
        super(R.drawable.icon_gold_package, R.string.gold_package_action);
    }

    @Override
    public void onClick() {

    }
}

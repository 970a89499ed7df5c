/*
 * Chat-panel action that, when tapped, opens DecorationStoreActivity for this chat's session
 * account, which is passed through LevelUtils.toNumber first.
 */
package com.priderex.duanhun.ui.im.actions;

import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        DecorationStoreActivity.launch(getActivity(), LevelUtils.toNumber(getAccount()));
    }
}

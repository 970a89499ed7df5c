/*
 * Chat input action that shows the lucky-money icon and red-packet title and, when tapped, opens
 * lucky-money creation from the hosting activity; the protected constructor lets a subclass supply
 * another icon and title.
 */
package com.priderex.duanhun.ui.im.actions;

import com.minebex.xinyue.R;
import com.priderex.duanhun.luckymoney.view.LuckyMoneyCreationActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        this(R.drawable.icon_lucky_money_action, R.string.action_red_packet);
    }

    protected LuckyMoneyAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity());
    }
}

package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * The tool bar of the IM screens: a dark back arrow that goes back.
 */
public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        navigateId = R.drawable.icon_arrow_left_black;
        isNeedNavigate = true;
    }
}

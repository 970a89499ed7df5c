package com.netease.nim.uikit.common.activity;

/**
 * How UI.setToolBar sets up a screen's tool bar.
 */
public class ToolBarOptions {
    /**
     * Title as a string resource; 0 for none.
     */
    public int titleId = 0;
    /**
     * Title as text; used when titleId is 0.
     */
    public String titleString;
    /**
     * Navigation (back) icon.
     */
    public int navigateId = 0;
    /**
     * Whether the tool bar shows the navigation icon, which goes back.
     */
    public boolean isNeedNavigate = true;
}

// Stand-in for the ShanYan one-click login SDK's entry point com.chuanglan.shanyan_sdk.OneKeyLoginManager (vendor
// AAR, not served). It hands the login screens' calls to the SDK's flow that the tree holds
// (quicklogin.auth.core.ShanYanManager, auth.flow.core.AuthController); with no SIM or mobile data here the
// carriers give no token, and the listeners hear the failure codes the flow reports.
package com.chuanglan.shanyan_sdk;

import app.ui.callback.IntStringListener;
import app.ui.callback.IntStringReceiver;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import quicklogin.auth.core.ShanYanManager;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the authorization page. openLoginAuthListener hears whether the page could be opened (1000) or why
     * not; oneKeyLoginListener hears the login's result (1000 with the token JSON).
     */
    public void openLoginAuth(boolean isFinish, IntStringListener openLoginAuthListener, IntStringReceiver oneKeyLoginListener) {
        ShanYanManager.getInstance().requestLogin(isFinish, openLoginAuthListener, oneKeyLoginListener);
    }

    /** The page's look in portrait and (may be null) in landscape. */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        ShanYanManager.getInstance().setPortraitUiConfig(portraitConfig, landscapeConfig);
    }
}

/*
 * Gives one lazily created shared instance whose methods pass init, login-page opening and
 * auth-page theme calls straight to the AuthController singleton, keeping no state of their own.
 */
package quicklogin.auth.core;

import app.ui.callback.IntStringAction;
import app.ui.callback.IntStringListener;
import app.ui.callback.IntStringReceiver;
import app.net.libcheck.AgreementSettings;
import auth.flow.core.AuthController;

import android.content.Context;

import com.chuanglan.shanyan_sdk.utils.Oooo000;

public class ShanYanManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ShanYanManager instance;

    private ShanYanManager() {}

    public static ShanYanManager getInstance() {
        if (instance == null) {
            synchronized (ShanYanManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ShanYanManager();
                }
            }
        }
        return instance;
    }

    /** Initializes the auth flow with the application context. */
    public void startTask(Context application,String key, IntStringAction callback){
        // Passes the given context's application context, not the context itself, and 0 as the
        // first argument.
        AuthController.getInstance().init(0,application.getApplicationContext(), key,callback);
    }


    /** Opens the login authorization page. */
    public void requestLogin(boolean isPortrait, IntStringListener listener, IntStringReceiver receiver) {
        AuthController.getInstance().openLoginAuth(isPortrait,listener, receiver);
    }


    /** Sets the UI configs of the auth page. */
    public void setPortraitUiConfig(AgreementSettings shan_portraitYan_uiConfig,AgreementSettings shan_portrait_uiConfig){
        Oooo000.OooO0OO("UIShanYanTask","setAuthThemeConfig shanPortraitYanUIConfig",shan_portraitYan_uiConfig.toString());
        AuthController.getInstance().setAuthThemeConfig(shan_portraitYan_uiConfig,shan_portrait_uiConfig,null);
    }
}

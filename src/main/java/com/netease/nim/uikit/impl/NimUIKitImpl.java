/*
 * Holds the UIKit's process-wide state in static fields. init stores the application context and
 * options and makes the friend, team and user info observers follow the SDK. The setters let the
 * app plug in its listeners and providers, which screens read back through the getters. The
 * observables and the team and robot providers exist from class load, so their getters never
 * return null. The context stays null until init, while the options and the image loader are made
 * on demand if asked for earlier.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.data.BizDataProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.ImageLoaderKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * State of the UIKit: its context, options and the logged-in account, the app's customizations
 * and listeners, and the observables that hand the SDK's notices to the screens.
 */
public final class NimUIKitImpl {

    /**
     * What the P2P and team chat screens offer (actions, stickers), set by the app.
     */
    public static SessionCustomization commonP2PSessionCustomization;
    public static SessionCustomization commonTeamSessionCustomization;

    /**
     * Always the application context once init has run, so keeping it in a static field does not
     * hold on to an Activity.
     */
    private static Context context;
    private static UIKitOptions options;
    /**
     * Null until setAccount is called; it is set only through that method.
     */
    private static String account;

    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static BizDataProvider dataProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;

    /**
     * Created with the class and never replaced, so observers registered before init stay
     * registered.
     */
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            // Synchronous: returns the SDK's answer on the calling thread.
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }

        @Override
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
            // Asynchronous: the callback reports success only when the SDK answers RES_SUCCESS
            // with a team, and it gets the team and the code either way. With a null callback the
            // query still runs but reports nothing.
            NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
                @Override
                public void onResult(int code, Team result, Throwable exception) {
                    if (callback != null) {
                        callback.onResult(code == ResponseCode.RES_SUCCESS && result != null, result, code);
                    }
                }
            });
        }
    };

    /**
     * Robot accounts are looked up in the same user info cache as other accounts.
     */
    private static final RobotInfoProvider robotInfoProvider =
            robotAccount -> NimUserInfoCache.getInstance().getUserInfo(robotAccount);

    private static ImageLoaderKit imageLoaderKit;

    private NimUIKitImpl() {
    }

    /**
     * Called once at start, after the SDK: keeps the application context and the options, and
     * starts following the SDK's friend, team and user info notices.
     */
    public static void init(Context context, UIKitOptions options) {
        // context must not be null. Keeping its application context ties the UIKit to the process
        // rather than to one screen.
        NimUIKitImpl.context = context.getApplicationContext();
        // Null options fall back to the defaults.
        NimUIKitImpl.options = options != null ? options : new UIKitOptions();
        // Made here with the application context. getImageLoaderKit makes one later only if this
        // has not run.
        imageLoaderKit = new ImageLoaderKit(NimUIKitImpl.context);
        // Each of these calls makes its observer register with the SDK for notices.
        contactChangedObservable.observeSDK(true);
        teamChangedObservable.observeSDK(true);
        NimUserInfoCache.getInstance().observeSDK(true);
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        // Called before init, this installs default options, which init later replaces with the
        // app's options.
        if (options == null) {
            options = new UIKitOptions();
        }
        return options;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static BizDataProvider getDataProvider() {
        return dataProvider;
    }

    public static void setDataProvider(BizDataProvider provider) {
        dataProvider = provider;
    }

    /**
     * Online state is shown only when the app provides its wording.
     */
    public static boolean enableOnlineState() {
        // With no provider set, online state is off.
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        // Before init the context is null, so this returns null rather than building a loader
        // without a context.
        if (imageLoaderKit == null && context != null) {
            imageLoaderKit = new ImageLoaderKit(context);
        }
        return imageLoaderKit;
    }
}

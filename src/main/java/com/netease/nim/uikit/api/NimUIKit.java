/*
 * Static facade that holds no state of its own: every method forwards to NimUIKitImpl, except item
 * view holder registration, which goes to MsgViewHolderFactory. The two session customization
 * setters write NimUIKitImpl's public fields directly instead of calling a method.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.data.BizDataProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.glide.ImageLoaderKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The app's entry to the UIKit.
 */
public final class NimUIKit {

    /**
     * Private so the class is used only through its static methods.
     */
    private NimUIKit() {
    }

    /**
     * Called once from the Application, after NIMClient.init.
     */
    public static void init(Context context, UIKitOptions options) {
        // Forwards the context and options unchanged; what init keeps is decided in NimUIKitImpl.
        NimUIKitImpl.init(context, options);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    /**
     * The logged-in IM account.
     */
    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    /**
     * Messages whose attachment is of this class (or a subclass) are shown by this view holder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        // Registration is kept by MsgViewHolderFactory itself, not by NimUIKitImpl.
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        // Assigned straight to the field, so a later call replaces the earlier customization.
        NimUIKitImpl.commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        // Same direct field write as the P2P setter, for team sessions.
        NimUIKitImpl.commonTeamSessionCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static void setContactEventListener(ContactEventListener listener) {
        NimUIKitImpl.setContactEventListener(listener);
    }

    /**
     * The app's rules for sending private messages.
     */
    public static void setDataProvider(BizDataProvider provider) {
        NimUIKitImpl.setDataProvider(provider);
    }

    public static ContactChangedObservable getContactChangedObservable() {
        // Contact observers register on the returned observable; it forwards the SDK's friend and
        // blacklist notices once its observeSDK(true) has run.
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return NimUIKitImpl.getTeamChangedObservable();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return NimUIKitImpl.getRobotInfoProvider();
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return NimUIKitImpl.getImageLoaderKit();
    }
}

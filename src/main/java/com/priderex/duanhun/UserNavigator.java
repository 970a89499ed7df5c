package com.priderex.duanhun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.ui.login.RegisterActivity;

/**
 * The user screens' entries (profile, editing, photos, register, password). Each opens the screen
 * AppNavigator opens for the same purpose.
 */
public class UserNavigator {

    public static void openUserInfo(Context context, long uid) {
        AppNavigator.showUserInfo(context, uid);
    }

    public static void openUserProfile(Context context, long uid) {
        AppNavigator.showUserProfile(context, uid);
    }

    public static void openUserInfoPage(Context context, long uid) {
        AppNavigator.showUserInfo(context, uid);
    }

    public static void openEditPage(Context context, long uid) {
        AppNavigator.openUserInfoModify(context, uid);
    }

    public static void startEditUserInfo(Context context, long uid) {
        AppNavigator.openUserInfoModify(context, uid);
    }

    public static void startModifyPhotos(Activity activity, long uid) {
        AppNavigator.openModifyPhotos(activity, uid);
    }

    public static void openRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * The login pages' "forgot password": the reset by phone code.
     */
    public static void openForgetPassword(Context context) {
        AppNavigator.openResetPsw(context);
    }

    /**
     * "查看" of an opened red packet: the money went to the wallet.
     */
    public static void openLookPage(Context context) {
        AppNavigator.openMyWallet(context);
    }
}

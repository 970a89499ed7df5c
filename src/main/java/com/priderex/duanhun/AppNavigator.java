/*
 * Static entry points that open the app's screens. Most build an explicit Intent, sometimes with a
 * user id, title or update extra, and start it from the given Context or Activity. Others hand off
 * to a screen's own start helper or to the web view screen with a URL. The result-returning ones
 * take an Activity so the result reaches its onActivityResult. showUserInfo, which showUserProfile
 * also uses, works asynchronously: it shows a wait dialog, loads the user, and picks the screen
 * from the loaded data.
 */
package com.priderex.duanhun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.ModifyRoomNameActivity;
import com.priderex.duanhun.avroom.activity.RoomBlackListActivity;
import com.priderex.duanhun.avroom.activity.RoomManagerListActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.login.ForgetPswActivity;
import com.priderex.duanhun.ui.login.ModifyInfoActivity;
import com.priderex.duanhun.ui.login.ResetPswActivity;
import com.priderex.duanhun.ui.pay.reset.VerifyPhone;
import com.priderex.duanhun.ui.setting.NewSettingActivity;
import com.priderex.duanhun.ui.user.UserInfoModifyActivity;
import com.priderex.duanhun.ui.user.UserModifyPhotosActivity;
import com.priderex.duanhun.ui.wallet.activity.MyWalletActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.union.UnionActivity;
import com.priderex.duanhun.union.UnionDetailActivity;
import com.priderex.duanhun.union.repository.data.MyUnion;
import com.priderex.duanhun.user.UserBlockActivity;
import com.priderex.duanhun.user.UserHomepageActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.user.UserModel;
import com.tencent.mars.xlog.Log;

public class AppNavigator {
    /**
     * Reuses the dialog helper owned by a BaseActivity; for any other Context, a new DialogHelper
     * is built on each call.
     */
    public static DialogHelper getDialogManager2(Context context) {
        return context instanceof BaseActivity ? ((BaseActivity) context).getDialogManager() : new DialogHelper(context);
    }

    public static void openAVRoom(Context context, long roomUid) {
        AVRoomActivity.launchWithUid(context, roomUid);
    }

    public static void openContactLink(Context context) {
        CommonWebViewActivity.start(context, UriProvider.getContactLink());
    }

    public static void openFaq(Context context) {
        // The FAQ address is the IM server base URL with a fixed page path appended.
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/qm/modules/rules/faq.html");
    }

    public static void openForgetPsw(Context context) {
        context.startActivity(new Intent(context, ForgetPswActivity.class));
    }

    public static void openModifyPhotos(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        // The id is sent as a long extra under the key userId, the same key openUserInfoModify
        // uses.
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public static void openModifyRoomName(Activity activity, int requestCode) {
        // The result comes back to the caller's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, ModifyRoomNameActivity.class), requestCode);
    }

    public static void openMyWallet(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    public static void openNewSetting(Context context) {
        context.startActivity(new Intent(context, NewSettingActivity.class));
    }

    public static void openResetPsw(Context context) {
        context.startActivity(new Intent(context, ResetPswActivity.class));
    }

    public static void openRoomBlackList(Activity activity) {
        RoomBlackListActivity.start(activity);
    }

    public static void openRoomManagerList(Activity activity) {
        RoomManagerListActivity.start(activity);
    }

    public static void openUnion(Context context) {
        context.startActivity(new Intent(context, UnionActivity.class));
    }

    public static void openUnionDetail(Context context) {
        context.startActivity(new Intent(context, UnionDetailActivity.class));
    }

    public static void openUnionDetailFor(Context context, MyUnion myUnion) {
        // Unlike openUnionDetail, this passes the chosen union to the detail screen through its
        // companion start method.
        UnionDetailActivity.Companion.start(context, myUnion);
    }

    public static void openUserInfoModify(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openVerifyPhone(Context context) {
        context.startActivity(new Intent(context, VerifyPhone.class));
    }

    public static void openWebView(Context context, String url) {
        CommonWebViewActivity.start(context, url);
    }

    @SuppressLint({"CheckResult"})
    public static void showUserInfo(final Context context, final long userId) {
        final DialogHelper dialogManager2 = getDialogManager2(context);
        dialogManager2.showWaitDialog(context);
        // Blocked users get the block notice instead of their homepage
        UserModel.get().getUserInfo(userId, true).subscribe(userInfo -> {
            dialogManager2.dismissSafely();
            Intent intent;
            // A blocked user opens the block screen with no id extra; otherwise the homepage
            // receives the id under TARGET_UID.
            if (userInfo.isBlocked()) {
                intent = new Intent(context, UserBlockActivity.class);
            } else {
                intent = new Intent(context, UserHomepageActivity.class);
                intent.putExtra("TARGET_UID", userId);
            }
            context.startActivity(intent);
        }, throwable -> {
            // On error, only a log line is written and no screen opens.
            dialogManager2.dismissSafely();
            Log.e("UIHelper", "showNewUserInfoAct err: " + throwable.getMessage());
        });
    }

    public static void showUserProfile(Context context, long userId) {
        // Alias that behaves exactly like showUserInfo.
        showUserInfo(context, userId);
    }

    public static void startModifyInfoForResult(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startModifyInfoForResult, but also sends the update boolean extra.
     */
    public static void startModifyInfoForUpdate(Activity activity, int requestCode, String title, boolean update) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("update", update);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Turns an action code and its string payload into navigation: each known code opens a screen, and
 * codes not listed do nothing. Most codes start an activity at once, with the payload parsed as a
 * number id or used as a URL or id string. Codes 16 and 17 first make an asynchronous request and
 * open a screen only from its callback, using the same context passed in.
 */
package com.priderex.duanhun.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.friendcircle.ui.FCWorksActivity;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.setting.VerifyPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_library.utils.LevelUtils;

import io.reactivex.SingleObserver;

public class ImActionRouter {
    public static void dispatchAction(Context context, int actionType, String data) {
        switch (actionType) {
            case 1:
                // Data is parsed to a long uid for the room; code 6 parses it the same way for a
                // profile.
                AVRoomActivity.launchWithUid(context, LevelUtils.toLong(data));
                break;
            case 2:
                // Here data itself is the page address.
                CommonWebViewActivity.start(context, data);
                break;
            // Codes 3 and 4 both open the wallet and ignore data.
            case 3:
            case 4:
                AppNavigator.openMyWallet(context);
                break;
            case 5:
                RechargeActivity.Companion.start(context);
                break;
            case 6:
                AppNavigator.showUserProfile(context, LevelUtils.toLong(data));
                break;
            // Data "0" opens the decoration store for the current user; any other number opens
            // MyDecorationActivity with argument 0. Codes 8 and 12 follow the same rule with
            // position and argument 1 and 2.
            case 7:
                if (LevelUtils.toInteger(data) == 0) {
                    DecorationStoreActivity.launch(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.startSeatActivity(context, 0);
                }
                break;
            case 8:
                if (LevelUtils.toInteger(data) == 0) {
                    DecorationStoreActivity.launchAtPosition(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.startSeatActivity(context, 1);
                }
                break;
            case 12:
                if (LevelUtils.toInteger(data) == 0) {
                    DecorationStoreActivity.launchAtPosition(context, AuthModel.get().getCurrentUid(), 2);
                } else {
                    MyDecorationActivity.startSeatActivity(context, 2);
                }
                break;
            case 15:
                PublicChatHallHomeActivity.start(context);
                break;
            case 16: // 跳转提现
                // Loads the current user's withdraw info; a null result opens nothing, and
                // otherwise the cached login info decides between BinderAlipayActivity, with the
                // info passed as a serializable extra under "withdrawInfo", and binding a phone
                // first.
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(info -> {
                            if (info == null) {
                                return;
                            }
                            if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                                Intent intent = new Intent(context, BinderAlipayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("withdrawInfo", info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, BinderPhoneActivity.class));
                            }
                        }, throwable -> {
                            // A failed request opens no screen.
                        });
                break;
            case 17:
                // The bind check reports through its outcome: success opens phone verification and
                // any error opens phone binding, so a network failure also leads to the binding
                // screen.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(String msg) {
                        context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }
                });
                break;
            case 18: // 修改密码
                // Unlike code 17 this reads the cached login info synchronously; with a bound
                // phone the password screen opens with argument 2.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;
            case 23:
                // A voice work share card: data is the works id.
                FCWorksActivity.start(context, data);
                break;
            case 26:
                // An in-app team share card: data is the family id.
                FamilyHomeActivity.start(context, data);
                break;
            // Ignores data and opens the family rank page URL supplied by UriProvider in the web
            // view.
            case 27:
                CommonWebViewActivity.start(context, UriProvider.getFamilyRankUrl());
                break;
        }
    }
}

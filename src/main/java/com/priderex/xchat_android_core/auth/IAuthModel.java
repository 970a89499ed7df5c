/*
 * Declares the authentication operations. These cover account, phone, one-key and third-party
 * logins, registration, SMS codes, password changes and resets, phone binding and logout, each
 * returned as an RxJava Single. It also has synchronous accessors for the current uid, the ticket,
 * IM login state and the stored third-party profile.
 */
package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

public interface IAuthModel extends IModel {
    long getCurrentUid();

    Single<String> login(String account,
                                  String password, String deviceId);

    Single<String> oneKeyLogin(String token, String operator);

    Single<String> loginPhone(String phone, String code, String deviceId);

    /**
     * Returns the whole ServiceResult rather than a bare String, so the caller checks success and
     * reads the data itself.
     */
    Single<ServiceResult<String>> verifyImageCode(String phone, String code);

    Single<Integer> register(String nick, String phone, String gender, String deviceId);

    Single<String> requestSMSCode(String phone, int retry);

    Single<String> getSMSCode(String phone);

    Single<String> loginForOldMember(String account, String password, String deviceId);

    Single<String> setLoginPwd(String phone, String verifyCode);

    Single<String> qqLogin();

    Single<String> qqLoginForErbanOldMember();

    Single<String> wxLogin();

    Single<String> isBindPhone();

    Single<String> bindPhone(String phone, String code);

    Single<ServiceResult<String>> isExistsQQAccount(String openId);

    Single<String> autoLogin();

    Single<String> modifyLoginPwd(long uid, String old, String newPwd, String confirmPwd);

    Single<String> logout();

    /**
     * The only method that returns a raw ResponseBody, leaving callers to read and parse the body
     * themselves.
     */
    Single<ResponseBody> setVerifyCode(String phone, long uid, String old, String newPwd);

    Single<String> requestResetPsw(long uid, String old, String pswd,
                                            String rpswd);

    /**
     * Resolves to the account items from the new login result, so one phone and code can yield
     * several accounts.
     */
    Single<List<LoginResultNew.AccountItem>> resetPswNext(String phone, String code);

    void reset();

    String getTicket();

    boolean isImLogin();

    /**
     * Pairs with setThirdUserInfo below; the interface only fixes that the profile can be stored
     * and read back.
     */
    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}

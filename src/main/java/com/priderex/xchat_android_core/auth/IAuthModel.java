package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew;

import io.reactivex.o00oO0o;

import java.util.List;

import okhttp3.o0000;

/**
 * Contract for login, registration, verification codes, passwords and binding. It also keeps the
 * third-party profile between calls.
 */
public interface IAuthModel extends IModel {
    long getCurrentUid();

    o00oO0o<String> login(String account,
                                  String password, String deviceId);

    o00oO0o<String> oneKeyLogin(String token, String operator);

    o00oO0o<String> loginPhone(String phone, String code, String deviceId);

    o00oO0o<ServiceResult<String>> verifyImageCode(String phone, String code);

    o00oO0o<Integer> register(String nick, String phone, String gender, String deviceId);

    /**
     * The retry count is passed through to the implementation as given.
     */
    o00oO0o<String> requestSMSCode(String phone, int retry);

    o00oO0o<String> getSMSCode(String phone);

    o00oO0o<String> loginForOldMember(String account, String password, String deviceId);

    o00oO0o<String> setLoginPwd(String phone, String verifyCode);

    o00oO0o<String> qqLogin();

    o00oO0o<String> qqLoginForErbanOldMember();

    o00oO0o<String> wxLogin();

    o00oO0o<String> isBindPhone();

    o00oO0o<String> bindPhone(String phone, String code);

    o00oO0o<ServiceResult<String>> isExistsQQAccount(String openId);

    o00oO0o<String> autoLogin();

    o00oO0o<String> modifyLoginPwd(long uid, String old, String newPwd, String confirmPwd);

    o00oO0o<String> logout();

    o00oO0o<o0000> setVerifyCode(String phone, long uid, String old, String newPwd);

    /**
     * Takes both pswd and rpswd, so the caller supplies the password twice.
     */
    o00oO0o<String> requestResetPsw(long uid, String old, String pswd,
                                            String rpswd);

    /**
     * Yields a list because one phone can map to several accounts.
     */
    o00oO0o<List<LoginResultNew.AccountItem>> resetPswNext(String phone, String code);

    /**
     * Clears state held by the implementation. What it clears is up to the implementer.
     */
    void reset();

    String getTicket();

    boolean isImLogin();

    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}

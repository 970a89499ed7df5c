package com.priderex.xchat_android_core.code;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * The returned Single emits one hint string or errors with the server message.
 */
public interface ICodeModel extends IModel{

    /**
     * 发送验证码
     *
     * @param phone  手机号码
     * @param codeType CodeType
     * @return 发送成功的提示信息
     */
    Single<String> sendCode(String phone, int codeType);

}

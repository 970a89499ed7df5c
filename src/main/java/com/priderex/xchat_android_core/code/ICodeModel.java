package com.priderex.xchat_android_core.code;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Observable;

/**
 * The returned Observable emits one hint string or errors with the server message.
 */
public interface ICodeModel extends IModel{

    /**
     * 发送验证码
     *
     * @param phone  手机号码
     * @param codeType CodeType
     * @return 发送成功的提示信息
     */
    Observable<String> sendCode(String phone, int codeType);

}

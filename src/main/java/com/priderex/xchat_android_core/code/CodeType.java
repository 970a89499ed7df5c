package com.priderex.xchat_android_core.code;

/**
 * 注册：REGISTER = 1;
 *
 * 登录：LOGIN = 2;
 *
 * 重置密码：RESET_PSW = 3;
 *
 * 绑定手机： BIND_PHONE = 4;
 *
 * 绑定支付宝： BIND_ALI = 5;
 *
 * 重置支付密码： RESET_PAY_PSW = 6;
 *
 * 解绑手机： UNBIND_PHONE = 7;
 *
 * 绑定银行卡 = 11;
 */
public interface CodeType {

    /**
     * Sent as the type query parameter of sendCode. No values 8 to 10 are defined.
     */
    int REGISTER = 1;
    int LOGIN = 2;
    int RESET_PSW = 3;
    int BIND_PHONE = 4;
    int BIND_ALI = 5;
    int RESET_PAY_PSW = 6;
    int UNBIND_PHONE = 7;
    int BINDING_BANK_CARD = 11;

}

package com.priderex.xchat_android_core.im.login;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.auth.OnlineClient;

/**
 * <p> IM登录，登出接口
 *
 */
public interface IIMLoginCore extends IModel {

    // 云信登录
    void login(String account, String token);

    // 云信登出
    void logout();

    // 判断是否已经登录
    boolean isImLogin();

    /**
     * 注册登录状态观察者
     */
    void registAuthServiceObserver(boolean b);

    /**
     * 注册多端登录观察者
     */
    void registerOtherClientsObserver(boolean register);

    /**
     * 下线其他端
     */
    void kickOtherClient(OnlineClient client);
}

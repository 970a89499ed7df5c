/*
 * Adds the charge screen's results to the wallet callbacks: the cached user, the charge products,
 * the payment display configs and error messages.
 */
package com.priderex.duanhun.ui.pay.mvp;

import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PayShowCfg;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface ChargeView extends BasePayView {

    public void showUserInfo(UserInfo userInfo);

    public void showError(String errorMsg);

    void showChargeList(List<ChargeBean> chargeBeans);

    void showPayShowCfgs(List<PayShowCfg> payShowCfgs);
}

package com.priderex.duanhun.ui.income.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.common.mvp.model.request.RequestModel;
import com.priderex.duanhun.module.income.view.IncomeView;
import com.priderex.duanhun.ui.pay.presenter.PayPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;

/**
 * Pay presenter that also holds a RequestModel, created once per presenter.
 */
public class IncomePresenter extends PayPresenter<IncomeView> {

    private RequestModel incomeHelper;

    public IncomePresenter() {
        incomeHelper = new RequestModel();
    }

    /**
     * Always asks the server, so the balance is fresh after an exchange or a withdrawal.
     */
    public void loadWalletInfo() {
        loadWalletInfo(true);
    }

    /**
     * Passes the click straight back to the view, which handles navigation.
     */
    public void onViewClicked(int viewId) {
        getMvpView().onActionSelected(viewId);
    }

    /**
     * Asks the withdraw account whether a phone is bound; the answer comes back through
     * onPhoneBindRequired or onWithdrawVerified. A failed request is shown as a wallet error.
     */
    @SuppressLint("CheckResult")
    public void checkWithdrawCondition() {
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((withdrawInfo, throwable) -> onWithdrawInfo(withdrawInfo, throwable));
    }

    private void onWithdrawInfo(WithdrawInfo withdrawInfo, Throwable throwable) {
        if (getMvpView() == null) {
            return;
        }
        if (throwable != null || withdrawInfo == null) {
            getMvpView().onWalletError(throwable != null ? throwable.getMessage() : "请求错误");
        } else if (Boolean.TRUE.equals(withdrawInfo.isNotBoundPhone)) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            getMvpView().onPhoneBindRequired(userInfo != null ? userInfo.getPhone() : null);
        } else {
            getMvpView().onWithdrawVerified();
        }
    }
}

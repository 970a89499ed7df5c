package com.priderex.duanhun.ui.pay.presenter;

import com.priderex.duanhun.ui.pay.mvp.ChargeView;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PayShowCfg;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.tencent.mars.xlog.Log;

import java.util.List;

import io.reactivex.disposables.OooO00o;

public class ChargePresenter extends PayPresenter<ChargeView> {

    /**
     * Starts true and only turns false, when the pay-channel call succeeds with "sandpay_sdk_mp";
     * a failed call leaves it true.
     */
    private boolean sandpayAvailable = true;       // 是否开启衫德微信(true=不开启)

    private void handleChargeList(List<ChargeBean> chargeBeanList) throws Exception {
        if (chargeBeanList != null) {
            getMvpView().showChargeList(chargeBeanList);
        } else {
            // A null list is reported to the view as an error, unlike the pay-show list.
            getMvpView().showError("请求数据为空");
        }
    }

    private void handleShowPayList(List<PayShowCfg> payShowCfgList) throws Exception {
        // A null pay-show list is silently ignored.
        if (payShowCfgList != null) {
            Log.i("ChargePresenter", "getShowPay: "+payShowCfgList);
            getMvpView().showPayShowCfgs(payShowCfgList);
        }
    }

    /**
     * 获取可用的支付渠道
     */
    private void handlePayChannel(ServiceResult<String> result) throws Exception {
        // equalsSafe avoids a null check on the data before comparing.
        if (result.isSuccess() && EmptyUtils.equalsSafe(result.getData(), "sandpay_sdk_mp")) {
            // 返回是否开启衫德微信(true=不开启)
            sandpayAvailable = false;
        }
    }


    /**
     * Every subscription below is handed to this, which onDestroyPresenter disposes.
     */
    private OooO00o disposables = new OooO00o();

    public ChargePresenter() {
        payModel = PayModel.get();
        // Runs from the constructor, before a view is attached; its handler touches only
        // sandpayAvailable, never the view.
        loadPayChannel();
    }

    /***
     * 充值列表
     */
    public void loadChargeList() {
        disposables.OooO0O0(payModel.getChargeList(1)
                .OooO0o0(bindToLifecycle())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o())
                .OooOoo(chargeBeanList -> handleChargeList(chargeBeanList)));
    }

    public void loadPayChannel() {
        disposables.OooO0O0(payModel.getPayChannel()
                .OooOoo(result -> handlePayChannel(result)));
    }

    /**
     * Errors are only logged; the view gets no callback.
     */
    public void loadShowPay(){
        disposables.OooO0O0(payModel.getShowPay()
                .OooO0o0(bindToLifecycle())
                .OooOooO(payShowCfgList -> handleShowPayList(payShowCfgList),
                        error -> Log.e("ChargePresenter","getShowPay："+error)));
    }

    public boolean isSandpayAvailable() {
        return sandpayAvailable;
    }

    /**
     * The cached user is shown only if present. The wallet uses fromServer false, so a stale
     * cached response is accepted.
     */
    public void loadUserAndWallet() {
        //更新用户信息
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            getMvpView().showUserInfo(userInfo);
        }

        //更新钱包信息
        loadWalletInfo(false);
    }


    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // After super, so pending results can no longer reach the view.
        disposables.dispose();
    }
}

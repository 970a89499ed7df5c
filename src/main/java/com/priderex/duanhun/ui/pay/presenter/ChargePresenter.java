/*
 * Loads what the charge screen shows and hands each result to the ChargeView. Charge products and
 * wallet data are fetched on the io scheduler and delivered on the main thread. The
 * payment-channel query starts in the constructor and only updates a flag that isSandpayAvailable
 * reads. Each subscription made here goes into one CompositeDisposable, which is disposed when the
 * presenter is destroyed.
 */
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

import io.reactivex.disposables.CompositeDisposable;

public class ChargePresenter extends PayPresenter<ChargeView> {

    private boolean sandpayAvailable = true;       // 是否开启衫德微信(true=不开启)

    /**
     * A null list is reported as an error, but an empty list still goes to showChargeList.
     */
    private void handleChargeList(List<ChargeBean> chargeBeanList) throws Exception {
        if (chargeBeanList != null) {
            getMvpView().showChargeList(chargeBeanList);
        } else {
            getMvpView().showError("请求数据为空");
        }
    }

    /**
     * A null config list is dropped silently, and no error reaches the view.
     */
    private void handleShowPayList(List<PayShowCfg> payShowCfgList) throws Exception {
        if (payShowCfgList != null) {
            Log.i("ChargePresenter", "getShowPay: "+payShowCfgList);
            getMvpView().showPayShowCfgs(payShowCfgList);
        }
    }

    /**
     * 获取可用的支付渠道
     */
    private void handlePayChannel(ServiceResult<String> result) throws Exception {
        // Only a successful result whose data equals this exact string flips the flag. Any other
        // result leaves the flag as it was, and nothing sets it back.
        if (result.isSuccess() && EmptyUtils.equalsSafe(result.getData(), "sandpay_sdk_mp")) {
            // 返回是否开启衫德微信(true=不开启)
            sandpayAvailable = false;
        }
    }


    private CompositeDisposable disposables = new CompositeDisposable();

    public ChargePresenter() {
        payModel = PayModel.get();
        // The channel query starts here, before any view is attached, which works because its
        // handler never touches the view.
        loadPayChannel();
    }

    /***
     * 充值列表
     */
    public void loadChargeList() {
        // Tied both to the lifecycle and to disposables, so the result is dropped once either
        // ends.
        disposables.add(payModel.getChargeList(1)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(chargeBeanList -> handleChargeList(chargeBeanList),
                        error -> getMvpView().showError(error.getMessage())));
    }

    public void loadPayChannel() {
        // Not bound to the lifecycle and given no scheduler, so the flag is written on whatever
        // thread PayModel emits on. Until it answers, isSandpayAvailable returns true.
        disposables.add(payModel.getPayChannel()
                .subscribe(result -> handlePayChannel(result),
                        error -> Log.e("ChargePresenter","getPayChannel："+error)));
    }

    public void loadShowPay(){
        // Bound to the lifecycle but given no schedulers, so handleShowPayList runs on the
        // emitting thread.
        disposables.add(payModel.getShowPay()
                .compose(bindToLifecycle())
                .subscribe(payShowCfgList -> handleShowPayList(payShowCfgList),
                        error -> Log.e("ChargePresenter","getShowPay："+error)));
    }

    public boolean isSandpayAvailable() {
        return sandpayAvailable;
    }

    /**
     * The cached user is shown at once if present. The wallet is then requested with stale cached
     * data allowed.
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
        // Runs after the base teardown and cancels any pending charge, channel and config
        // requests.
        disposables.dispose();
    }
}

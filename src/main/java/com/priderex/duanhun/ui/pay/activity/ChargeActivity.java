/*
 * Top-up screen that shows the wallet balance and a grid of charge packages, and starts payment
 * for the chosen package. onCreate binds views, registers on EventBus, sets up the three-column
 * grid and title action, then loads the list through ChargePresenter. showChargeList,
 * showWalletBalance and onLoadError are the view callbacks that fill or reset the screen. Tapping
 * a package only moves the adapter's selected position; the buy button copies that position into
 * selectedBean and asks the presenter to request a charge. showChargeOptions offers payment
 * methods that open PaymentActivity with the selected product id, and onActivityResult reports the
 * payment outcome.
 */
package com.priderex.duanhun.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.RechargeBillActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.ui.pay.ChargeAdapter;
import com.priderex.duanhun.ui.pay.view.ChargeView;
import com.priderex.duanhun.ui.pay.presenter.ChargePresenter;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.recycler.decoration.GridSpacingItemDecoration;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.PaymentActivity;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PaymentResult;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<ChargeView, ChargePresenter>
    implements ChargeView {
  private String payChannel = "wx";
  /**
   * Request code checked in onActivityResult. A RESULT_OK under this code opens the password
   * screen.
   */
  private final int requestCode = 200;
  private boolean waitingPwdResult;

  @BindView(R.id.tv_gold)
  TextView mTv_gold;

  @BindView(R.id.tv_tip_msg)
  TextView mTvTip;

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.btn_buy)
  TextView mTextViewBuy;

  private ChargeAdapter adapter;

  @BindString(R.string.charge)
  String activityTitle;

  /**
   * Package whose chargeProdId the payment actions use. showChargeList sets it to the 48 package,
   * and the buy button sets it to the adapter's selection. It is null until one of these runs.
   */
  private ChargeBean selectedBean;

  @SuppressLint("StringFormatMatches")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_charge);
    ButterKnife.bind(this);
    // Receives UMSWXCallBack and UpdateWalletInfoEvent; unregistered in onDestroy.
    EventBus.getDefault().register(this);
    initTitleBar(activityTitle);
    initViews();
    loadData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only the adapter's selected position changes here. selectedBean is updated later, when the buy
   * button is pressed.
   */
  private void onChargeItemClick(BaseQuickAdapter adapter_, View view, int position) {

    adapter.setSelectedPosition(position);
    adapter.notifyDataSetChanged();
  }

  /**
   * Opens RechargeActivity through its Kotlin companion, not this class.
   */
  public static void startChargeActivity(Context context) {
    RechargeActivity.Companion.start(context);
  }

  @Override
  public void onUserInfoLoaded(UserInfo userInfo) {}

  private void initViews() {
    // Three packages per row, with 10dp of spacing converted to pixels for the screen density.
    mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    int space = DensityUtil.dip2px(getApplicationContext(), 10.0F);
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(space, space, true));
    adapter = new ChargeAdapter();
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter, view, position) ->
            onChargeItemClick(adapter, view, position));
    mTitleBar.setActionTextColor(getResources().getColor(R.color.main_theme));
    mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.bill_charge)) {
      @Override
      public void performAction(View view) {
        startActivity(new Intent(ChargeActivity.this, RechargeBillActivity.class));
      }
    });
    // The activity handles the buy click itself in onClick, which first calls the base class's
    // onClick.
    mTextViewBuy.setOnClickListener(this);
  }


  @Override
  public void showChargeOptions() {
    // Without a selected package there is no product id to pay for, so no dialog is shown.
    if (selectedBean == null) return;
    InitInfo info = DemoCache.readInitInfo();
    // A route type of 1 sends the WeChat option through the wx_mini channel instead of wx. With no
    // cached init info, wx is used.
    boolean isWxOn = info != null ? info.getCwInRouteType() == 1 : false;
    ActionItem action0 = new ActionItem(getString(R.string.charge_webchat),
            () -> payWithWechat(isWxOn));
    ActionItem action1 = new ActionItem(getString(R.string.charge_alipay),
            () -> payWithAlipay());
    ActionItem action2 = new ActionItem("小程序",
            () -> launchMiniProgram());
    List<ActionItem> items = new ArrayList<>();
    // Each payment method is offered when its switch is on, or whenever no init info is cached. If
    // both switches are off, the popup receives an empty item list.
    if (info == null || info.getCwInSwitch()) {
      items.add(action0);
    }
    if (info == null || info.getZbfInSwitch()) {
      items.add(action1);
    }
    getDialogManager().showCommonPopupDialog(items, getString(R.string.cancel), false);
  }

  private void payWithWechat(boolean isWxOn) {
    // The channel string and the product id, as a string, are passed to PaymentActivity.
    PaymentActivity.start(this, isWxOn ? "wx_mini" : "wx",
        String.valueOf(selectedBean.chargeProdId));
  }

  private void payWithAlipay() {
    PaymentActivity.start(this, "alipay",
        String.valueOf(selectedBean.chargeProdId));
  }

  private void launchMiniProgram() {
    String appId = "YOUR_WX_APP_ID"; // 填应用AppId
    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = InitialModel.get().getMiniAppId(); // 填小程序原始id
    // The page path carries the login ticket, the selected product id and the current uid as query
    // parameters.
    req.path = "pages/index/index?ticket=" + AuthModel.get().getTicket()
            + "&chargeProductId=" + selectedBean.chargeProdId
            + "&uid=" + AuthModel.get().getCurrentUid(); // 拉起小程序页面的可带参路径
    req.miniprogramType = 0; // 正式版
    api.sendReq(req);
  }


  @Override
  public void showChargeList(List<ChargeBean> list) {
    if (list == null) return;
    if (list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        ChargeBean bean = list.get(i);
        // Preselects the package whose money is 48. For amounts 6, 48 and 98, only the second is
        // marked and stored in selectedBean. If several match, the last one wins; if none match,
        // selectedBean keeps its earlier value.
        bean.isSelected = bean.getMoney() == 48;
        if (48 == bean.getMoney()) {
          selectedBean = bean;
        }
      }
      // setNewData swaps in the list whose flags were just set.
      adapter.setNewData(list);
      mRecyclerView.setVisibility(View.VISIBLE);
      hideStatus();
    } else {
      // An empty list shows the no-data state. A null list returns early and leaves the screen
      // unchanged.
      showNoData();
    }
  }

  @Override
  public void onLoadError(String msg) {
    toast(msg);
    // The page moves to its reload state; onReloadDate below reloads both the list and the wallet.
    showReload();
  }

  @Override
  public void showMessage(String s) {
    toast(s);
  }

  @Override
  public void showWalletBalance(WalletInfo wallet) {
    Log.i("ChargeActivity", "setupUserWalletBalance: " + wallet.getGoldNum());
    // Shows the raw gold number, whereas onWalletInfoUpdate formats it with the charge_gold
    // string.
    mTv_gold.setText(wallet.getGoldNum());
  }

  public void loadData() {
    // When offline, the grid is hidden behind the network error state and no request is made.
    if (!NetworkUtil.isNetAvailable(this)) {
      showNetworkErr();
      mRecyclerView.setVisibility(View.GONE);
      return;
    }
    showLoading();
    getMvpPresenter().loadChargeList();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1000 with extras carries a PaymentResult under key_pay_result. Code 10108
    // offers the real-name page; any other code only shows its message.
    if (requestCode == 1000 && data != null && data.getExtras() != null) {
      PaymentResult result = data.getParcelableExtra("key_pay_result");
      if (result != null) {
        //实名认证提示
        if (Objects.equals(result.getCode(), String.valueOf(10108))) {
          getDialogManager().showOkCancelDialog(getString(R.string.tips_need_to_certification2),
              getString(R.string.go_to_certification), new CommonDialog.ActionCallback() {
                @Override
                public void onOk() {
                  CommonWebViewActivity.start(ChargeActivity.this,
                          UriProvider.getMengshengRealNamePage());
                }
              });
        } else {
          toast(result.getMsg());
        }
      }
    }
    // This check runs separately from the 1000 check. RESULT_OK here sets waitingPwdResult and
    // opens ModifyPwdActivity with argument 3.
    if (requestCode == this.requestCode) {
      if (resultCode == RESULT_OK) {
        waitingPwdResult = true;
        ModifyPwdActivity.start(this, 3);
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.btn_buy) {
      List<ChargeBean> list = adapter.getData();
      // With an empty list there is nothing to buy, so the click is ignored.
      if (CollectionUtils.isEmpty(list)) {
        return;
      } else {
        // The position comes from taps in onChargeItemClick. The loop then sets each bean's
        // isSelected to match that position, so the redrawn highlight agrees with selectedBean.
        selectedBean = list.get(adapter.getSelectedPosition());
        for (int i = 0, count = list.size(); i < count; i++) {
          list.get(i).isSelected = adapter.getSelectedPosition() == i;
        }
        adapter.notifyDataSetChanged();
        getMvpPresenter().requestCharge();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRestart(UMSWXCallBack back) {
    Log.d("ChargeActivity", "" + back.isGoActivity);
    // When the callback asks to go to the activity, this screen closes and the recharge screen
    // starts. The tip text is shown either way.
    if (back.isGoActivity) {
      finish();
      startChargeActivity(this);
    }
    Log.d("2222222", "onEventRestart" + back.tipsText);
    toast(back.tipsText);
  }

  @Override
  public void onReloadDate() {
    loadData();
    getMvpPresenter().loadWalletInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the balance every time the screen comes back to the foreground, for example after
    // PaymentActivity closes.
    getMvpPresenter().loadWalletInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
    // The event carries no data, so the current wallet is read from PayModel. Nothing changes if
    // the wallet is not loaded yet.
    WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
    if (walletInfo != null) {
      mTv_gold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
    }
  }
}

/*
 * Lists the bank cards again on the same layout as the main list, with the add-card row hidden and
 * an unbind control on each row, and loads the list once when the screen is created. Tapping
 * unbind stores the card's record id and opens a password fragment. The password comes back as an
 * EventBus event on the main thread, which starts the unbind request. A successful unbind reloads
 * the list. The activity stays registered on the event bus from onCreate until onDestroy.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.ui.widget.password.PasswordFragment;
import com.priderex.xchat_android_core.pay.bean.BankCardBean;
import com.priderex.xchat_android_core.pay.bean.BankCardListResp;
import com.priderex.xchat_android_core.pay.bean.PasswordEvent;
import com.priderex.xchat_android_core.pay.view.BankCardViewActions;
import com.priderex.xchat_android_core.pay.view.IBankCardView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(BankCardPresenter.class)
public class BankCardListUnbindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
    implements IBankCardView {

  @BindView(R.id.iv_add_bank_card) public ImageView addBankCardIcon;
  @BindView(R.id.view_add_bank_card) public View addBankCardBackground;
  @BindView(R.id.tv_add_bank_card) public TextView addBankCardTextView;
  @BindView(R.id.iv_add_bank_card_arrow) public ImageView addBankCardArrow;
  @BindView(R.id.rv_bank_card_list) public RecyclerView recyclerView;
  public BankCardListAdapter adapter;
  /**
   * Written by the row click and read by the password event handler, so it must be set before a
   * PasswordEvent arrives; it starts at 0.
   */
  public int selectedRecordId;
  private final String logTag = getClass().getSimpleName();

  /**
   * Called only from onCreate and after a successful unbind, because this screen does not reload
   * in onResume.
   */
  private void loadData() {
    getDialogManager().showProgressDialog(this);
    getMvpPresenter().getBankCardList();
  }

  private void hideAddBankCardViews() {
    addBankCardIcon.setVisibility(View.GONE);
    addBankCardBackground.setVisibility(View.GONE);
    addBankCardArrow.setVisibility(View.GONE);
    addBankCardTextView.setVisibility(View.GONE);
  }

  private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    BankCardBean bankCardBean = (BankCardBean) adapter.getItem(position);
    if (bankCardBean == null) return;
    switch (view.getId()) {
      case R.id.tv_bank_card_unbind:
        selectedRecordId = bankCardBean.getRecordId();
        // Only the fragment is shown here; the unbind request waits for the password event.
        PasswordFragment.newInstance().show(getSupportFragmentManager(), "PassWordFragment");
        break;
    }
  }

  private void showError(String msg) {
    toast(msg);
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, BankCardListUnbindActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_card_list);
    ButterKnife.bind(this);
    initTitleBar(getString(R.string.text_bank_card));
    // Hidden every time on this screen, since cards are only removed here.
    hideAddBankCardViews();
    adapter = new BankCardListAdapter();
    // Type 2 renders rows for this screen; the main list uses type 1 with the same adapter.
    adapter.setType(2);
    adapter.setOnItemChildClickListener(
        (quickAdapter, view, position) -> {
          handleItemChildClick(quickAdapter, view, position);
        });
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    // Registered only after the views and adapter are ready, so a password event never finds them
    // unset.
    EventBus.getDefault().register(this);
    loadData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onError(int code, String msg) {
    getDialogManager().dismissDialog();
    // The toast is posted 500 ms later on a bound view, after the progress dialog has been
    // dismissed.
    addBankCardIcon.postDelayed(
        () -> {
          showError(msg);
        },
        500);
    AbsNimLog.e(
        logTag,
        String.format(
            Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg));
  }

  @Override
  public void onGetBankCardSuccess(BankCardListResp response) {
    getDialogManager().dismissDialog();
    if (response == null) return;
    List<BankCardBean> bankCards = response.getList();
    if (!CollectionUtils.isEmpty(bankCards)) {
      adapter.setNewData(bankCards);
    } else {
      adapter.setNewData(null);
    }
  }

  @Override
  public void onUnbindBankCardSuccess() {
    getDialogManager().dismissDialog();
    toast(R.string.toast_unbind_bank_card_success);
    // Reloads from the presenter so the removed card disappears, and shows the progress dialog
    // again meanwhile.
    loadData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetPaymentPassword(PasswordEvent event) {
    getDialogManager().showProgressDialog(this);
    // The stored int record id is sent as a string together with the password from the event.
    getMvpPresenter().unbindBankCard(String.valueOf(selectedRecordId), event.getPassword());
  }

  @Override
  public void onBindBankCardSuccess() {
    BankCardViewActions.onBindBankCardSuccess(this);
  }

  @Override
  public void onGetSmsCodeSuccess() {
    BankCardViewActions.onGetSmsCodeSuccess(this);
  }

  @Override
  public void onSetDefaultSuccess(int position) {
    // This screen never starts a set-default request, so the result goes to the shared handler.
    BankCardViewActions.onSetDefaultSuccess(this, position);
  }
}

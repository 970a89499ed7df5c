/*
 * Shows the user's bank cards in a vertical list and reloads them from the presenter on every
 * resume, with a progress dialog that the result callbacks dismiss. The title bar's "more" action
 * opens a one-item action dialog that leads to the unbind screen. The add-card row opens the
 * agreement screen and is shown only while the server's bind limit is above the number of cards
 * returned. A set-default result is applied to the loaded list in place rather than by reloading
 * it.
 */
package com.dratavan.erban.bank_card.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_core.pay.bean.BankCardBean;
import com.priderex.xchat_android_core.pay.bean.BankCardListResp;
import com.priderex.xchat_android_core.pay.view.BankCardViewActions;
import com.priderex.xchat_android_core.pay.view.IBankCardView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The bound presenter sends its results back through the IBankCardView callbacks below, so each
 * request started here ends in one of those methods.
 */
@PresenterBinding(BankCardPresenter.class)
public class BankCardListActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements IBankCardView, View.OnClickListener {

  /**
   * ButterKnife fills these fields in onCreate, and the binding class writes them directly, which
   * is why they are public.
   */
  @BindView(R.id.title_bar) public TitleBar titleBar;
  @BindView(R.id.rv_bank_card_list) public RecyclerView recyclerView;
  @BindView(R.id.view_add_bank_card) public View addBankCardBackground;
  @BindView(R.id.iv_add_bank_card) public ImageView addBankCardIcon;
  @BindView(R.id.iv_add_bank_card_arrow) public ImageView addBankCardArrow;
  @BindView(R.id.tv_add_bank_card) public TextView addBankCardTextView;
  /**
   * Created in onCreate with type 1; the unbind screen builds the same adapter with type 2.
   */
  private BankCardListAdapter adapter;

  /**
   * Builds a list holding a single action, so the dialog offers only the unbind entry; picking it
   * calls openUnbindPage.
   */
  private void showUnbindDialog() {
    ActionItem actionItem =
        new ActionItem(getString(R.string.text_unbind_bank_card), this::openUnbindPage);
    actionItem.setTextColor(ContextCompat.getColor(this, R.color.appColor));
    CommonDialog dialogManager;
    List<ActionItem> actionList = new ArrayList<>();
    actionList.add(actionItem);
    // The dialog is shown only when getDialogManager returns a manager; otherwise the tap does
    // nothing.
    if ((dialogManager = getDialogManager()) != null) {
      dialogManager.showActionDialog(actionList, "取消");
    }
  }

  private void loadData() {
    // Any open dialog is closed first so that the progress dialog takes its place;
    // onGetBankCardSuccess or onError closes the progress dialog.
    if (getDialogManager().isDialogShowing()) getDialogManager().dismissDialog();
    getDialogManager().showProgressDialog(this);
    getMvpPresenter().getBankCardList();
  }

  /**
   * Reacts only to the set-default icon or text inside a row, and only asks for confirmation when
   * that card is not already the default.
   */
  private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    BankCardBean bankCardBean = (BankCardBean) adapter.getItem(position);
    if (bankCardBean == null) return;
    int id = view.getId();
    if (id != R.id.iv_bank_card_set_default && id != R.id.tv_bank_card_set_default) return;
    if (!bankCardBean.isDefaultPaymentCard()) {
      getDialogManager()
          .showOkCancelDialog(
              getString(R.string.tips_bind_bank_card),
              new CommonDialog.OkCancelListener() {
                @Override
                public void onOk() {}

                @Override
                public void onCancel() {}
              });
    }
  }

  private void openUnbindPage() {
    BankCardListUnbindActivity.start(this);
  }

  /**
   * The four add-card views are always shown or hidden together.
   */
  private void updateAddBankCardVisibility(boolean visible) {
    addBankCardBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    addBankCardIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    addBankCardArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    addBankCardTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Only the background, icon and arrow are registered in onCreate, so the text view itself
    // never reaches this switch.
    switch (v.getId()) {
      case R.id.iv_add_bank_card:
      case R.id.view_add_bank_card:
      case R.id.iv_add_bank_card_arrow:
        AddBankCardAgreementActivity.start(this);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_card_list);
    ButterKnife.bind(this);
    // An image action in the title bar that opens the unbind action dialog.
    TitleBar.ImageAction moreAction =
        new TitleBar.ImageAction(R.drawable.ic_more_unbind) {

          @Override
          public void performAction(View view) {
            showUnbindDialog();
          }
        };
    initTitleBar(getString(R.string.text_bank_card));
    titleBar.addAction(moreAction);
    adapter = new BankCardListAdapter();
    adapter.setType(1);
    adapter.setOnItemChildClickListener(
        (quickAdapter, view, position) -> {
          handleItemChildClick(quickAdapter, view, position);
        });
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    addBankCardBackground.setOnClickListener(this);
    addBankCardIcon.setOnClickListener(this);
    addBankCardArrow.setOnClickListener(this);
    // The add-card row stays hidden until the first list response compares the card count with the
    // bind limit.
    updateAddBankCardVisibility(false);
  }

  @Override
  public void onError(int code, String msg) {
    // Closes the progress dialog that loadData opened before the error is shown.
    getDialogManager().dismissDialog();
    toast(msg);
    AbsNimLog.e(
        "BankCardListActivity",
        String.format(
            Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg));
  }

  @Override
  public void onGetBankCardSuccess(BankCardListResp response) {
    getDialogManager().dismissDialog();
    // A null response leaves both the list and the add-card row as they were.
    if (response == null) return;
    List<BankCardBean> bankCards = response.getList();
    if (!CollectionUtils.isEmpty(bankCards)) {
      adapter.setNewData(bankCards);
    } else {
      // An empty or missing list clears any cards already shown.
      adapter.setNewData(null);
    }
    // For example, a limit of 3 with 2 cards gives 3 > 2, so the row is shown; with 3 cards it is
    // hidden.
    updateAddBankCardVisibility(response.getMaxBindNum() > bankCards.size());
  }

  @Override
  public void onBindBankCardSuccess() {
    // This screen does not start bind or SMS requests itself, so these results go to the shared
    // handlers.
    BankCardViewActions.onBindBankCardSuccess(this);
  }

  @Override
  public void onGetSmsCodeSuccess() {
    BankCardViewActions.onGetSmsCodeSuccess(this);
  }

  @Override
  public void onUnbindBankCardSuccess() {
    BankCardViewActions.onUnbindBankCardSuccess(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading here also covers the first load after onCreate, and refreshes the list when the
    // user returns from the unbind or add-card screens.
    loadData();
  }

  /**
   * The position indexes the adapter's current data. The card that was the default is cleared to
   * flag 0, and the card whose record id matches the chosen one is set to 1. For example, with A
   * as the default and position 1 pointing at B, A becomes 0 and B becomes 1, and one refresh
   * redraws both rows.
   */
  @Override
  public void onSetDefaultSuccess(int position) {
    getDialogManager().dismissDialog();
    ToastUtils.show(this, R.string.toast_set_default_bank_card_success);
    List<BankCardBean> data = adapter.getData();
    BankCardBean newDefaultCard = data.get(position);
    for (BankCardBean bankCardBean : data) {
      if (bankCardBean.isDefaultPaymentCard()) {
        bankCardBean.setDefaultFlag(0);
      } else {
        if (Objects.equals(bankCardBean.getRecordId(), newDefaultCard.getRecordId())) {
          bankCardBean.setDefaultFlag(1);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }
}

/*
 * Connects the six view fields of BankCardListActivity to views in the inflated layout, and clears
 * them again when unbind is called. The constructor must run before the activity uses any of its
 * bound views.
 */
package com.dratavan.erban.bank_card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;

public class BankCardListActivity_ViewBinding implements Unbinder {
  private BankCardListActivity activity;

  @UiThread
  public BankCardListActivity_ViewBinding(BankCardListActivity target, View source) {
    this.activity = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BankCardListActivity target = activity;
    // A second unbind call throws. The activity reference is cleared before the fields, so a
    // repeated call is caught even though the fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    target.titleBar = null;
    target.recyclerView = null;
    target.addBankCardBackground = null;
    target.addBankCardIcon = null;
    target.addBankCardArrow = null;
    target.addBankCardTextView = null;
  }
}

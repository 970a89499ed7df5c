/*
 * Connects the five view fields of BankCardListUnbindActivity to views in the shared list layout,
 * and clears them when unbind is called. This type binds no title bar, because that activity sets
 * its title through initTitleBar.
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

public class BankCardListUnbindActivity_ViewBinding implements Unbinder {
  private BankCardListUnbindActivity activity;

  @UiThread
  public BankCardListUnbindActivity_ViewBinding(BankCardListUnbindActivity target, View source) {
    this.activity = target;
    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BankCardListUnbindActivity target = activity;
    // The reference is cleared first, so any later unbind call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    target.addBankCardIcon = null;
    target.addBankCardBackground = null;
    target.addBankCardTextView = null;
    target.addBankCardArrow = null;
    target.recyclerView = null;
  }
}

/*
 * Binds MyIncomeActivity's views and strings for ButterKnife. The constructor looks up the three
 * views by id in the source view, failing if any is missing or of the wrong type. It reads the two
 * title strings from the resources of that view's context, and unbind releases the views.
 */
package com.priderex.duanhun.ui.income.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
    this.target = target;

    target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_income_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
    target.exchangeGoldButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_exchange_gold, "field 'exchangeGoldButton'", SuperTextView.class);
    target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_withdraw, "field 'withdrawButton'", SuperTextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleContent = res.getString(R.string.my_income);
    target.billTitle = res.getString(R.string.bill_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three views are nulled; the two strings stay on the activity.
    target.diamondBalanceTextView = null;
    target.exchangeGoldButton = null;
    target.withdrawButton = null;
  }
}

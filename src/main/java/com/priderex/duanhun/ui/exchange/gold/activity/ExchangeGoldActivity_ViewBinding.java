/*
 * Fills ExchangeGoldActivity's annotated view and string fields when ButterKnife.bind runs in
 * onCreate. unbind later drops the view references and detaches the binding from the activity.
 */
package com.priderex.duanhun.ui.exchange.gold.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
  private ExchangeGoldActivity target;

  @UiThread
  public ExchangeGoldActivity_ViewBinding(ExchangeGoldActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type, and names the quoted
    // field in the message.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.et_input_number, "field 'inputEditText'", EditText.class);
    target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_crystal_number, "field 'diamondBalanceTextView'", TextView.class);
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'resultTextView'", TextView.class);
    target.goldBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_gold_number, "field 'goldBalanceTextView'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'confirmButton'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_tips, "field 'tipsView'", TextView.class);

    // Strings are read once from the source view's resources; unbind leaves them in place, since
    // they hold no view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleContent = res.getString(R.string.exchange_gold_title);
    target.loading = res.getString(R.string.exchange_gold_loading);
    target.tips = res.getString(R.string.exchange_gold_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoldActivity target = this.target;
    // A second unbind throws. The target is cleared before the views, so this binding stops
    // referring to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEditText = null;
    target.diamondBalanceTextView = null;
    target.resultTextView = null;
    target.goldBalanceTextView = null;
    target.confirmButton = null;
    target.tipsView = null;
  }
}

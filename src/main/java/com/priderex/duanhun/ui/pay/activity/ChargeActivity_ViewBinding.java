/*
 * Connects ChargeActivity to its layout. The constructor fills the four view fields from source
 * and the title from resources, and unbind clears the view fields. findRequiredViewAsType throws
 * if an id is missing or the view is not the expected type. A second unbind throws
 * IllegalStateException.
 */
package com.priderex.duanhun.ui.pay.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip_msg, "field 'mTvTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mTextViewBuy'", TextView.class);
    // Resolved while binding, so activityTitle is already set when onCreate calls initTitleBar.
    // unbind leaves it unchanged.
    Resources res = source.getContext().getResources();
    target.activityTitle = res.getString(R.string.charge);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_gold = null;
    target.mTvTip = null;
    target.mRecyclerView = null;
    target.mTextViewBuy = null;
  }
}

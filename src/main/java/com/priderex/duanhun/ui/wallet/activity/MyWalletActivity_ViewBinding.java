/*
 * Fills MyWalletActivity's annotated fields from a root view and clears them again. The
 * constructor looks up each view id with ButterKnife's required-view helpers, which throw if a
 * view is missing or of the wrong type. It then reads the two strings through the root view's
 * resources. unbind works once; a second call throws because target is already null.
 */
package com.priderex.duanhun.ui.wallet.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    target.goldNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_wallet_gold_num, "field 'goldNumTextView'", TextView.class);
    target.crystalNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_wallet_crystal_num, "field 'crystalNumTextView'", TextView.class);
    target.wannaChargeButton = Utils.findRequiredView(source, R.id.my_wallet_gold, "field 'wannaChargeButton'");
    target.crystalLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_crystal, "field 'crystalLayout'", RelativeLayout.class);
    target.imgCrystalCashOut = Utils.findRequiredViewAsType(source, R.id.img_crystal_cash_out, "field 'imgCrystalCashOut'", ImageView.class);
    target.rlGoldTranslate = Utils.findRequiredViewAsType(source, R.id.my_wallet_translate, "field 'rlGoldTranslate'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleBarContent = res.getString(R.string.my_wallet);
    target.billTitle = res.getString(R.string.bill_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are nulled; the two string fields stay on the activity.
    target.goldNumTextView = null;
    target.crystalNumTextView = null;
    target.wannaChargeButton = null;
    target.crystalLayout = null;
    target.imgCrystalCashOut = null;
    target.rlGoldTranslate = null;
  }
}

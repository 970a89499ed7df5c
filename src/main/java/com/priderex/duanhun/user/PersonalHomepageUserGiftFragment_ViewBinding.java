/*
 * Binds the three gift-wall views of PersonalHomepageUserGiftFragment from its inflated layout
 * into its fields, and later clears them. Each lookup fails if the id is missing or the view has
 * another class. unbind nulls the same three fields and throws if it is called again after the
 * bindings are cleared.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class PersonalHomepageUserGiftFragment_ViewBinding implements Unbinder {
  private PersonalHomepageUserGiftFragment target;

  @UiThread
  public PersonalHomepageUserGiftFragment_ViewBinding(PersonalHomepageUserGiftFragment target,
      View source) {
    this.target = target;

    target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
    target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
    target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomepageUserGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here; a newly bound field needs a line added to
    // both places.
    target.mGiftNum = null;
    target.mGiftNoDataHint = null;
    target.mGiftRecyclerView = null;
  }
}

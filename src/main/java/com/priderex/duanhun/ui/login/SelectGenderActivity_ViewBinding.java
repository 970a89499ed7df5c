/*
 * Connects SelectGenderActivity to its layout. The constructor finds the two radio buttons and the
 * Next view in source, stores the radios in the activity's fields, and sends clicks on all three
 * to onViewClicked. The views are kept here so that unbind can detach their listeners. unbind can
 * run only once; after it, the target and these references are null.
 */
package com.priderex.duanhun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
  private SelectGenderActivity target;

  private View viewRbMan;

  private View viewRbWoman;

  private View viewNext;

  @UiThread
  public SelectGenderActivity_ViewBinding(final SelectGenderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and uses the quoted description in
    // the message. A layout missing any of these ids therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onViewClicked'");
    target.rbMan = Utils.castView(view, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    viewRbMan = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onViewClicked'");
    target.rbWoman = Utils.castView(view, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    viewRbWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Next is looked up only for its click listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.stv_next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGenderActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMan = null;
    target.rbWoman = null;

    viewRbMan.setOnClickListener(null);
    viewRbMan = null;
    viewRbWoman.setOnClickListener(null);
    viewRbWoman = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}

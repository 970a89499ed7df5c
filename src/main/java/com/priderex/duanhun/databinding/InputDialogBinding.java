/*
 * Declares the views of an input dialog layout as public final fields: cancel and OK buttons, two
 * edit texts, a counter, two linear layouts and a title bar. A bindable click listener sits
 * alongside them. The protected constructor stores each view once, in its parameter order.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

public abstract class InputDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etSecond;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TitleBar titleBar;

  /**
   * This field is protected and has no setter here, so only subclasses and classes in this package
   * can assign it.
   */
  @Bindable
  protected View.OnClickListener listener;

  protected InputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button cancelButton
      , Button okButton
      , LinearLayout bottomLayout
      , EditText etDesc
      , EditText etSecond
      , LinearLayout tabsLayout
      , TextView tvCount
      , TitleBar titleBar
      ) {
    // Passes the observable-field count to the base class. Each view is then stored once and
    // cannot be replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.bottomLayout = bottomLayout;
    this.etDesc = etDesc;
    this.etSecond = etSecond;
    this.tabsLayout = tabsLayout;
    this.tvCount = tvCount;
    this.titleBar = titleBar;
  }

}

/*
 * Declares the views of an input-and-confirm dialog layout as public final fields: two buttons,
 * two SuperTextViews, an edit text and four text views. A bindable click listener sits alongside
 * them, and subclasses set and apply it. The protected constructor only stores the views it is
 * given, in its parameter order.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

public abstract class InputConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final SuperTextView tvLeft;

  @NonNull
  public final SuperTextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvFooter;

  /**
   * This field is protected and has no setter here, so only subclasses and classes in this package
   * can change it.
   */
  @Bindable
  protected View.OnClickListener listener;

  protected InputConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button leftButton
      , Button rightButton
      , EditText etInput
      , SuperTextView tvLeft
      , SuperTextView tvRight
      , TextView tvTitle
      , TextView tvMessage
      , TextView tvHint
      , TextView tvFooter
      ) {
    // Passes the observable-field count to the base class. The views are stored as given, without
    // checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.etInput = etInput;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.tvHint = tvHint;
    this.tvFooter = tvFooter;
  }

}

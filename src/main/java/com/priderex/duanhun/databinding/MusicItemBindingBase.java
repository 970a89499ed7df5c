/*
 * Abstract base for a music row binding with two buttons. It holds a primary and a secondary
 * button, the name, singer and duration text views, and bindable music info and click listener
 * fields that subclasses set and read while binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class MusicItemBindingBase extends ViewDataBinding {
  @NonNull
  public final SuperTextView primaryButton;

  @NonNull
  public final SuperTextView secondaryButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView singerText;

  @NonNull
  public final TextView durationText;

  @Bindable
  protected MusicInfo musicInfo;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Views arrive in this parameter order from the subclass, which must cast them from matching
   * slots; the count goes to the parent unchanged.
   */
  protected MusicItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      SuperTextView primaryButton, SuperTextView secondaryButton, TextView nameText,
      TextView singerText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.nameText = nameText;
    this.singerText = singerText;
    this.durationText = durationText;
  }
}

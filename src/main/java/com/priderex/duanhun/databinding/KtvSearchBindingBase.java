/*
 * Abstract base for a music search row binding. It holds the select button and the singer, name
 * and duration text views, plus the bindable music info and click listener that subclasses set and
 * read while binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class KtvSearchBindingBase extends ViewDataBinding {
  @NonNull
  public final SuperTextView selectButton;

  @NonNull
  public final TextView singerText;

  @NonNull
  public final TextView musicNameText;

  @NonNull
  public final TextView durationText;

  @Bindable
  protected MusicInfo musicInfo;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Views arrive in this order from the subclass, which picks them out of its bindings array.
   */
  protected KtvSearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      SuperTextView selectButton, TextView singerText, TextView musicNameText,
      TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectButton = selectButton;
    this.singerText = singerText;
    this.musicNameText = musicNameText;
    this.durationText = durationText;
  }
}

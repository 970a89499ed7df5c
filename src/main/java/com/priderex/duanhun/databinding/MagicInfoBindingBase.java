/*
 * Abstract base for a magic item row binding. It holds the icon image, name text and amount text
 * views, plus a bindable MagicInfo field that a subclass sets and reads when it fills those views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.xchat_android_core.magic.bean.MagicInfo;

public abstract class MagicInfoBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView amountText;

  @Bindable
  protected MagicInfo magicInfo;

  /**
   * Subclasses pass views in icon, name, amount order after picking them out of their bindings
   * array.
   */
  protected MagicInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView nameText, TextView amountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.amountText = amountText;
  }
}

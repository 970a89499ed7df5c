/*
 * Declares an abstract data-binding base that stores a large fixed set of views in public final
 * fields through one protected constructor. The views include a title bar, images, twelve
 * RelativeLayout rows and several texts, and the base also has a @Bindable click listener field. A
 * subclass has to pass every view positionally and implement setClickListener to decide how the
 * listener reaches the views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

public abstract class SettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * Twelve rows of the same type follow in numeric order. The constructor assigns them by
   * position, so a subclass that passes them out of order still compiles but wires the wrong row.
   */
  @NonNull
  public final RelativeLayout item1Layout;

  @NonNull
  public final RelativeLayout item2Layout;

  @NonNull
  public final RelativeLayout item3Layout;

  @NonNull
  public final RelativeLayout item4Layout;

  @NonNull
  public final RelativeLayout item5Layout;

  @NonNull
  public final RelativeLayout item6Layout;

  @NonNull
  public final RelativeLayout item7Layout;

  @NonNull
  public final RelativeLayout item8Layout;

  @NonNull
  public final RelativeLayout item9Layout;

  @NonNull
  public final RelativeLayout item10Layout;

  @NonNull
  public final RelativeLayout item11Layout;

  @NonNull
  public final RelativeLayout item12Layout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  /**
   * The six label texts are also assigned purely by position among the twenty-seven view
   * parameters.
   */
  @NonNull
  public final TextView label1Text;

  @NonNull
  public final TextView label2Text;

  @NonNull
  public final TextView label3Text;

  @NonNull
  public final TextView label4Text;

  @NonNull
  public final TextView label5Text;

  @NonNull
  public final TextView label6Text;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Views arrive in the declared parameter order. With many parameters of the same type, only the
   * subclass's cast order of its bindings array matches each view to its field.
   */
  protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, TextView titleText, ImageView leftImage, ImageView rightImage,
      RelativeLayout item1Layout, RelativeLayout item2Layout, RelativeLayout item3Layout,
      RelativeLayout item4Layout, RelativeLayout item5Layout, RelativeLayout item6Layout,
      RelativeLayout item7Layout, RelativeLayout item8Layout, RelativeLayout item9Layout,
      RelativeLayout item10Layout, RelativeLayout item11Layout, RelativeLayout item12Layout,
      ImageView avatarImage, ImageView iconImage, TitleBar titleBar, TextView nameText,
      TextView valueText, TextView label1Text, TextView label2Text, TextView label3Text,
      TextView label4Text, TextView label5Text, TextView label6Text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.titleText = titleText;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.item1Layout = item1Layout;
    this.item2Layout = item2Layout;
    this.item3Layout = item3Layout;
    this.item4Layout = item4Layout;
    this.item5Layout = item5Layout;
    this.item6Layout = item6Layout;
    this.item7Layout = item7Layout;
    this.item8Layout = item8Layout;
    this.item9Layout = item9Layout;
    this.item10Layout = item10Layout;
    this.item11Layout = item11Layout;
    this.item12Layout = item12Layout;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.titleBar = titleBar;
    this.nameText = nameText;
    this.valueText = valueText;
    this.label1Text = label1Text;
    this.label2Text = label2Text;
    this.label3Text = label3Text;
    this.label4Text = label4Text;
    this.label5Text = label5Text;
    this.label6Text = label6Text;
  }

  /**
   * Abstract so that each concrete binding decides how to store and apply the listener, for
   * example by setting a dirty bit and requesting a rebind as the other bindings here do.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}

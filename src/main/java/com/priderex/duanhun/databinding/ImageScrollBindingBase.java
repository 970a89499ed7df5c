/*
 * Abstract binding base that keeps final references to one image view and one scroll view, both
 * handed in by a subclass constructor; it declares no bindable variable.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

public abstract class ImageScrollBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Subclasses pass the views they located; the local field count goes to the parent unchanged.
   */
  protected ImageScrollBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.scrollView = scrollView;
  }
}

/*
 * Abstract base for a music pick row binding: it keeps the cover image view and a bindable music
 * info field that the subclass fills through its setter before binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class KtvSelectBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @Bindable
  protected MusicInfo musicInfo;

  protected KtvSelectBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
  }
}

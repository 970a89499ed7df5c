/*
 * Connects the player layout to its binding fields and keeps five icons wired to one click
 * listener. mapBindings gathers 14 views into an array, the private constructor passes slots to
 * the base class, and dirty flags set by setClickListener or invalidateAll tell executeBindings
 * whether to reapply the listener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding {
  @Nullable
  private static final IncludedLayouts INCLUDES = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_bg, 6);
    sViewsWithIds.put(R.id.transparent_view, 7);
    sViewsWithIds.put(R.id.title_layout, 8);
    sViewsWithIds.put(R.id.music_box_layout, 9);
    sViewsWithIds.put(R.id.song_name, 10);
    sViewsWithIds.put(R.id.artist_name, 11);
    sViewsWithIds.put(R.id.empty_bg, 12);
    sViewsWithIds.put(R.id.recycler_view, 13);
  }

  @NonNull
  private final RelativeLayout rootLayout;
  /**
   * Bit value 1 means a new listener and bit value 2 a full invalidation; -1 sets every bit before
   * the first pass.
   */
  private long dirtyFlags = -1L;

  public PlayerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, sViewsWithIds));
  }

  private PlayerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root; likeImage comes from slot 6, the image_bg id, and is not among the views
    // that receive the click listener.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[11], (ImageView) bindings[1],
        (LinearLayout) bindings[12], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[4],
        (LinearLayout) bindings[9], (ImageView) bindings[3], (RecyclerView) bindings[13], (TextView) bindings[10],
        (RelativeLayout) bindings[8], (View) bindings[7]);
    this.backImage.setTag(null);
    this.closeImage.setTag(null);
    this.shareImage.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.moreImage.setTag(null);
    this.playImage.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  public void setClickListener(@Nullable View.OnClickListener listener) {
    this.clickListener = listener;
    // Locked so the mark cannot slip between the read and the clear that executeBindings does
    // under the same monitor.
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }

    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    View.OnClickListener listener = this.clickListener;
    // Mask 3 reacts to either bit; likeImage, the RecyclerView and the text views are left
    // untouched.
    if ((flags & 3L) != 0L) {
      this.backImage.setOnClickListener(listener);
      this.closeImage.setOnClickListener(listener);
      this.shareImage.setOnClickListener(listener);
      this.moreImage.setOnClickListener(listener);
      this.playImage.setOnClickListener(listener);
    }

  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs; bit 2 alone still passes the mask 3 check in executeBindings.
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    boolean handled;
    // Id 5 is the listener variable that setClickListener reports in notifyPropertyChanged; any
    // other id returns false.
    if (5 == variableId) {
      this.setClickListener((View.OnClickListener) value);
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist (local field count 0), so nothing here can mark the binding dirty.
    return false;
  }
}

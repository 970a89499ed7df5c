/*
 * Binds the login form: the public constructor has mapBindings gather 14 views from the inflated
 * root into an array, the private constructor passes array slots to the base fields, and a
 * dirty-flag word decides when executeBindings pushes the click listener onto the clickable views.
 * setClickListener and invalidateAll set flags and request a rebind, and executeBindings later
 * reads and clears them under the same lock.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class LoginFormBindingImpl extends LoginFormBinding {
  @Nullable
  private static final IncludedLayouts INCLUDES;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    INCLUDES = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_top, 8);
    sViewsWithIds.put(R.id.tv_title, 9);
    sViewsWithIds.put(R.id.tv_upload_tips, 10);
    sViewsWithIds.put(R.id.layout_password, 11);
    sViewsWithIds.put(R.id.tv_nick, 12);
    sViewsWithIds.put(R.id.edt_code, 13);
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * Bit value 1 marks a new listener and bit value 2 a full invalidation; starting at -1 sets
   * every bit, so nothing is skipped before the first pass.
   */
  private long dirtyFlags = -1L;

  public LoginFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, sViewsWithIds));
  }

  private LoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[13], (View) bindings[8],
        (ImageView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[5],
        (LinearLayout) bindings[11], (Button) bindings[7], (TextView) bindings[6], (EditText) bindings[12],
        (TextView) bindings[9], (TextView) bindings[10]);
    // Clears the tags that mapBindings used to find these views, now that they are held in fields.
    this.avatarImage.setTag(null);
    this.closeImage.setTag(null);
    this.backImage.setTag(null);
    this.cameraImage.setTag(null);
    this.avatarEditImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.submitButton.setTag(null);
    this.titleText.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener listener) {
    this.clickListener = listener;
    // Locked because executeBindings reads and clears the flags under the same monitor, so a mark
    // made between its read and its clear is not lost.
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
    // Mask 3 accepts either bit, so a new listener (1) or invalidateAll (2) reapplies it; the same
    // listener goes to all seven clickable views.
    if ((flags & 3L) != 0L) {
      this.avatarImage.setOnClickListener(listener);
      this.closeImage.setOnClickListener(listener);
      this.backImage.setOnClickListener(listener);
      this.cameraImage.setOnClickListener(listener);
      this.avatarEditImage.setOnClickListener(listener);
      this.submitButton.setOnClickListener(listener);
      this.titleText.setOnClickListener(listener);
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
      // Assigns 2 rather than ORing it in; a pending listener bit is dropped, but bit 2 alone
      // still passes the mask 3 test.
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    boolean handled;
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
    // With a local field count of 0 there are no observed fields, so no field change ever marks
    // this binding dirty.
    return false;
  }
}

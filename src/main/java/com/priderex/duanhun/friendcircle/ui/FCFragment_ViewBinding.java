/*
 * Fills FCFragment's view fields with views found by id under the source view and routes clicks on
 * tv_attention to fragment.onClick through a debouncing listener. unbind reverses this by nulling
 * the fields and removing the listener; it can run only once per binding.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.friendcircle.widget.VerticalViewPager;

public class FCFragment_ViewBinding implements Unbinder {
  private FCFragment target;

  private View attentionView;

  @UiThread
  public FCFragment_ViewBinding(final FCFragment fragment, View source) {
    this.target = fragment;

    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    View view;
    // A single lookup serves both the field and the click listener, and the view is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    fragment.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    this.attentionView = view;
    // The debouncing listener drops rapid repeat clicks, so the attention screen is not opened
    // twice from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick();
      }
    });
    fragment.layoutGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'layoutGuide'", LinearLayout.class);
    fragment.ivGuide80 = Utils.findRequiredViewAsType(source, R.id.iv_guide_80, "field 'ivGuide80'", ImageView.class);
    fragment.ivGuide50 = Utils.findRequiredViewAsType(source, R.id.iv_guide_50, "field 'ivGuide50'", ImageView.class);
    fragment.ivGuide20 = Utils.findRequiredViewAsType(source, R.id.iv_guide_20, "field 'ivGuide20'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCFragment fragment = this.target;
    // target is nulled below, so a second unbind call throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    fragment.viewPager = null;
    fragment.tvAttention = null;
    fragment.layoutGuide = null;
    fragment.ivGuide80 = null;
    fragment.ivGuide50 = null;
    fragment.ivGuide20 = null;

    // Removing the listener drops its reference to the fragment held by the anonymous class.
    this.attentionView.setOnClickListener(null);
    this.attentionView = null;
  }
}

/*
 * Connects UseRecommendCardActivity's annotated fields and click handler to views under the given
 * root, throwing if a required view is missing or has the wrong type. Clicks on tv_recommend_day
 * and stv_commit both reach onViewClicked through debouncing listeners, which drop rapid repeat
 * clicks. The two clicked views are kept so unbind can remove their listeners, and unbind clears
 * the target's view fields and may run only once.
 */
package com.priderex.duanhun.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class UseRecommendCardActivity_ViewBinding implements Unbinder {
  private UseRecommendCardActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View recommendDayView;

  private View commitView;

  @UiThread
  public UseRecommendCardActivity_ViewBinding(UseRecommendCardActivity target, View source) {
    this.target = target;

    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    View view = Utils.findRequiredView(source, R.id.tv_recommend_day, "field 'tvRecommendDay' and method 'onViewClicked'");
    target.tvRecommendDay = Utils.castView(view, R.id.tv_recommend_day, "field 'tvRecommendDay'", TextView.class);
    recommendDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecommendTime = Utils.findRequiredViewAsType(source, R.id.tv_recommend_time, "field 'tvRecommendTime'", TextView.class);
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // stv_commit has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.stv_commit, "method 'onViewClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseRecommendCardActivity target = this.target;
    // A second unbind fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.tvRecommendDay = null;
    target.tvRecommendTime = null;
    target.tvRecommendCount = null;
    target.tvHint = null;

    recommendDayView.setOnClickListener(null);
    recommendDayView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

/*
 * Connects GoalActivity's views to its fields and its click handler. The constructor looks up each
 * required view in source, casts the views the activity keeps as fields, and gives five views a
 * debouncing listener that forwards to target.onClick. The view references held here exist only so
 * that unbind() can remove those listeners. unbind() nulls the activity's fields, detaches the
 * five listeners and drops target, so it should run once, after the views are no longer used.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

/**
 * Binds the goal views; the four goal fields and the reset button call onClick. unbind() reverses
 * this.
 */
public class GoalActivity_ViewBinding<T extends GoalActivity> implements Unbinder {
  /**
   * This is null after unbind(), and the check at the start of unbind() relies on that.
   */
  protected T target;

  /**
   * This and the four view fields below it are kept only so that unbind() can remove their
   * listeners.
   */
  private View tvGoalStepView;

  private View tvGoalRunningView;

  private View tvGoalKcalView;

  private View tvGoalKmView;

  private View btnResetView;

  @UiThread
  public GoalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field in the error raised when the view is missing or of another
    // type.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.linear_goal = Utils.findRequiredViewAsType(source, R.id.linear_goal, "field 'linear_goal'", LinearLayout.class);
    // A single lookup serves both the field and the click binding, so the same view object is
    // cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_goal_step, "field 'tv_goal_step' and method 'onClick'");
    target.tv_goal_step = Utils.castView(view, R.id.tv_goal_step, "field 'tv_goal_step'", TextView.class);
    tvGoalStepView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goal_running, "field 'tv_goal_running' and method 'onClick'");
    target.tv_goal_running = Utils.castView(view, R.id.tv_goal_running, "field 'tv_goal_running'", TextView.class);
    tvGoalRunningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goal_kcal, "field 'tv_goal_kcal' and method 'onClick'");
    target.tv_goal_kcal = Utils.castView(view, R.id.tv_goal_kcal, "field 'tv_goal_kcal'", TextView.class);
    tvGoalKcalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goal_km, "field 'tv_goal_km' and method 'onClick'");
    // Unlike the other three goal fields, which are TextView, this one is cast to EditText, and
    // the cast fails if the layout's view is of another class.
    target.tv_goal_km = Utils.castView(view, R.id.tv_goal_km, "field 'tv_goal_km'", EditText.class);
    tvGoalKmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset button has no field in the activity; only its listener is bound here and later
    // removed.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's hold on the views once the binding is undone.
    target.mCommonTopBar = null;
    target.linear_goal = null;
    target.tv_goal_step = null;
    target.tv_goal_running = null;
    target.tv_goal_kcal = null;
    target.tv_goal_km = null;

    // The listeners are cleared before their references are dropped, so these views no longer call
    // into the activity.
    tvGoalStepView.setOnClickListener(null);
    tvGoalStepView = null;
    tvGoalRunningView.setOnClickListener(null);
    tvGoalRunningView = null;
    tvGoalKcalView.setOnClickListener(null);
    tvGoalKcalView = null;
    tvGoalKmView.setOnClickListener(null);
    tvGoalKmView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;

    this.target = null;
  }
}

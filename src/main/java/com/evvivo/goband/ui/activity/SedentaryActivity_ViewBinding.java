/*
 * Binds SedentaryActivity's views by id into its fields and routes clicks on the three setting
 * rows to its set method. The constructor looks up each view in the given source and fails if a
 * required one is missing or has the wrong type. unbind clears the fields and detaches the
 * listeners, and it can run only once.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class SedentaryActivity_ViewBinding<T extends SedentaryActivity> implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  protected T target;

  /**
   * The row views are kept so unbind can remove the listeners attached here.
   */
  private View relatSedentaryStartView;

  private View relatSedentaryEndView;

  private View relatSedentaryRepeatView;

  @UiThread
  public SedentaryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEnd'", TextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.sedentary_seekbar = Utils.findRequiredViewAsType(source, R.id.sedentary_seekbar, "field 'sedentary_seekbar'", AppCompatSeekBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relat_sedentary_start, "method 'set'");
    relatSedentaryStartView = view;
    // Debouncing drops a click that arrives right after another, so a quick double tap cannot
    // start two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_sedentary_end, "method 'set'");
    relatSedentaryEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_sedentary_repeat, "method 'set'");
    relatSedentaryRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvRepeat = null;
    target.sedentary_seekbar = null;
    target.tv_progress = null;

    relatSedentaryStartView.setOnClickListener(null);
    relatSedentaryStartView = null;
    relatSedentaryEndView.setOnClickListener(null);
    relatSedentaryEndView = null;
    relatSedentaryRepeatView.setOnClickListener(null);
    relatSedentaryRepeatView = null;

    this.target = null;
  }
}

/*
 * Ties AlarmSetActivity's views to its fields and its two setting rows to its set method by
 * looking each view up by id under source. The constructor does all the wiring at once. unbind()
 * undoes it, and a second call throws because target is null by then.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.wx.wheelview.widget.WheelView;

/**
 * Binds the top bar, both wheels, the remark and the time and repeat texts; both setting rows call
 * set. unbind() reverses this.
 */
public class AlarmSetActivity_ViewBinding<T extends AlarmSetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the listener placed on the rl2 row.
   */
  private View rl2View;

  private View rl3View;

  @UiThread
  public AlarmSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or its view has another type, and the
    // quoted text names the field in that error.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.wheelview_min = Utils.findRequiredViewAsType(source, R.id.wheelview_min, "field 'wheelview_min'", WheelView.class);
    target.wheelview_h = Utils.findRequiredViewAsType(source, R.id.wheelview_h, "field 'wheelview_h'", WheelView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    // Both rows call the same set method with the tapped view, so rl2 and rl3 are told apart only
    // by that argument.
    view = Utils.findRequiredView(source, R.id.rl2, "method 'set'");
    rl2View = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl3, "method 'set'");
    rl3View = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.wheelview_min = null;
    target.wheelview_h = null;
    target.et_remark = null;
    target.tv_time = null;
    target.tvRepeat = null;

    // Removing the listeners drops their hold on the activity, so the views no longer reach it
    // after unbind.
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl3View.setOnClickListener(null);
    rl3View = null;

    this.target = null;
  }
}

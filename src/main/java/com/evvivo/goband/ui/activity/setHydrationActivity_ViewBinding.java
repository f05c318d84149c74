/*
 * Binds the views of the setHydrationActivity screen into the activity's fields and wires their
 * clicks. The constructor uses ButterKnife's Utils to look up each view by id in the source view
 * and cast it to its field's type. The three settings rows and the sync button also get a
 * debouncing click listener that forwards to target.onClick. Views that carry a listener are kept
 * in private fields so that unbind can detach them. unbind may run only once, because it nulls
 * target and a second call throws.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class setHydrationActivity_ViewBinding<T extends setHydrationActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled; unbind sets it to null, which marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View linearDringkTimeView;

  private View linearRepeatMinuteView;

  private View linearRepeatTimeView;

  private View btnSyncBandView;

  @UiThread
  public setHydrationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text only feeds that error message.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.switch_dringkState = Utils.findRequiredViewAsType(source, R.id.switch_dringkState, "field 'switch_dringkState'", SwitchCompat.class);
    target.linear_dringkState = Utils.findRequiredViewAsType(source, R.id.linear_dringkState, "field 'linear_dringkState'", LinearLayout.class);
    // Looked up once as a plain View, so the same object can be cast into the target field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.linear_dringk_time, "field 'linear_dringk_time' and method 'onClick'");
    target.linear_dringk_time = Utils.castView(view, R.id.linear_dringk_time, "field 'linear_dringk_time'", LinearLayout.class);
    linearDringkTimeView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, then forwards to target.onClick, which must tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_repeatMinute, "field 'linear_repeatMinute' and method 'onClick'");
    target.linear_repeatMinute = Utils.castView(view, R.id.linear_repeatMinute, "field 'linear_repeatMinute'", LinearLayout.class);
    linearRepeatMinuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_repeatTime, "field 'linear_repeatTime' and method 'onClick'");
    target.linear_repeatTime = Utils.castView(view, R.id.linear_repeatTime, "field 'linear_repeatTime'", LinearLayout.class);
    linearRepeatTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_drinkTime = Utils.findRequiredViewAsType(source, R.id.tv_drinkTime, "field 'tv_drinkTime'", TextView.class);
    target.tv_repeatMinute = Utils.findRequiredViewAsType(source, R.id.tv_repeatMinute, "field 'tv_repeatMinute'", TextView.class);
    target.tv_repeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeatTime, "field 'tv_repeatTime'", TextView.class);
    // This button has only a method binding, so no activity field is set and only the local
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_sync_band, "method 'onClick'");
    btnSyncBandView = view;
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
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.switch_dringkState = null;
    target.linear_dringkState = null;
    target.linear_dringk_time = null;
    target.linear_repeatMinute = null;
    target.linear_repeatTime = null;
    target.tv_drinkTime = null;
    target.tv_repeatMinute = null;
    target.tv_repeatTime = null;

    // Detaching the listeners stops these views from calling back into the activity after unbind.
    linearDringkTimeView.setOnClickListener(null);
    linearDringkTimeView = null;
    linearRepeatMinuteView.setOnClickListener(null);
    linearRepeatMinuteView = null;
    linearRepeatTimeView.setOnClickListener(null);
    linearRepeatTimeView = null;
    btnSyncBandView.setOnClickListener(null);
    btnSyncBandView = null;

    // Cleared last, so a repeat call fails the check above.
    this.target = null;
  }
}

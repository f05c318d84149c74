/*
 * Connects the fragment to its layout. The constructor looks up each required view in source,
 * casts it into the matching field of target, and gives it a click listener that forwards to
 * target.onClick; unbind() undoes all of this. The view fields here exist only so unbind() can
 * reach the views after the target's fields are cleared.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.HeartRoundProgressView;
import com.evvivo.goband.ui.widget.RoundButton;

/**
 * Binds the heart rate ring and the start button; both call onClick. unbind() reverses this.
 */
public class HeartRateFragment_ViewBinding<T extends HeartRateFragment> implements Unbinder {
  protected T target;

  private View roundProgressViewView;

  private View btnStartView;

  @UiThread
  public HeartRateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description when source has no view with this id, so a layout that drops
    // the id fails at bind time.
    view = Utils.findRequiredView(source, R.id.RoundProgressView, "field 'mRoundProgressView' and method 'onClick'");
    target.mRoundProgressView = Utils.castView(view, R.id.RoundProgressView, "field 'mRoundProgressView'", HeartRoundProgressView.class);
    roundProgressViewView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onClick'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", RoundButton.class);
    btnStartView = view;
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
    // The first unbind() nulls target, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoundProgressView = null;
    target.btn_start = null;

    // Detaching the listeners releases target, which each anonymous listener captures.
    roundProgressViewView.setOnClickListener(null);
    roundProgressViewView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;

    this.target = null;
  }
}

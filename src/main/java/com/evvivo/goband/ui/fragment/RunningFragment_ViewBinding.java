/*
 * Connects the fragment's one ring view. The constructor finds it in source, casts it into
 * target's field and routes its clicks to target.onClick; unbind() clears the field, removes the
 * listener and nulls target.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.RunningRoundProgressView;

/**
 * Binds the running ring, which also calls onClick. unbind() reverses this.
 */
public class RunningFragment_ViewBinding<T extends RunningFragment> implements Unbinder {
  protected T target;

  private View runningRoundProgressViewView;

  @UiThread
  public RunningFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw with the given description while the binding is built.
    view = Utils.findRequiredView(source, R.id.running_RoundProgressView, "field 'running_RoundProgressView' and method 'onClick'");
    target.running_RoundProgressView = Utils.castView(view, R.id.running_RoundProgressView, "field 'running_RoundProgressView'", RunningRoundProgressView.class);
    runningRoundProgressViewView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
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
    // target is nulled at the end of unbind(), so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.running_RoundProgressView = null;

    // Removing the listener releases target, which the anonymous listener holds.
    runningRoundProgressViewView.setOnClickListener(null);
    runningRoundProgressViewView = null;

    this.target = null;
  }
}

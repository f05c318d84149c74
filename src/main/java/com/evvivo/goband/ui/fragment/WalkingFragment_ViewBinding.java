/*
 * Butter Knife binding for WalkingFragment. The constructor finds the required step progress view
 * in the inflated layout and assigns it to the fragment, and unbind clears that field and the
 * target.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.RoundProgressView;

public class WalkingFragment_ViewBinding<T extends WalkingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WalkingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.step_RoundProgressView = Utils.findRequiredViewAsType(source, R.id.step_RoundProgressView, "field 'step_RoundProgressView'", RoundProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.step_RoundProgressView = null;

    this.target = null;
  }
}

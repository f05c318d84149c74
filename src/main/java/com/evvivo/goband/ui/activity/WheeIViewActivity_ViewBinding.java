/*
 * Looks up the top bar and the hour and minute wheels by id in the given root view and assigns
 * them to the activity's fields; each lookup throws if its view is missing or has another type.
 * unbind nulls those fields and then the target, so a second call finds no target and throws
 * IllegalStateException.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.wx.wheelview.widget.WheelView;

public class WheeIViewActivity_ViewBinding<T extends WheeIViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WheeIViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.wheelview_h = Utils.findRequiredViewAsType(source, R.id.wheelview_h, "field 'wheelview_h'", WheelView.class);
    target.wheelview_min = Utils.findRequiredViewAsType(source, R.id.wheelview_min, "field 'wheelview_min'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.wheelview_h = null;
    target.wheelview_min = null;

    this.target = null;
  }
}

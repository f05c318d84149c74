/*
 * Connects AlarmActivity's two view fields and its add-alarm click handler in the constructor, and
 * undoes all of it in unbind. A second call to unbind throws IllegalStateException.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

public class AlarmActivity_ViewBinding<T extends AlarmActivity> implements Unbinder {
  protected T target;

  private View linearAddAlarm;

  @UiThread
  public AlarmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    View view;
    // The add-alarm view is kept so that unbind can detach its listener. DebouncingOnClickListener
    // ignores a click that comes too soon after one already being handled before passing it to
    // onClick.
    view = Utils.findRequiredView(source, R.id.linear_add_alarm, "method 'onClick'");
    linearAddAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fields and the listener are cleared before the target is dropped, so the activity holds no
    // stale views after this call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.rlv = null;

    linearAddAlarm.setOnClickListener(null);
    linearAddAlarm = null;

    this.target = null;
  }
}

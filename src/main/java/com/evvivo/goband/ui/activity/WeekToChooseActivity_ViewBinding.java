/*
 * Wires a week-choosing screen to its layout. The constructor looks up the top bar and seven
 * switches in the given root view, stores them in the target's fields, and makes each switch
 * forward its checked changes to the target's single onCheckedChanged handler. unbind undoes this:
 * it clears the target's fields, detaches every switch listener and drops the target, after which
 * a second unbind throws. The constructor must run on the UI thread before the target touches
 * these fields.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

/**
 * Generic over T so that a subclass of the activity is bound with the same field assignments; the
 * target reference is the only state that marks whether the bindings are live.
 */
public class WeekToChooseActivity_ViewBinding<T extends WeekToChooseActivity> implements Unbinder {
  protected T target;

  /**
   * Each boundSwitchWeekNView keeps the raw switch view so that unbind can remove its listener
   * after the target's own switch fields have already been set to null.
   */
  private View boundSwitchWeek1View;

  private View boundSwitchWeek2View;

  private View boundSwitchWeek3View;

  private View boundSwitchWeek4View;

  private View boundSwitchWeek5View;

  private View boundSwitchWeek6View;

  private View boundSwitchWeek7View;

  @UiThread
  public WeekToChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // CommonTopBar; the quoted text only names the field in that error message.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    View view;
    // The switch is fetched untyped first so that the same View can be both cast into the target
    // field and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.sw_week1, "field 'sw_week1' and method 'onCheckedChanged'");
    target.sw_week1 = Utils.castView(view, R.id.sw_week1, "field 'sw_week1'", SwitchCompat.class);
    boundSwitchWeek1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All seven listeners call this same target method, so the target has to tell the days
        // apart from the CompoundButton it receives, for example by its id; the target is captured
        // here, which is why the constructor parameter is final.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week2, "field 'sw_week2' and method 'onCheckedChanged'");
    target.sw_week2 = Utils.castView(view, R.id.sw_week2, "field 'sw_week2'", SwitchCompat.class);
    boundSwitchWeek2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week3, "field 'sw_week3' and method 'onCheckedChanged'");
    target.sw_week3 = Utils.castView(view, R.id.sw_week3, "field 'sw_week3'", SwitchCompat.class);
    boundSwitchWeek3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week4, "field 'sw_week4' and method 'onCheckedChanged'");
    target.sw_week4 = Utils.castView(view, R.id.sw_week4, "field 'sw_week4'", SwitchCompat.class);
    boundSwitchWeek4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week5, "field 'sw_week5' and method 'onCheckedChanged'");
    target.sw_week5 = Utils.castView(view, R.id.sw_week5, "field 'sw_week5'", SwitchCompat.class);
    boundSwitchWeek5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week6, "field 'sw_week6' and method 'onCheckedChanged'");
    target.sw_week6 = Utils.castView(view, R.id.sw_week6, "field 'sw_week6'", SwitchCompat.class);
    boundSwitchWeek6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_week7, "field 'sw_week7' and method 'onCheckedChanged'");
    target.sw_week7 = Utils.castView(view, R.id.sw_week7, "field 'sw_week7'", SwitchCompat.class);
    boundSwitchWeek7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before the listeners are removed; the removals below read the stored
    // views rather than the target fields, so this order does not lose the references.
    target.mCommonTopBar = null;
    target.sw_week1 = null;
    target.sw_week2 = null;
    target.sw_week3 = null;
    target.sw_week4 = null;
    target.sw_week5 = null;
    target.sw_week6 = null;
    target.sw_week7 = null;

    ((CompoundButton) boundSwitchWeek1View).setOnCheckedChangeListener(null);
    boundSwitchWeek1View = null;
    ((CompoundButton) boundSwitchWeek2View).setOnCheckedChangeListener(null);
    boundSwitchWeek2View = null;
    ((CompoundButton) boundSwitchWeek3View).setOnCheckedChangeListener(null);
    boundSwitchWeek3View = null;
    ((CompoundButton) boundSwitchWeek4View).setOnCheckedChangeListener(null);
    boundSwitchWeek4View = null;
    ((CompoundButton) boundSwitchWeek5View).setOnCheckedChangeListener(null);
    boundSwitchWeek5View = null;
    ((CompoundButton) boundSwitchWeek6View).setOnCheckedChangeListener(null);
    boundSwitchWeek6View = null;
    ((CompoundButton) boundSwitchWeek7View).setOnCheckedChangeListener(null);
    boundSwitchWeek7View = null;

    // Cleared last so that the check at the top of unbind can detect a repeated call.
    this.target = null;
  }
}

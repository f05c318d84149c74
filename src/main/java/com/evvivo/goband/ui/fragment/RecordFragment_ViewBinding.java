/*
 * Connects RecordFragment's annotated view fields to the views of an inflated layout by resource
 * id and casts each one to its declared type. Binding happens once in the constructor, and unbind
 * clears every field and the stored target.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.HeartChartView;
import com.evvivo.goband.ui.widget.RecordChartView;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * Holds the fragment it bound until unbind, which needs it to null the same fields.
 */
public class RecordFragment_ViewBinding<T extends RecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type makes ButterKnife throw
    // an IllegalStateException that names the field in the quoted description.
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SegmentTabLayout.class);
    target.chartStep = Utils.findRequiredViewAsType(source, R.id.chartStep, "field 'chartStep'", RecordChartView.class);
    target.chartDistance = Utils.findRequiredViewAsType(source, R.id.chartDistance, "field 'chartDistance'", RecordChartView.class);
    target.chartDeepSleep = Utils.findRequiredViewAsType(source, R.id.chartDeepSleep, "field 'chartDeepSleep'", RecordChartView.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tv_step'", TextView.class);
    target.tv_m = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tv_m'", TextView.class);
    target.tv_sleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tv_sleep'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_distance = Utils.findRequiredViewAsType(source, R.id.tv_time_distance, "field 'tv_time_distance'", TextView.class);
    target.tv_time_sleep = Utils.findRequiredViewAsType(source, R.id.tv_time_sleep, "field 'tv_time_sleep'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearStep = Utils.findRequiredViewAsType(source, R.id.linearStep, "field 'linearStep'", LinearLayout.class);
    target.linearKm = Utils.findRequiredViewAsType(source, R.id.linearKm, "field 'linearKm'", LinearLayout.class);
    target.linearSleep = Utils.findRequiredViewAsType(source, R.id.linearSleep, "field 'linearSleep'", LinearLayout.class);
    target.linearHeart = Utils.findRequiredViewAsType(source, R.id.linearHeart, "field 'linearHeart'", LinearLayout.class);
    target.heartChartView = Utils.findRequiredViewAsType(source, R.id.heartChartView, "field 'heartChartView'", HeartChartView.class);
    target.tv_time_heart = Utils.findRequiredViewAsType(source, R.id.tv_time_heart, "field 'tv_time_heart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stl = null;
    target.chartStep = null;
    target.chartDistance = null;
    target.chartDeepSleep = null;
    target.tv_step = null;
    target.tv_m = null;
    target.tv_sleep = null;
    target.tv_time = null;
    target.tv_time_distance = null;
    target.tv_time_sleep = null;
    target.scrollView = null;
    target.linearStep = null;
    target.linearKm = null;
    target.linearSleep = null;
    target.linearHeart = null;
    target.heartChartView = null;
    target.tv_time_heart = null;

    // Clearing target also drops this binding's reference to the fragment, so a later unbind call
    // hits the check above.
    this.target = null;
  }
}

/*
 * Connects a DeviceFragment to its layout. Five views are stored on the target as plain fields.
 * Two image views are both stored and given click listeners that forward to target.onClick. The
 * stored fields hold from the constructor until unbind, which nulls all seven on the target and
 * detaches the two listeners.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;

/**
 * Binds the scan list, the saved-device row and the two icons; the icons call onClick. unbind()
 * reverses this.
 */
public class DeviceFragment_ViewBinding<T extends DeviceFragment> implements Unbinder {
  protected T target;

  /**
   * unbind nulls target.search_band before it detaches the listener, so it detaches through this
   * private copy.
   */
  private View searchBandView;

  private View bandDisconnectedView;

  @UiThread
  public DeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_device_mac = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'tv_device_mac'", TextView.class);
    target.linear_device = Utils.findRequiredViewAsType(source, R.id.linear_device, "field 'linear_device'", LinearLayout.class);
    // Looked up once as a plain View and then cast, so one instance serves as both the stored
    // field and the click source. castView throws IllegalStateException if the layout puts another
    // widget type under this id.
    view = Utils.findRequiredView(source, R.id.search_band, "field 'search_band' and method 'onClick'");
    target.search_band = Utils.castView(view, R.id.search_band, "field 'search_band'", AppCompatImageView.class);
    searchBandView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured parameter, not this.target, so removing the listener in unbind is what
        // stops these calls, not clearing the field.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.band_disconnected, "field 'band_disconnected' and method 'onClick'");
    target.band_disconnected = Utils.castView(view, R.id.band_disconnected, "field 'band_disconnected'", AppCompatImageView.class);
    bandDisconnectedView = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the target's references into the view tree, so fragment code that reads
    // them after unbind gets null.
    target.refresh = null;
    target.rv = null;
    target.tv_device_name = null;
    target.tv_device_mac = null;
    target.linear_device = null;
    target.search_band = null;
    target.band_disconnected = null;

    searchBandView.setOnClickListener(null);
    searchBandView = null;
    bandDisconnectedView.setOnClickListener(null);
    bandDisconnectedView = null;

    this.target = null;
  }
}

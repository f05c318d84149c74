/*
 * Finds the top bar and the WebView by id under source and stores them in UserManualActivity's
 * fields.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.CommonTopBar;

/**
 * Binds the top bar and the web view. unbind() clears both.
 */
public class UserManualActivity_ViewBinding<T extends UserManualActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserManualActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    // Throws if the id is absent or the view is not a WebView, so the layout must contain one.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.webview = null;

    // Clearing target makes a second unbind() fail at the check above.
    this.target = null;
  }
}

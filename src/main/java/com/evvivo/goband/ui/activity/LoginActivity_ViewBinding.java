/*
 * Wires a LoginActivity to its inflated layout. The constructor looks up two EditText fields and
 * four clickable views in source, and stores the fields on the target. Taps on the four views all
 * go to the one target.onClick, with the tapped view as the only argument that tells them apart.
 * The views are kept here only so unbind can detach their listeners later.
 */
package com.evvivo.goband.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;

/**
 * Binds the two input fields and sends the four buttons to onClick. unbind() reverses this.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View btnLoginView;

  private View tvForgetPasswordView;

  private View tvRegisterView;

  private View tvSkipView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing from source or the view is not an EditText, so a layout without these ids fails here
    // and not at first use.
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not this.target, so clearing the field
        // in unbind does not by itself stop taps; removing the listener does.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    tvSkipView = view;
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

    target.edit_email = null;
    target.edit_password = null;

    // Every listener holds the target directly, so detaching them is what cuts the path from these
    // views back to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;

    this.target = null;
  }
}

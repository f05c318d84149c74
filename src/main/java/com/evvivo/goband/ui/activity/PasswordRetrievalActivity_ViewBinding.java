/*
 * Looks up each view by id under the source view when constructed and stores it in
 * PasswordRetrievalActivity's fields. A second unbind() throws, since target is null by then.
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
import com.evvivo.goband.ui.widget.CommonTopBar;

/**
 * Binds the top bar and the e-mail field; the reset button calls onClick. unbind() reverses this.
 */
public class PasswordRetrievalActivity_ViewBinding<T extends PasswordRetrievalActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the reset button's listener.
   */
  private View btnResetPasswordView;

  @UiThread
  public PasswordRetrievalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, and the message carries the quoted field
    // name.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'onClick'");
    btnResetPasswordView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.edit_email = null;

    // Detaching the listener stops the button from reaching the activity once it is unbound.
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;

    this.target = null;
  }
}

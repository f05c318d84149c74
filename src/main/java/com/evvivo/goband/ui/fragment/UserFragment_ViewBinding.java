/*
 * Connects the fragment to its inflated profile layout. The constructor finds each required view
 * under source, stores the typed ones in the fragment's fields and routes ten clickable views to
 * the fragment's single onClick. It also keeps its own reference to each of those ten views.
 * unbind() must run once, after construction, to null the fragment's fields and detach every
 * listener; target being null marks a binder that has already been unbound.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.RoundButton;
import com.evvivo.goband.ui.widget.RunningCircle;

/**
 * Binds the profile views; the buttons, the avatar and the six profile rows call onClick. unbind()
 * reverses this.
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared only at the end of unbind, so it is non-null exactly while
   * the bindings are live.
   */
  protected T target;

  /**
   * These ten view references are held only so that unbind can remove the click listeners. Seven
   * of the views are never stored in the fragment, and the other three fields are nulled on the
   * fragment first.
   */
  private View btnLoginView;

  private View btnChangePasswordView;

  private View btnSyncBandView;

  private View imgView;

  private View linearGenderView;

  private View linearHeightView;

  private View linearWeightView;

  private View linearStepView;

  private View linearBirthdayView;

  private View linearUnitView;

  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes this lookup throw, and the description string names the field and the
    // method in that error, so a layout without btn_login fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    // The cast checks the widget class, so the layout must declare a RoundButton here or binding
    // fails.
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RoundButton.class);
    btnLoginView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onClick, so the fragment must tell the
        // views apart by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'btn_change_password' and method 'onClick'");
    target.btn_change_password = Utils.castView(view, R.id.btn_change_password, "field 'btn_change_password'", RoundButton.class);
    btnChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_band, "field 'btn_sync_band' and method 'onClick'");
    target.btn_sync_band = Utils.castView(view, R.id.btn_sync_band, "field 'btn_sync_band'", RoundButton.class);
    btnSyncBandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the three buttons, the avatar is cast to RunningCircle.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", RunningCircle.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views get no listener, so lookup and cast happen in one call and no extra view
    // reference is kept.
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // tv_name is the one editable field; the layout must use an EditText for it despite the tv_
    // prefix.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tv_step'", TextView.class);
    // The six profile rows are bound only for clicks and have no fragment field, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.linear_gender, "method 'onClick'");
    linearGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_height, "method 'onClick'");
    linearHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_weight, "method 'onClick'");
    linearWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_step, "method 'onClick'");
    linearStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_birthday, "method 'onClick'");
    linearBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_unit, "method 'onClick'");
    linearUnitView = view;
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
    // The field is copied to a local so the null check and the clearing below work on the same
    // reference.
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to views that belong to a layout that is
    // going away.
    target.btn_login = null;
    target.btn_change_password = null;
    target.btn_sync_band = null;
    target.img = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_unit = null;
    target.tv_name = null;
    target.tv_step = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the views would keep the fragment reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;
    btnSyncBandView.setOnClickListener(null);
    btnSyncBandView = null;
    imgView.setOnClickListener(null);
    imgView = null;
    linearGenderView.setOnClickListener(null);
    linearGenderView = null;
    linearHeightView.setOnClickListener(null);
    linearHeightView = null;
    linearWeightView.setOnClickListener(null);
    linearWeightView = null;
    linearStepView.setOnClickListener(null);
    linearStepView = null;
    linearBirthdayView.setOnClickListener(null);
    linearBirthdayView = null;
    linearUnitView.setOnClickListener(null);
    linearUnitView = null;

    // Cleared last, so only a fully finished unbind makes a later call throw.
    this.target = null;
  }
}

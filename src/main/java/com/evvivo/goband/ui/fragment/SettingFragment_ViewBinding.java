/*
 * Wires a SettingFragment to its layout in three groups. Fifteen SwitchCompat fields are stored on
 * the target, and twelve of them also send each checked-state change to target.onCheckedChanged.
 * Six LinearLayout fields are stored with no listener. Thirteen clickable views are kept only
 * here, and their taps go to target.onClick. Every listener shares those two target methods, so
 * the source view passed in is all that tells them apart. unbind clears the target's fields first,
 * then detaches every listener through the private copies, then clears target.
 */
package com.evvivo.goband.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.goband.R;

/**
 * Binds the settings switches and row groups. Twelve switches report to onCheckedChanged as soon as
 * bind() returns, before initView restores them; the rows call onClick. unbind() reverses this.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared only at the end of unbind; the listeners never read it,
   * because they hold the constructor's parameter.
   */
  protected T target;

  /**
   * Each switch View field here holds the same instance as the matching target field, typed as
   * View; unbind reaches the switch through it after the target field is already null.
   */
  private View switchMusicView;

  private View switchCameraView;

  private View switchNotifyView;

  private View switchCallView;

  private View switchSmsView;

  private View switchSearchPhoneView;

  private View switchAntiLostView;

  private View switchFacebookView;

  private View switchWhatsappView;

  private View switchQqView;

  private View switchWeixinView;

  private View switchEmailView;

  /**
   * The row views from here down have no field on the target, so these private references are the
   * only handle unbind has on them.
   */
  private View linearGoalView;

  private View linearVibrationView;

  private View linearLightScreenView;

  private View linearHeartSwitchView;

  private View relatBtnView;

  private View linearAlarmView;

  private View linearHydrationView;

  private View linearDndView;

  private View linearSedentaryView;

  private View linearUserManualView;

  private View linearFmView;

  private View linearCleanDataView;

  private View linearSleepPreferenceView;

  /**
   * Sets listeners on live views. Any missing id or wrong type throws IllegalStateException
   * partway through, and the target keeps the fields assigned before that point.
   */
  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found as a View, then castView checks the type and fills the target field; the uncast View
    // is kept so the listener goes on the same object.
    view = Utils.findRequiredView(source, R.id.switch_music, "field 'switch_music' and method 'onCheckedChanged'");
    target.switch_music = Utils.castView(view, R.id.switch_music, "field 'switch_music'", SwitchCompat.class);
    switchMusicView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Checked changes are not debounced like the row clicks. CompoundButton also calls this
        // listener when code calls setChecked with a new state, so programmatic changes after
        // binding reach target.onCheckedChanged just as taps do.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switch_camera' and method 'onCheckedChanged'");
    target.switch_camera = Utils.castView(view, R.id.switch_camera, "field 'switch_camera'", SwitchCompat.class);
    switchCameraView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // These three switches get no checked listener. A change to one of them does not reach
    // onCheckedChanged through this binding; only taps on the rows linear_lightScreen,
    // linear_vibration and linear_heartSwitch, bound below, reach the target, through onClick.
    target.switch_lightScreen = Utils.findRequiredViewAsType(source, R.id.switch_lightScreen, "field 'switch_lightScreen'", SwitchCompat.class);
    target.switch_vibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switch_vibration'", SwitchCompat.class);
    target.switch_heartSwitch = Utils.findRequiredViewAsType(source, R.id.switch_heartSwitch, "field 'switch_heartSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.switch_notify, "field 'switch_notify' and method 'onCheckedChanged'");
    target.switch_notify = Utils.castView(view, R.id.switch_notify, "field 'switch_notify'", SwitchCompat.class);
    switchNotifyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_call, "field 'switch_call' and method 'onCheckedChanged'");
    target.switch_call = Utils.castView(view, R.id.switch_call, "field 'switch_call'", SwitchCompat.class);
    switchCallView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_sms, "field 'switch_sms' and method 'onCheckedChanged'");
    target.switch_sms = Utils.castView(view, R.id.switch_sms, "field 'switch_sms'", SwitchCompat.class);
    switchSmsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_searchPhone, "field 'switch_searchPhone' and method 'onCheckedChanged'");
    target.switch_searchPhone = Utils.castView(view, R.id.switch_searchPhone, "field 'switch_searchPhone'", SwitchCompat.class);
    switchSearchPhoneView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_antiLost, "field 'switch_antiLost' and method 'onCheckedChanged'");
    target.switch_antiLost = Utils.castView(view, R.id.switch_antiLost, "field 'switch_antiLost'", SwitchCompat.class);
    switchAntiLostView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The switches from here to switch_email are bound exactly like the call and SMS ones. The
    // binding treats all twelve alike and leaves any difference to onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.switch_facebook, "field 'switch_facebook' and method 'onCheckedChanged'");
    target.switch_facebook = Utils.castView(view, R.id.switch_facebook, "field 'switch_facebook'", SwitchCompat.class);
    switchFacebookView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_whatsapp, "field 'switch_whatsapp' and method 'onCheckedChanged'");
    target.switch_whatsapp = Utils.castView(view, R.id.switch_whatsapp, "field 'switch_whatsapp'", SwitchCompat.class);
    switchWhatsappView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Each block repeats the same steps: find, cast into the target field, keep the View, set the
    // listener. A new switch needs its block here plus its field clear and listener detach in
    // unbind.
    view = Utils.findRequiredView(source, R.id.switch_qq, "field 'switch_qq' and method 'onCheckedChanged'");
    target.switch_qq = Utils.castView(view, R.id.switch_qq, "field 'switch_qq'", SwitchCompat.class);
    switchQqView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_weixin, "field 'switch_weixin' and method 'onCheckedChanged'");
    target.switch_weixin = Utils.castView(view, R.id.switch_weixin, "field 'switch_weixin'", SwitchCompat.class);
    switchWeixinView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_email, "field 'switch_email' and method 'onCheckedChanged'");
    target.switch_email = Utils.castView(view, R.id.switch_email, "field 'switch_email'", SwitchCompat.class);
    switchEmailView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // These six containers are stored for the target's own use with no listener, so unbind only
    // nulls them and has no private copy to clear.
    target.linear_setting_top = Utils.findRequiredViewAsType(source, R.id.linear_setting_top, "field 'linear_setting_top'", LinearLayout.class);
    target.linear_setting_center = Utils.findRequiredViewAsType(source, R.id.linear_setting_center, "field 'linear_setting_center'", LinearLayout.class);
    target.linear_setting_bottom = Utils.findRequiredViewAsType(source, R.id.linear_setting_bottom, "field 'linear_setting_bottom'", LinearLayout.class);
    target.linear_music = Utils.findRequiredViewAsType(source, R.id.linear_music, "field 'linear_music'", LinearLayout.class);
    target.linear_main_notify = Utils.findRequiredViewAsType(source, R.id.linear_main_notify, "field 'linear_main_notify'", LinearLayout.class);
    target.linear_notify_content = Utils.findRequiredViewAsType(source, R.id.linear_notify_content, "field 'linear_notify_content'", LinearLayout.class);
    // From here on, views are bound only for their clicks. findRequiredView still throws on a
    // missing id, but no target field is written.
    view = Utils.findRequiredView(source, R.id.linear_goal, "method 'onClick'");
    linearGoalView = view;
    // DebouncingOnClickListener calls doClick, not onClick, so the forward to the target lives in
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_vibration, "method 'onClick'");
    linearVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_lightScreen, "method 'onClick'");
    linearLightScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_heartSwitch, "method 'onClick'");
    linearHeartSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_btn, "method 'onClick'");
    relatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_alarm, "method 'onClick'");
    linearAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_hydration, "method 'onClick'");
    linearHydrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_dnd, "method 'onClick'");
    linearDndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sedentary, "method 'onClick'");
    linearSedentaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_user_manual, "method 'onClick'");
    linearUserManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_fm, "method 'onClick'");
    linearFmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_clean_data, "method 'onClick'");
    linearCleanDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sleep_preference, "method 'onClick'");
    linearSleepPreferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the thirteenth click forward, all to the same target.onClick with the tapped
        // row. A new row here needs a matching case in that method and a detach step in unbind.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the null check and every clear below use the same reference.
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen switch fields and six containers are nulled, so none of the target's references
    // into the view tree outlive the binding.
    target.switch_music = null;
    target.switch_camera = null;
    // These three were bound as fields only, so unlike the twelve switches they have no private
    // View copy and no listener to remove below.
    target.switch_lightScreen = null;
    target.switch_vibration = null;
    target.switch_heartSwitch = null;
    target.switch_notify = null;
    target.switch_call = null;
    target.switch_sms = null;
    target.switch_searchPhone = null;
    target.switch_antiLost = null;
    target.switch_facebook = null;
    target.switch_whatsapp = null;
    target.switch_qq = null;
    target.switch_weixin = null;
    target.switch_email = null;
    target.linear_setting_top = null;
    target.linear_setting_center = null;
    target.linear_setting_bottom = null;
    target.linear_music = null;
    target.linear_main_notify = null;
    target.linear_notify_content = null;

    ((CompoundButton) switchMusicView).setOnCheckedChangeListener(null);
    // Nulling each private copy right after its detach leaves this binding object holding no view,
    // whoever keeps the Unbinder afterwards.
    switchMusicView = null;
    ((CompoundButton) switchCameraView).setOnCheckedChangeListener(null);
    switchCameraView = null;
    ((CompoundButton) switchNotifyView).setOnCheckedChangeListener(null);
    switchNotifyView = null;
    ((CompoundButton) switchCallView).setOnCheckedChangeListener(null);
    switchCallView = null;
    ((CompoundButton) switchSmsView).setOnCheckedChangeListener(null);
    switchSmsView = null;
    ((CompoundButton) switchSearchPhoneView).setOnCheckedChangeListener(null);
    switchSearchPhoneView = null;
    ((CompoundButton) switchAntiLostView).setOnCheckedChangeListener(null);
    switchAntiLostView = null;
    ((CompoundButton) switchFacebookView).setOnCheckedChangeListener(null);
    switchFacebookView = null;
    ((CompoundButton) switchWhatsappView).setOnCheckedChangeListener(null);
    switchWhatsappView = null;
    ((CompoundButton) switchQqView).setOnCheckedChangeListener(null);
    switchQqView = null;
    ((CompoundButton) switchWeixinView).setOnCheckedChangeListener(null);
    switchWeixinView = null;
    ((CompoundButton) switchEmailView).setOnCheckedChangeListener(null);
    switchEmailView = null;
    // Click rows need no cast because setOnClickListener is on View itself; the switches above are
    // cast back to CompoundButton because only that class has setOnCheckedChangeListener.
    linearGoalView.setOnClickListener(null);
    linearGoalView = null;
    linearVibrationView.setOnClickListener(null);
    linearVibrationView = null;
    linearLightScreenView.setOnClickListener(null);
    linearLightScreenView = null;
    linearHeartSwitchView.setOnClickListener(null);
    linearHeartSwitchView = null;
    relatBtnView.setOnClickListener(null);
    relatBtnView = null;
    linearAlarmView.setOnClickListener(null);
    linearAlarmView = null;
    linearHydrationView.setOnClickListener(null);
    linearHydrationView = null;
    linearDndView.setOnClickListener(null);
    linearDndView = null;
    linearSedentaryView.setOnClickListener(null);
    linearSedentaryView = null;
    linearUserManualView.setOnClickListener(null);
    linearUserManualView = null;
    linearFmView.setOnClickListener(null);
    linearFmView = null;
    linearCleanDataView.setOnClickListener(null);
    linearCleanDataView = null;
    linearSleepPreferenceView.setOnClickListener(null);
    linearSleepPreferenceView = null;

    // Cleared last: the check at the top keys off this field alone, so a later call reports the
    // bindings as cleared only once every step above has finished.
    this.target = null;
  }
}

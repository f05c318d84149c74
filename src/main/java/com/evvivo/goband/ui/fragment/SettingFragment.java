/*
 * Builds the settings screen from switches backed by saved preferences, rows that open
 * configuration screens, and rows that send on/off commands to the connected band. Preference
 * switches are persisted by onCheckedChanged as soon as they change. States held by the band are
 * fetched through a chain of requests that starts in onCreateView with getUPHandGesture; getByte,
 * an EventBus subscriber, receives each reply, sets a switch and sends the next request. The
 * notification switch also depends on NeNotificationService, which is rechecked on every resume,
 * and clearing data deletes the local database and unbinds the band.
 */
package com.evvivo.goband.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.R;
import com.evvivo.goband.base.AppConstant;
import com.evvivo.goband.base.BaseFragment;
import com.evvivo.goband.service.NeNotificationService;
import com.evvivo.goband.ui.activity.AlarmActivity;
import com.evvivo.goband.ui.activity.DoNotDisturbActivity;
import com.evvivo.goband.ui.activity.FmUpgradeActivity;
import com.evvivo.goband.ui.activity.GoalActivity;
import com.evvivo.goband.ui.activity.SedentaryActivity;
import com.evvivo.goband.ui.activity.SleepPreferenceActivity;
import com.evvivo.goband.ui.activity.UserManualActivity;
import com.evvivo.goband.ui.activity.setHydrationActivity;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.switch_music)
    SwitchCompat switch_music;
    @BindView(R.id.switch_camera)
    SwitchCompat switch_camera;
    @BindView(R.id.switch_lightScreen)
    SwitchCompat switch_lightScreen;//亮屏
    @BindView(R.id.switch_vibration)
    SwitchCompat switch_vibration;//震动
    @BindView(R.id.switch_heartSwitch)
    SwitchCompat switch_heartSwitch;
    @BindView(R.id.switch_notify)
    SwitchCompat switch_notify;
    @BindView(R.id.switch_call)
    SwitchCompat switch_call;
    @BindView(R.id.switch_sms)
    SwitchCompat switch_sms;
    @BindView(R.id.switch_searchPhone)
    SwitchCompat switch_searchPhone;
    @BindView(R.id.switch_antiLost)
    SwitchCompat switch_antiLost;
    @BindView(R.id.switch_facebook)
    SwitchCompat switch_facebook;
    @BindView(R.id.switch_whatsapp)
    SwitchCompat switch_whatsapp;
    @BindView(R.id.switch_qq)
    SwitchCompat switch_qq;
    @BindView(R.id.switch_weixin)
    SwitchCompat switch_weixin;
    @BindView(R.id.switch_email)
    SwitchCompat switch_email;
    @BindView(R.id.linear_setting_top)
    LinearLayout linear_setting_top;
    @BindView(R.id.linear_setting_center)
    LinearLayout linear_setting_center;
    @BindView(R.id.linear_setting_bottom)
    LinearLayout linear_setting_bottom;
    @BindView(R.id.linear_music)
    LinearLayout linear_music;
    @BindView(R.id.linear_main_notify)
    LinearLayout linear_main_notify;
    @BindView(R.id.linear_notify_content)
    LinearLayout linear_notify_content;



    /**
     * Tracks whether the notification-app panel is expanded; it starts false, so the first click
     * on relat_btn shows the panel.
     */
    private boolean notifyFlg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Starts the status query chain: its reply, handled in getByte, sets the light-screen
        // switch and requests the heart-rate state, whose reply in turn requests vibration.
        if (BleManager.bleManager.isConnDevice())
            BleManager.bleManager.getUPHandGesture();
        return view;
    }

    /**
     * Loads each switch from its saved preference, defaulting to off, and hides the music row
     * unless AppConstant.MUSIC_SHOW is set; the light-screen, heart-rate and vibration switches
     * are not read here but are set later from getByte.
     */
    private void initView() {
        // Drawable alpha runs 0-255, so 100 leaves the section backgrounds about 40% opaque.
        linear_setting_top.getBackground().setAlpha(100);
        linear_setting_center.getBackground().setAlpha(100);
        linear_setting_bottom.getBackground().setAlpha(100);
        linear_main_notify.getBackground().setAlpha(100);

        //音乐控制
        switch_music.setChecked(SPUtil.getBooleanValue("control_music", false));

        //远程拍照
        switch_camera.setChecked(SPUtil.getBooleanValue("control_take_pictures", false));

        //来电推送
        switch_call.setChecked(SPUtil.getBooleanValue("call_alert", false));

        //短信推送
        switch_sms.setChecked(SPUtil.getBooleanValue("sms_notification", false));

        //查找手机
        switch_searchPhone.setChecked(SPUtil.getBooleanValue("search_phone", false));

        //防丢
        switch_antiLost.setChecked(SPUtil.getBooleanValue("anti_lost", false));

        //Facebook
        switch_facebook.setChecked(SPUtil.getBooleanValue("facebook", false));

        //whatsapp
        switch_whatsapp.setChecked(SPUtil.getBooleanValue("whatsapp", false));

        //QQ
        switch_qq.setChecked(SPUtil.getBooleanValue("qq", false));

        //微信
        switch_weixin.setChecked(SPUtil.getBooleanValue("weixin", false));



       //email
        switch_email.setChecked( SPUtil.getBooleanValue("EMAIL", false));

        // Shown on only when the service is running and the saved preference is true, so a stored
        // true alone does not turn the switch on.
        switch_notify.setChecked(NeNotificationService.isRunning() && SPUtil.getBooleanValue("notify", false));
        if (AppConstant.MUSIC_SHOW) {
            linear_music.setVisibility(View.VISIBLE);
        } else {
            linear_music.setVisibility(View.GONE);
        }
    }

    @Override
    @OnCheckedChanged({R.id.switch_antiLost, R.id.switch_searchPhone, R.id.switch_call,
            R.id.switch_camera, R.id.switch_music, R.id.switch_notify, R.id.switch_email,
            R.id.switch_facebook, R.id.switch_whatsapp, R.id.switch_weixin,R.id.switch_sms,
            R.id.switch_qq})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its own preference key, matching the keys read in initView. Because
        // ButterKnife attaches this listener before initView runs, setChecked calls there and in
        // onResume also land here whenever they change a switch's state.
        switch (buttonView.getId()) {
            case R.id.switch_antiLost:
                SPUtil.setBooleanValue("anti_lost", isChecked);
                break;
            case R.id.switch_searchPhone:
                SPUtil.setBooleanValue("search_phone", isChecked);
                break;
            case R.id.switch_music:
                SPUtil.setBooleanValue("control_music", isChecked);
                break;
            case R.id.switch_camera:
                SPUtil.setBooleanValue("control_take_pictures", isChecked);
                break;
            case R.id.switch_notify:
                // The preference is saved first; the dialog appears only while the service is off,
                // so turning the switch on with the service already running just saves the
                // preference.
                if (isChecked) {
                    SPUtil.setBooleanValue("notify", true);
                    if (!NeNotificationService.isRunning()) {
                        // The positive button opens the system accessibility settings, where the
                        // service can be enabled.
                        new MaterialDialog.Builder(mContext)
                                .content(R.string.activity_notif_open_permission)
                                .positiveColor(getResources().getColor(R.color.deep_blue))
                                .neutralColor(getResources().getColor(R.color.deep_blue))
                                .positiveText(R.string.sure)
                                .neutralText(R.string.cancel)

                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Ordinal 0 is the positive action; any other button
                                        // unchecks the switch, which re-enters this method and
                                        // stores false.
                                        if (which.ordinal() == 0) {
                                            Intent permission = new Intent(
                                                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                            startActivity(permission);
                                        } else {
                                            switch_notify.setChecked(false);
                                        }
                                    }
                                })
                                .show();
                    }

                } else {
                    // Turning the switch off only clears the preference; the service itself is
                    // left as it is.
                    SPUtil.setBooleanValue("notify", false);
                }

                break;
            case R.id.switch_call:
                SPUtil.setBooleanValue("call_alert", isChecked);
                break;
            case R.id.switch_sms:
                SPUtil.setBooleanValue("sms_notification", isChecked);
                break;
            case R.id.switch_qq:
                SPUtil.setBooleanValue("qq", isChecked);
                break;
            case R.id.switch_weixin:
                SPUtil.setBooleanValue("weixin", isChecked);
                break;
            case R.id.switch_facebook:
                SPUtil.setBooleanValue("facebook", isChecked);
                break;
            case R.id.switch_whatsapp:
                SPUtil.setBooleanValue("whatsapp", isChecked);
                break;
            case R.id.switch_email:
                SPUtil.setBooleanValue("EMAIL", isChecked);
                break;
            default:
                break;
        }
    }


    /**
     * relat_btn toggles the notification panel; the other rows either open screens or send on/off
     * commands to the band.
     */
    @Override
    @OnClick({R.id.linear_goal, R.id.linear_vibration, R.id.linear_lightScreen, R.id.linear_heartSwitch,
            R.id.relat_btn, R.id.linear_alarm, R.id.linear_hydration, R.id.linear_dnd, R.id.linear_sedentary,
            R.id.linear_user_manual, R.id.linear_fm, R.id.linear_clean_data, R.id.linear_sleep_preference})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //设置目标
            case R.id.linear_goal:
                startActivity(new Intent(getActivity(), GoalActivity.class));
                break;
            case R.id.linear_vibration:
                // Sends the opposite of the current state (1 to turn on, 0 to turn off), then
                // flips the switch locally without waiting for a reply; with no device connected
                // nothing changes.
                if (BleManager.bleManager.isConnDevice()) {
                    int on_off;
                    if (switch_vibration.isChecked())
                        on_off = 0;
                    else
                        on_off = 1;

                    BleManager.bleManager.setVibration(on_off);

                    if (switch_vibration.isChecked())
                        switch_vibration.setChecked(false);
                    else
                        switch_vibration.setChecked(true);
                }
                break;
            case R.id.linear_lightScreen:
                // Sends the inverted state, but unlike vibration the switch is not flipped here;
                // it changes only when getByte receives the matching reply.
                if (BleManager.bleManager.isConnDevice()) {
                    int on_off;
                    if (switch_lightScreen.isChecked())
                        on_off = 0;
                    else
                        on_off = 1;
                    BleLog.e(switch_lightScreen.isChecked() + "");
                    BleManager.bleManager.setUPHandGesture(on_off);
                }

                break;
            case R.id.linear_heartSwitch:
                // Same pattern as the light-screen row: the switch follows the band's reply in
                // getByte, not the click.
                if (BleManager.bleManager.isConnDevice()) {
                    int on_off;
                    if (switch_heartSwitch.isChecked())
                        on_off = 0;
                    else
                        on_off = 1;
                    BleManager.bleManager.setHeartRateAuto(on_off);
                }
                break;
            case R.id.relat_btn:
               if(!notifyFlg){
                   notifyFlg = true;
                   linear_notify_content.setVisibility(View.VISIBLE);
               }else {
                   notifyFlg = false;
                   linear_notify_content.setVisibility(View.GONE);
               }

                break;
            case R.id.linear_alarm:
                // The alarm, do-not-disturb, sedentary and firmware screens open only when
                // Util.isConnDevice returns true.
                if (Util.isConnDevice(getActivity())) {
                    startActivity(new Intent(getActivity(), AlarmActivity.class));
                }
                break;
            case R.id.linear_hydration:
                // The hydration, user manual and sleep preference screens open without a
                // connection check.
                startActivity(new Intent(getActivity(), setHydrationActivity.class));
                break;
            case R.id.linear_dnd:
                if (Util.isConnDevice(getActivity())) {
                    startActivity(new Intent(getActivity(), DoNotDisturbActivity.class));
                }
                break;
            case R.id.linear_sedentary:
                if (Util.isConnDevice(getActivity())) {
                    startActivity(new Intent(getActivity(), SedentaryActivity.class));
                }
                break;
            case R.id.linear_fm:
                if (Util.isConnDevice(getActivity())) {
                    startActivity(new Intent(getActivity(), FmUpgradeActivity.class));
                }
                break;
            case R.id.linear_clean_data:
                // Clearing asks for confirmation first; the success toast comes later from getByte
                // when the band replies.
                new MaterialDialog.Builder(mContext)
                        .content(R.string.clear_date)
                        .contentColor(mContext.getResources().getColor(R.color.black))
                        .positiveColor(mContext.getResources().getColor(R.color.deep_blue))
                        .neutralColor(mContext.getResources().getColor(R.color.deep_blue))
                        .positiveText(R.string.ok)
                        .neutralText(R.string.cancel)

                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // On the positive action the local database is wiped first, then
                                // the device is unbound if it is still connected.
                                if (which.ordinal() == 0) {
                                    DBTools.dbTools.deleteAllData();
                                    if (BleManager.bleManager.isConnDevice()) {
                                        // Unbinding needs a live connection; offline, only local
                                        // data is removed.
                                        BleManager.bleManager.UnBind();
                                    }
                                }
                            }
                        })
                        .show();
                break;
            case R.id.linear_user_manual:
                startActivity(new Intent(getActivity(), UserManualActivity.class));
                break;
            case R.id.linear_sleep_preference:
                startActivity(new Intent(getActivity(), SleepPreferenceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it updates switches; the first two bytes select the reply
     * type and bytes[2] carries the state, with nonzero meaning on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] bytes) {
        if ((bytes[0] == 0x03 && bytes[1] == 0x28) || (bytes[0] == 0x02 && bytes[1] == 0x17)) {
            // Either prefix counts as a light-screen reply; after setting the switch it requests
            // the heart-rate state, the next step of the chain started in onCreateView.
            switch_lightScreen.setChecked(bytes[2] != 0);
            if (BleManager.bleManager.isConnDevice()) {
                BleManager.bleManager.getHeartRateAuto();
            }
        }

        //获取心率自动检测状态
        if ((bytes[0] == 0x03 && bytes[1] == 0x25) || (bytes[0] == 0x02 && bytes[1] == 0x16)) {
            // Heart-rate reply: sets the switch and requests vibration, the last query of the
            // chain.
            switch_heartSwitch.setChecked(bytes[2] != 0);
            if (BleManager.bleManager.isConnDevice()) {
                BleManager.bleManager.getVibration();
            }
        }

        //获取震动状态
        if (bytes[0] == 0x02 && bytes[1] == 0x28) {
            // Ends the chain; no further request is sent.
            switch_vibration.setChecked(bytes[2] != 0);
        }
        //清除数据
        if (bytes[0] == 0x04 && bytes[1] == 0x02) {
            // Confirms the clear started from linear_clean_data.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.clear_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the service on every resume, for example after returning from the accessibility
        // settings; since setChecked goes through onCheckedChanged, a changed switch also rewrites
        // the notify preference.
        if (NeNotificationService.isRunning()) {
            switch_notify.setChecked(true);
            SPUtil.getBooleanValue("notify", true);
        } else {
            switch_notify.setChecked(false);
        }
    }


}

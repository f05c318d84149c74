/*
 * Forwards posted notifications from a fixed set of packages to the connected band through
 * BleManager.bleManager.Remind. Each package is paired with its own numeric code and is gated by a
 * boolean SPUtil preference that defaults to false. The title and text are read from the
 * notification extras, and nothing is sent while no device is connected.
 * toggleNotificationListenerService is static, so it can switch this listener component off and
 * then on again from any Context.
 */
package com.evvivo.goband.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.vise.baseble.BleManager;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

/**
 * 信息提醒
 */
public class NLService extends NotificationListenerService {

    public static final String WX = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String QQG = "com.tencent.mobileqqi";
    public static final String Email = "com.android.email";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String FACEBOOK = "com.facebook.orca";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        BleLog.e("pkgname:" + sbn.getPackageName() + "title" + sbn.getNotification().extras.getString("android.title") +
                "text" + sbn.getNotification().extras.getString("android.text"));
        // The title and text come from the extras keys "android.title" and "android.text".
        // getString can give null for either, and the values are passed on unchanged.
        String fromName = sbn.getNotification().extras.getString("android.title"); //来自名字
        String text = sbn.getNotification().extras.getString("android.text");  //内容
        // The package checks are separate ifs, but the constants are distinct strings, so a
        // notification matches at most one of them. QQ and QQG share the "qq" preference and the
        // code 5.
        if (BleManager.bleManager.isConnDevice()) {
            if (sbn.getPackageName().equals(FACEBOOK) && SPUtil.getBooleanValue("facebook", false)) {
                BleManager.bleManager.Remind(fromName, text, 6);
            }
            if (sbn.getPackageName().equals(WHATSAPP) && SPUtil.getBooleanValue("whatsapp", false)) {
                BleManager.bleManager.Remind(fromName, text, 8);
            }
            if (sbn.getPackageName().equals(QQ) && SPUtil.getBooleanValue("qq", false)) {
                BleManager.bleManager.Remind(fromName, text, 5);
            }
            if (sbn.getPackageName().equals(WX) && SPUtil.getBooleanValue("weixin", false)) {
                BleManager.bleManager.Remind(fromName, text, 4);
            }
            if (sbn.getPackageName().equals(QQG) && SPUtil.getBooleanValue("qq", false)) {
                BleManager.bleManager.Remind(fromName, text, 5);
            }
            if (sbn.getPackageName().equals(Email) && SPUtil.getBooleanValue("EMAIL", false)) {
                BleManager.bleManager.Remind(fromName, text, 3);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * 绑定监听
     */
    public static void toggleNotificationListenerService(Context context) {
        // Both calls pass DONT_KILL_APP, so the app process keeps running. The component ends up
        // enabled after briefly passing through the disabled state, and that state change is what
        // makes the system see the listener component afresh.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}

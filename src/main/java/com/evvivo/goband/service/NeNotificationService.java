/*
 * Reads notifications through the accessibility framework and forwards those from a fixed set of
 * packages to the connected band via BleManager.bleManager.Remind. Each package is gated by a
 * boolean SPUtil preference that defaults to false. onServiceConnected stores the running instance
 * in a static field and chooses which events arrive, and onDestroy clears that field again.
 * isRunning uses the static instance to decide whether the service is both alive and listed among
 * the enabled accessibility services, so it returns false until onServiceConnected has run.
 */
package com.evvivo.goband.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.vise.baseble.BleManager;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import java.util.Iterator;
import java.util.List;

public class NeNotificationService extends AccessibilityService {

    public static final String WX = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String QQG = "com.tencent.mobileqqi";
    public static final String Email = "com.android.email";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String FACEBOOK = "com.facebook.orca";
    public static final String googleEmail = "com.google.android.gm";
    /**
     * Set in onServiceConnected and cleared in onDestroy. While it is null, isRunning reports
     * false.
     */
    private static NeNotificationService service;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Window state and window content events are also subscribed in onServiceConnected, but
        // only notification state changes are handled here; all other events pass through with no
        // effect.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            Parcelable parcelable = event.getParcelableData();
            if (parcelable instanceof Notification) {
                Notification notification = (Notification) parcelable;
                String pkg = (String) event.getPackageName();
                Object titleExtra = notification.extras.get(Notification.EXTRA_TITLE);
                Object textExtra = notification.extras.get(Notification.EXTRA_TEXT);
                // Notifications without a title or without a text are dropped before logging, so
                // Remind never receives null from here. Both extras are turned into plain strings
                // with toString.
                if (titleExtra == null || textExtra == null) {
                    return;
                }
                String fromName = titleExtra.toString();
                String text = textExtra.toString();

                BleLog.e("From package: " + pkg + "fromName: " + fromName + "  text: " + text);
                // At most one branch fires per event because all the package constants are
                // distinct. Email and googleEmail both depend on the "EMAIL" preference and share
                // the code 3.
                if (BleManager.bleManager.isConnDevice()) {
                    if (pkg.equals(FACEBOOK) && SPUtil.getBooleanValue("facebook", false)) {
                        BleManager.bleManager.Remind(fromName, text, 6);
                    }
                    if (pkg.equals(WHATSAPP) && SPUtil.getBooleanValue("whatsapp", false)) {
                        BleManager.bleManager.Remind(fromName, text, 8);
                    }
                    if (pkg.equals(QQ) && SPUtil.getBooleanValue("qq", false)) {
                        BleManager.bleManager.Remind(fromName, text, 5);
                    }
                    if (pkg.equals(WX) && SPUtil.getBooleanValue("weixin", false)) {
                        BleManager.bleManager.Remind(fromName, text, 4);
                    }
                    if (pkg.equals(QQG) && SPUtil.getBooleanValue("qq", false)) {
                        BleManager.bleManager.Remind(fromName, text, 5);
                    }
                    if (pkg.equals(Email) && SPUtil.getBooleanValue("EMAIL", false)) {
                        BleManager.bleManager.Remind(fromName, text, 3);
                    }
                    if (pkg.equals(googleEmail) && SPUtil.getBooleanValue("EMAIL", false)) {
                        BleManager.bleManager.Remind(fromName, text, 3);
                    }
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
        BleLog.e("onInterrupt");
    }

    @Override
    protected void onServiceConnected() {
        BleLog.e("onServiceConnected");
        service = this;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The event mask is a bitwise OR of three event types. notificationTimeout 100 is the
        // minimum gap, in milliseconds, between two events of the same type delivered to this
        // service.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.notificationTimeout = 100;
        this.setServiceInfo(info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isRunning() {
        // Returns false when no instance is connected or when its service info is not yet
        // available.
        if (service == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) service.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityServiceInfo info = service.getServiceInfo();
        if (info == null) {
            return false;
        }
        // Scans the enabled services that use generic feedback for an id equal to this service's
        // own id. A match means the service is enabled, so the loop stops at the first hit.
        List<AccessibilityServiceInfo> list = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        Iterator<AccessibilityServiceInfo> iterator = list.iterator();
        boolean isConnect = false;
        while (iterator.hasNext()) {
            AccessibilityServiceInfo i = iterator.next();
            if (i.getId().equals(info.getId())) {
                isConnect = true;
                break;
            }
        }
        if (!isConnect) {
            return false;
        }
        return true;
    }
}

package com.evvivo.goband.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vise.baseble.BleManager;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

/**
 * Handles the intents sent on by PhoneStateReceiver on IntentService's worker thread. For an
 * incoming SMS or a ringing call, and only when the matching preference is on and a band is
 * connected, it looks the number up in the phone's contacts. It then sends the contact name, or
 * the raw number if no name is found, to the band through Remind. Type 1 is used for SMS, with the
 * text, and type 2 for calls, with no text.
 */
public class ListenReceiverService extends IntentService {

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 查询的联系人列
     **/
    private static final String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    public ListenReceiverService() {
        super("ListenReceiverService");
    }

    /**
     * 得到手机通讯录联系人信息
     */
    public String getPhoneContactsName(String phone) {
        String phoneName = null;
        Cursor phoneCursor = null;
        try {
            ContentResolver resolver = getContentResolver();

            // 获取手机联系人
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                    null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    phoneNumber = phoneNumber.replace(" ", "");
                    // The two must be the same phone number (PhoneNumberUtils.compare, which
                    // ignores dashes and brackets and allows a country or trunk prefix), so a
                    // short code does not match a longer number that contains it. A null phone
                    // matches nothing.
                    boolean numberflag = PhoneNumberUtils.compare(phoneNumber, phone);
                    if (!TextUtils.isEmpty(phone) && numberflag) {
                        // 得到联系人名称
                        phoneName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        if (!TextUtils.isEmpty(phoneName))
                            break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            phoneName = null;
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return phoneName;
    }

    /**
     * An SMS needs "sms_notification" turned on, and a call needs "call_alert"; both also need a
     * connected band.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            String phone = intent.getStringExtra("mobile");
            String content = intent.getStringExtra("content");
            BleLog.e("action_sms_received: " + phone);
            BleLog.e("action_sms_received: " + content);
            if (SPUtil.getBooleanValue("sms_notification", false)) {
                if (BleManager.bleManager.isConnDevice()) {
                    String phoneName = getPhoneContactsName(phone);
                    BleLog.e("action_sms_received: " + phoneName);
                    if (!TextUtils.isEmpty(phoneName)) {
                        BleManager.bleManager.Remind(phoneName, content, 1);
                    } else {
                        BleManager.bleManager.Remind(phone, content, 1);
                    }
                }
            }

        }

        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager tm = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);

            // Checks the current call state from TelephonyManager, not the "state" extra, so only
            // a ringing phone sends a call alert.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {

                String phone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // The incoming number can be absent from the intent, and then no alert is sent.
                if (phone != null) {
                    // 来电
                    BleLog.e("action_phone_state: " + phone);

                    if (SPUtil.getBooleanValue("call_alert", false)) {
                        if (BleManager.bleManager.isConnDevice()) {
                            String phoneName = getPhoneContactsName(phone);
                            BleLog.e("action_sms_received: " + phoneName);
                            if (!TextUtils.isEmpty(phoneName)) {
                                BleManager.bleManager.Remind(phoneName, null, 2);
                            } else {
                                BleManager.bleManager.Remind(phone, null, 2);
                            }
                        }
                    }
                }
            }


        }
    }
}

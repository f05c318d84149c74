/*
 * Turns phone-state and SMS broadcasts into a start request for ListenReceiverService, so the
 * handling moves off the receiver. The action and the call extras are always copied across. For an
 * SMS, the PDUs are also decoded into one sender and one joined body, and both go into the intent
 * before the service is started.
 */
package com.evvivo.goband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.evvivo.goband.base.AppConstant;

import com.evvivo.goband.service.ListenReceiverService;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 转交给ListenReceiverService处理
        Intent localIntent = new Intent(context, ListenReceiverService.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The service branches on this action, so it must be the broadcast's own action.
        localIntent.setAction(intent.getAction());
        // Copied for every broadcast. For an SMS these extras are absent and arrive as null.
        localIntent.putExtra("incoming_number", intent.getStringExtra("incoming_number"));
        localIntent.putExtra("state", intent.getStringExtra("state"));
        // An SMS arrives as PDUs: its sender and text go on under the names ListenReceiverService reads.
        if (AppConstant.ACTION_SMS_RECEIVED.equals(intent.getAction())) {
            StringBuilder content = new StringBuilder();
            SmsMessage sms = null;
            // A long SMS arrives as several PDUs. Their bodies are appended in order, so three
            // parts "Hel", "lo " and "you" give "Hello you".
            for (Object pdu : (Object[]) intent.getExtras().get("pdus")) {
                sms = SmsMessage.createFromPdu((byte[]) pdu);
                content.append(sms.getMessageBody());
            }
            // The sender is read from the last PDU decoded, and every part of one message carries
            // the same sender.
            localIntent.putExtra(AppConstant.ACTION_SMS_MOBILE, sms.getOriginatingAddress());
            localIntent.putExtra(AppConstant.ACTION_SMS_CONTENT, content.toString());
        }
        context.startService(localIntent);
    }


}

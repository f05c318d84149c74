package com.evvivo.goband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvivo.goband.service.ListenReceiverService;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 转交给ListenReceiverService处理
        Intent localIntent = new Intent(context, ListenReceiverService.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action is copied so ListenReceiverService can tell call intents from SMS intents.
        localIntent.setAction(intent.getAction());
        // These are the keys TelephonyManager uses for EXTRA_INCOMING_NUMBER and EXTRA_STATE.
        localIntent.putExtra("incoming_number", intent.getStringExtra("incoming_number"));
        localIntent.putExtra("state", intent.getStringExtra("state"));
        context.startService(localIntent);
    }


}

package com.evvivo.goband.service;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Plugs the Nordic DFU base service into the app, and gives it null as the activity for its
 * notifications to open.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }

}

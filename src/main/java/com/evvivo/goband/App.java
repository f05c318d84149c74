package com.evvivo.goband;

import android.app.Application;

import com.evvivo.goband.db.DBManger;
import com.vise.baseble.BleManager;

/**
 * Starts the app's layers before any screen or service: the band layer (with the preferences and
 * the band's database) and the app's own database.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BleManager.getInstance().init(this);
        DBManger.getInstance(this);
    }
}

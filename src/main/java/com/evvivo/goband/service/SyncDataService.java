/*
 * Turns one record from the band, passed as the "data" byte array of an Intent, into six
 * BraceletData rows and stores them through DBTools.dbTools on the IntentService worker thread.
 * There is one row per ten-minute slot of one hour. The header bytes give the date, the hour and a
 * resting heart value shared by all six rows. Byte 7 selects between a ten-byte and a seven-byte
 * slot layout.
 */
package com.evvivo.goband.service;

import android.app.IntentService;
import android.content.Intent;

import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

/**
 * IntentService可以处理异步请求。客户端可以通过Intent的方式传递请求给IntentService，
 * 然后IntentService在onHandleIntent中处理异步请求。IntentService还自带有一个工作线程，
 * 所以你不用为处理多线程而烦恼，也不用担心会阻碍主线程UI的操作，因为它们运行在工作线程中。
 * 当onHandleIntent能够处理所有的请求后，IntentService就会自动停止。
 */
public class SyncDataService extends IntentService {
    public SyncDataService() {
        super("SyncDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored and nothing is saved.
        if (intent != null) {
            byte[] data = intent.getByteArrayExtra("data");
            saveData(data);
        }
    }

    private void saveData(byte[] data) {
        // The year byte is read as a signed offset from 2000.
        int year = 2000 + data[2];
        int month = data[3];
        int day = data[4];
        // An hour byte of -1 (0xFF) is stored as hour 0.
        int hour = data[5] == -1 ? 0 : data[5];
        int restingHeart = data[6] & 0xff;
        // A month, day or hour below 10 gets a leading zero, so month 3, day 7 and hour 9 append
        // "030709" after the year. Each row then adds a slot suffix from "00" to "50", giving a
        // twelve-digit key.
        String timestamp = "" + year + (month < 10 ? "0" + month : month)
                + (day < 10 ? "0" + day : day) + (hour < 10 ? "0" + hour : hour);
        String[] time = new String[]{"00", "10", "20", "30", "40", "50"};
        for (int i = 1; i < 7; i++) {
            int temperature;
            int heart_one = 0;
            int heart_two = 0;
            int heart_three = 0;
            int heart;
            int bloodSystolic;
            int bloodDiastolic;
            // Six ten-minute slots. The ten-byte layout reads up to data[67] for i = 6; the
            // seven-byte layout reads up to data[49]. Heart and pressure bytes are read unsigned,
            // so 0x80 (128) and above keep their value.
            if (data[7] == 0x3c) {
                // Temperature is read as a signed byte, unlike the heart and pressure values. In
                // the seven-byte layout, heart_one, heart_two and heart_three stay 0.
                temperature = data[i * 10 - 2];
            } else {
                temperature = data[i * 7 + 1];
            }
            byte[] datas = new byte[3];
            if (data[7] == 0x3c) {
                heart_one = data[i * 10 + 2] & 0xff;
                heart_two = data[i * 10 + 3] & 0xff;
                heart_three = data[i * 10 + 4] & 0xff;
                heart = data[i * 10 + 5] & 0xff;
                bloodSystolic = data[i * 10 + 6] & 0xff;
                bloodDiastolic = data[i * 10 + 7] & 0xff;
                datas[0] = data[i * 10 - 1];
                datas[1] = data[i * 10];
                datas[2] = data[i * 10 + 1];
            } else {
                heart = data[i * 7 + 5] & 0xff;
                bloodSystolic = data[i * 7 + 6] & 0xff;
                bloodDiastolic = data[i * 7 + 7] & 0xff;
                datas[0] = data[i * 7 + 2];
                datas[1] = data[i * 7 + 3];
                datas[2] = data[i * 7 + 4];
            }
            // The three step bytes are little-endian: the hex string is reversed byte by byte, and
            // a zero high byte is dropped. For example, {0x10, 0x27, 0x00} gives "102700"; san is
            // "00", so sport is "2710" and step is 10000.
            String s_sport = HexUtil.bytesToHexString(datas);
            String yi = s_sport.substring(0, 2);
            String er = s_sport.substring(2, 4);
            String san = s_sport.substring(4, 6);
            String sport;
            if (san.equals("00")) {
                sport = er + yi;
            } else {
                sport = san + er + yi;
            }
            int step = HexUtil.hexStringToAlgorism(sport);

            // (i - 1) % 6 runs from 0 to 5 for i = 1..6 and picks the slot suffix. The device id
            // is the stored "device_mac" preference, or "uid" when none is stored.
            DBTools.dbTools.saveData(new BraceletData(timestamp + time[(i - 1) % 6], SPUtil.getStringValue("device_mac", "uid"), step, temperature, heart_one, heart_two, heart_three, heart, restingHeart, bloodSystolic, bloodDiastolic));
        }
    }
}

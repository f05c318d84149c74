package com.evvivo.goband.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.evvivo.goband.R;
import com.vise.baseble.BleManager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers: connection and locale checks, wheel data, input checks, dates and files.
 */
public class Util {

    private static final String DAY_PATTERN = "yyyyMMdd";

    /**
     * True when the band is connected; otherwise shows the "device disconnected" toast.
     */
    public static boolean isConnDevice(Context context) {
        if (BleManager.bleManager.isConnDevice()) {
            return true;
        }
        Toast.makeText(context, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().equals("zh");
    }

    /**
     * Hour wheel data "00".."23": the position is the hour.
     */
    public static List<String> createHours() {
        return createNumbers(24);
    }

    /**
     * Minute wheel data "00".."59": the position is the minute.
     */
    public static List<String> createMinutes() {
        return createNumbers(60);
    }

    private static List<String> createNumbers(int count) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * A password needs at least 6 characters.
     */
    public static boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    /**
     * The 7 days of the current week as yyyyMMdd, Monday first.
     */
    public static List<String> computeDate() {
        LocalDate monday = LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY);
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            days.add(monday.plusDays(i).toString(DAY_PATTERN));
        }
        return days;
    }

    /**
     * Number of days in a month. month is 0-based (0 = January), as RecordFragment's loop index.
     */
    public static int getDaysByYearMonth(int year, int month) {
        return new LocalDate(year, month + 1, 1).dayOfMonth().getMaximumValue();
    }

    /**
     * The day before the given yyyyMMdd day, as yyyyMMdd.
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        return DateTimeFormat.forPattern(DAY_PATTERN).parseLocalDate(specifiedDay).minusDays(1).toString(DAY_PATTERN);
    }

    /**
     * The first day of the current month, yyyyMMdd.
     */
    public static String getMineMonthDate() {
        return LocalDate.now().withDayOfMonth(1).toString(DAY_PATTERN);
    }

    /**
     * The last day of the previous month, yyyyMMdd.
     */
    public static String getLastMaxMonthDate() {
        return LocalDate.now().withDayOfMonth(1).minusDays(1).toString(DAY_PATTERN);
    }

    /**
     * Saves the bitmap as a PNG in the app's external pictures folder and returns its file Uri for
     * sharing, or null when it cannot be written.
     */
    public static Uri savePic(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, "share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Creates dir when missing and returns the file fileName in it.
     */
    public static File getFilePath(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }
}

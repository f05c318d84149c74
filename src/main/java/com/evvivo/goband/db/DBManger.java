/*
 * Reads and writes the running, heart and blood_pressure tables for one user id at a time, over a
 * single writable connection that is opened in the constructor. Each save method upserts on (date,
 * uid): it first queries for rows with that pair, then updates them if any exist and inserts a new
 * row otherwise. The select methods turn every matching row into a model object. The last-data
 * queries return only the final row the cursor yields, or null. Callers normally share one
 * instance through getInstance.
 */
package com.evvivo.goband.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvivo.goband.model.BloodPressure;
import com.evvivo.goband.model.Heart;
import com.evvivo.goband.model.running;

import java.util.ArrayList;

public class DBManger {

    /**
     * Shared instance that getInstance fills lazily; it is public and can also be set directly.
     */
    public static DBManger dbManger;
    private DBHelper myDHelper;
    private SQLiteDatabase db;

    public DBManger(Context context) {
        myDHelper = new DBHelper(context);
        // The connection stays open for as long as this object lives, and every method below uses
        // it without reopening it.
        db = myDHelper.getWritableDatabase();
    }

    /**
     * Only the first call's Context builds the instance, and later contexts are ignored. The null
     * check is not synchronized.
     */
    public static DBManger getInstance(Context context) {
        if (dbManger == null) {
            dbManger = new DBManger(context);
        }
        return dbManger;
    }

    /**
     * 查询运动数据
     */
    public ArrayList<running> selectRunningData(String uid) {
        // 查询获得游标
        String sql = "select * from running where uid LIKE ?";
        // uid is bound as a LIKE pattern, so a uid without % or _ matches as plain equality, which
        // SQLite treats case-insensitively for ASCII letters. A uid with no rows gives an empty
        // list, not null.
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        ArrayList<running> runningArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            running mrunning = new running();
            mrunning.setDate(cursor.getString(cursor.getColumnIndex("date")));
            mrunning.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            mrunning.setSteps(cursor.getString(cursor.getColumnIndex("steps")));
            mrunning.setKcal(cursor.getString(cursor.getColumnIndex("kcal")));
            mrunning.setTime(cursor.getString(cursor.getColumnIndex("time")));
            runningArrayList.add(mrunning);
        }
        cursor.close();
        return runningArrayList;
    }

    /**
     * 查询心跳数据
     */
    public ArrayList<Heart> selectHeartData(String uid) {
        // 查询获得游标
        String sql = "select * from heart where uid LIKE ?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        ArrayList<Heart> heartArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Heart heart = new Heart();
            heart.setDate(cursor.getString(cursor.getColumnIndex("date")));
            heart.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            heart.setHeart(cursor.getString(cursor.getColumnIndex("heart")));
            heartArrayList.add(heart);
        }
        cursor.close();
        return heartArrayList;
    }

    /**
     * Upsert keyed on date and uid. Example: the first save for ("d1","u1") inserts a row, insert
     * returns its row id, say 1, and the result is true. A second save with the same pair updates
     * 1 row, so it also returns true, and the stored steps now hold the new value.
     */
    public boolean saveRuningData(running mrunning) {
        String where = "date = ? and uid = ?";
        String[] whereValue = {mrunning.getDate(), mrunning.getUid()};
        // Only the count of this cursor is used, so just the key columns are fetched.
        Cursor cursor = db.query("running", new String[]{"date", "uid"}, where, whereValue, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("date", mrunning.getDate());
        cv.put("uid", mrunning.getUid());
        cv.put("steps", mrunning.getSteps());
        cv.put("kcal", mrunning.getKcal());
        cv.put("time", mrunning.getTime());

        long result = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("running", cv, where, whereValue);
            } else {
                result = db.insert("running", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // insert returns -1 on failure and update returns the number of rows changed, so only a
        // real change gives true.
        return result > 0;
    }

    /**
     * Same upsert as saveRuningData, keyed on date and uid, with the single heart column as the
     * payload.
     */
    public boolean saveHeartData(Heart heart) {
        String where = "date = ? and uid = ?";
        String[] whereValue = {heart.getDate(), heart.getUid()};
        Cursor cursor = db.query("heart", new String[]{"date", "uid"}, where, whereValue, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("date", heart.getDate());
        cv.put("uid", heart.getUid());
        cv.put("heart", heart.getHeart());

        long result = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("heart", cv, where, whereValue);
            } else {
                result = db.insert("heart", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result > 0;
    }

    /**
     * Matches uid exactly, unlike the LIKE queries. There is no ORDER BY, so the row taken by
     * moveToLast follows SQLite's return order, not the date column. Returns null when the user
     * has no rows.
     */
    public Heart queryUidLastData(String uid) {
        Cursor cursor = db.rawQuery("select * from  heart where  uid=?", new String[]{uid});
        Heart heart = null;
        if (cursor.moveToLast()) {
            heart = new Heart();
            heart.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            heart.setDate(cursor.getString(cursor.getColumnIndex("date")));
            heart.setHeart(cursor.getString(cursor.getColumnIndex("heart")));
        }
        cursor.close();
        return heart;
    }

    /**
     * 查询血压数据
     */
    public ArrayList<BloodPressure> selectBloodPressure(String uid) {
        // 查询获得游标
        String sql = "select * from blood_pressure where uid LIKE ?";
        // Same LIKE matching as selectRunningData, and it gives an empty list when nothing
        // matches.
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        ArrayList<BloodPressure> bloodPressureArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            BloodPressure bloodPressure = new BloodPressure();
            bloodPressure.setDate(cursor.getString(cursor.getColumnIndex("date")));
            bloodPressure.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            bloodPressure.setHighPressure(cursor.getString(cursor.getColumnIndex("highPressure")));
            bloodPressure.setLowPressure(cursor.getString(cursor.getColumnIndex("lowPressure")));
            bloodPressureArrayList.add(bloodPressure);
        }
        cursor.close();
        return bloodPressureArrayList;
    }

    /**
     * Upsert on (date, uid) as in saveRuningData. Both pressures are replaced together when the
     * row already exists.
     */
    public boolean saveBloodPressure(BloodPressure bloodPressure) {
        String where = "date = ? and uid = ?";
        String[] whereValue = {bloodPressure.getDate(), bloodPressure.getUid()};
        Cursor cursor = db.query("blood_pressure", new String[]{"date", "uid"}, where, whereValue, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("date", bloodPressure.getDate());
        cv.put("uid", bloodPressure.getUid());
        cv.put("highPressure", bloodPressure.getHighPressure());
        cv.put("lowPressure", bloodPressure.getLowPressure());
        long result = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("blood_pressure", cv, where, whereValue);
            } else {
                result = db.insert("blood_pressure", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result > 0;
    }

    /**
     * Same last-row rule as queryUidLastData: exact uid match, no ordering, and null when there
     * are no rows.
     */
    public BloodPressure queryUidBloodLastData(String uid) {
        Cursor cursor = db.rawQuery("select * from  blood_pressure where  uid=?", new String[]{uid});
        BloodPressure bloodPressure = null;
        if (cursor.moveToLast()) {
            bloodPressure = new BloodPressure();
            bloodPressure.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            bloodPressure.setDate(cursor.getString(cursor.getColumnIndex("date")));
            bloodPressure.setHighPressure(cursor.getString(cursor.getColumnIndex("highPressure")));
            bloodPressure.setLowPressure(cursor.getString(cursor.getColumnIndex("lowPressure")));
        }
        cursor.close();
        return bloodPressure;
    }

    /**
     * Removes every row for every user from all three tables but keeps the tables, so the save
     * methods work again straight away.
     */
    public void deleteAllData() {
        db.delete("running", null, null);
        db.delete("heart", null, null);
        db.delete("blood_pressure", null, null);
    }


}

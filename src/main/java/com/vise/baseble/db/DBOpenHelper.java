/*
 * Creates and versions the app's SQLite database with four tables: per-date step and heart
 * readings, alarms, serialized location lists and serialized sport records. The framework calls
 * onCreate on first open and onUpgrade when the stored version is below DB_VERSION.
 */
package com.vise.baseble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vise.baseble.utils.BleLog;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "czjk";
    /**
     * Raising this makes the framework call onUpgrade with the new number, which needs a matching
     * case in its switch.
     */
    private static final int DB_VERSION = 2;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 步数和心率表
     */
    private static final String CREATE_TABLE_DATA =
            "CREATE TABLE data (date TEXT, " +
                    "uid NVARCHAR(200), " +
                    "type INTEGER," +
                    "step INTEGER," +
                    "heart_value_one INTEGER," +
                    "heart_value_two INTEGER," +
                    "heart_value_three INTEGER," +
                    "heart_value INTEGER," +
                    "resting_heart_value INTEGER," +
                    "systolic_value INTEGER," +
                    "diastolic_value INTEGER," +
                    "primary key(date,uid));";

    /**
     * 闹钟表
     */
    private static final String CREATE_TABLE_ALARM =
            "CREATE TABLE alarm (id INTEGER primary key , " +
                    "name TEXT," +
                    "time TEXT," +
                    "repeat TEXT," +
                    "state INTEGER);";

    /**
     * The autoincrement _id is filled when DBTools inserts null; num is a separate counter that
     * DBTools computes and deletes by.
     */
    private static final String CREATE_TABLE_LOCATION=
            "create table if not exists locationData("+
            "_id integer primary key autoincrement,"+"location_data text,"+"num integer"+")";
     private static final String CREATE_TABLE_SPORT=
     "create table if not exists sportData("+
     "_id integer primary key autoincrement,"+"uid text,"+"sport_data text,"+
             "num integer"+")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets every column here, including those onUpgrade adds; the data table's
        // key on (date, uid) allows one row per pair.
        db.execSQL(CREATE_TABLE_DATA);
        db.execSQL(CREATE_TABLE_ALARM);
        db.execSQL(CREATE_TABLE_LOCATION);
        db.execSQL(CREATE_TABLE_SPORT);
        BleLog.i("创建数据库");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BleLog.e("oldVersion:" + oldVersion + "newVersion:" + newVersion);
        // Only newVersion is switched on, and oldVersion is just logged. For 2 it adds the three
        // heart_value_one/two/three columns that onCreate also creates, and existing rows get null
        // in them.
        switch (newVersion) {
            case 2:
                db.execSQL("ALTER TABLE data ADD COLUMN heart_value_one  INTEGER ");
                db.execSQL("ALTER TABLE data ADD COLUMN heart_value_two  INTEGER ");
                db.execSQL("ALTER TABLE data ADD COLUMN heart_value_three  INTEGER ");
                break;
        }
    }

    /**
     * resultColString is a comma-separated column list, used both to name the target columns and
     * to select them from the renamed table, so each column must exist in both.
     */
    protected void upgradeTables(SQLiteDatabase db, String tableName, String resultColString) {
        try {
            String tempTableName = tableName + "_temp";

            // Everything up to setTransactionSuccessful is one transaction. A failed step makes
            // endTransaction roll back, which keeps the original table under its own name, and is
            // thrown on to the caller.
            db.beginTransaction();
            String sql;
            //把原表改名为临时表
            sql = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
            db.execSQL(sql);

            sql = "sql";
            db.execSQL(sql);
            //将数据转换后插入新表
            sql = "INSERT INTO " + tableName + " (" + resultColString + ")  SELECT " + resultColString + " FROM " + tempTableName;
            db.execSQL(sql);
            // The temp copy is dropped only after the insert, so the old rows survive until they
            // are copied.
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the database file through the Context and returns true when a file was removed.
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(DB_NAME);
    }
}

/*
 * Creates the local SQLite database that stores step, heart-rate and blood-pressure readings per
 * user. SQLiteOpenHelper calls onCreate once, when the database file is first made, and that is
 * when the three tables come into being.
 */
package com.evvivo.goband.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "running.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Every column is text, so steps, kcal and time are stored and read back as strings, and none
     * of the tables has a key or a unique constraint.
     */
    private static final String CREATE_TABLE_DATA = "CREATE TABLE running (date NVARCHAR(40),uid NVARCHAR(40),steps NVARCHAR(40),kcal NVARCHAR(40),time NVARCHAR(40));";
    private static final String CREATE_TABLE_HEART = "CREATE TABLE heart (date NVARCHAR(40),uid NVARCHAR(40),heart NVARCHAR(40));";
    private static final String CREATE_TABLE_BLOOD_PRESSURE = "CREATE TABLE blood_pressure (date NVARCHAR(40),uid NVARCHAR(40),highPressure NVARCHAR(40),lowPressure NVARCHAR(40));";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_DATA);
        db.execSQL(CREATE_TABLE_HEART);
        db.execSQL(CREATE_TABLE_BLOOD_PRESSURE);
    }

    /**
     * onCreate runs only for a new file, so a schema change needs DATABASE_VERSION raised and
     * matching steps written here for devices that already have the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

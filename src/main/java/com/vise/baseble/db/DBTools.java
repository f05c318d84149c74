/*
 * Wraps one writable handle to the helper's database with typed reads and writes for its four
 * tables. Bracelet readings and alarms are mapped column by column to model objects and saved as
 * update-or-insert after a lookup by key. Sport records and location lists are stored as
 * Java-serialized blobs, tagged with a num counter that the delete methods match. getInstance
 * caches one instance in a static field, and every method uses the handle opened in the
 * constructor until close is called.
 */
package com.vise.baseble.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vise.baseble.model.Alarm;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.model.Locate;
import com.vise.baseble.model.SportData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBTools {

    private DBOpenHelper myDBOpenHelper;
    private SQLiteDatabase db;

    /**
     * Set by the first getInstance call and never cleared here, so later calls return the same
     * object even when given a different Context.
     */
    public static DBTools dbTools=null;
    public static DBTools getInstance(Context context){
        if (dbTools==null)
        {
            dbTools=new DBTools(context);
            return dbTools;
        }
        return dbTools;
    }
    /**
     * Opening the database here runs onCreate or onUpgrade on first use; each direct constructor
     * call makes its own helper and handle, separate from the cached instance.
     */
    public DBTools(Context context) {
        myDBOpenHelper = new DBOpenHelper(context);
        db = myDBOpenHelper.getWritableDatabase();
    }

    /**
     * gets the step data  by date
     *
     * @param date
     * @return List<BraceletData> 步数心跳数组
     */
    public ArrayList<BraceletData> selectData(String date, String uid) {
        // LIKE with a trailing % matches every row whose date begins with the given text, so a
        // shorter prefix returns more rows; uid must match exactly.
        String sql = "select * from data where date LIKE ? and uid=?";
        // The wildcard is appended to the bound argument rather than to the SQL text, so the date
        // is still passed as a parameter.
        Cursor cursor = db.rawQuery(sql, new String[]{date + "%", uid});
        ArrayList<BraceletData> braceletDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Arguments follow the constructor's order, with step before type, which differs from
            // the table's column order.
            BraceletData braceletData = new BraceletData(
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("uid")),
                    cursor.getInt(cursor.getColumnIndex("step")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_one")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_two")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_three")),
                    cursor.getInt(cursor.getColumnIndex("heart_value")),
                    cursor.getInt(cursor.getColumnIndex("resting_heart_value")),
                    cursor.getInt(cursor.getColumnIndex("systolic_value")),
                    cursor.getInt(cursor.getColumnIndex("diastolic_value")));
            braceletDatas.add(braceletData);
        }
        cursor.close();
        return braceletDatas;
    }

    /**
     * query last record by uid
     * @param uid
     * @return
     */
    public BraceletData queryUidLastData(String uid) {
        // With no ORDER BY, moveToLast takes whichever row the query yields last, which is not
        // necessarily the latest date; null is returned when the uid has no rows.
        Cursor cursor = db.rawQuery("select * from  data where  uid=?",
                new String[]{uid});
        BraceletData braceletData = null;
        if (cursor.moveToLast()) {
            braceletData = new BraceletData(
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("uid")),
                    cursor.getInt(cursor.getColumnIndex("step")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_one")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_two")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_three")),
                    cursor.getInt(cursor.getColumnIndex("heart_value")),
                    cursor.getInt(cursor.getColumnIndex("resting_heart_value")),
                    cursor.getInt(cursor.getColumnIndex("systolic_value")),
                    cursor.getInt(cursor.getColumnIndex("diastolic_value")));
        }
        cursor.close();
        return braceletData;
    }

    /**
     * gets the alarm data
     *
     * @return List<Alarm>
     */
    public ArrayList<Alarm> selectAllAlarm() {
        // Null columns and selection read every column of every alarm row.
        Cursor cursor = db.query("alarm", null, null, null, null, null, null);
        ArrayList<Alarm> alarms = new ArrayList<>();
        while (cursor.moveToNext()) {
            Alarm smartAlarm = new Alarm();
            smartAlarm.setAlarmId(cursor.getInt(cursor.getColumnIndex("id")));
            smartAlarm.setName(cursor.getString(cursor.getColumnIndex("name")));
            smartAlarm.setTime(cursor.getString(cursor.getColumnIndex("time")));
            smartAlarm.setState(cursor.getInt(cursor.getColumnIndex("state")));
            smartAlarm.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
            alarms.add(smartAlarm);
        }
        cursor.close();
        return alarms;
    }

    /**
     * Save data （insert or update）
     *
     * @param braceletData the data
     * @return boolean true 表示成功保存，false反之
     */
    public boolean saveData(BraceletData braceletData) {
        String whereClause = "date = ? and uid = ?";
        String[] whereArgs = {braceletData.getDate(), braceletData.getUid()};
        // The lookup by both key columns decides between update and insert, since the table allows
        // only one row per date and uid.
        Cursor cursor = db.query("data", new String[]{"date", "uid"}, whereClause, whereArgs, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("uid", braceletData.getUid());
        cv.put("date", braceletData.getDate());
        cv.put("step", braceletData.getStep());
        cv.put("type", braceletData.getType());
        cv.put("heart_value_one", braceletData.getHeartValueOne());
        cv.put("heart_value_two", braceletData.getHeartValueTwo());
        cv.put("heart_value_three", braceletData.getHeartValueThree());
        cv.put("heart_value", braceletData.getHeartValue());
        cv.put("resting_heart_value", braceletData.getRestingHeartValue());
        cv.put("systolic_value", braceletData.getSystolicValue());
        cv.put("diastolic_value", braceletData.getDiatolicValue());
        // update returns the number of rows changed, and insert returns the new row id or -1 on
        // failure; a caught exception leaves 0, so every failure reports false.
        long result = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("data", cv, whereClause, whereArgs);
            } else {
                result = db.insert("data", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result > 0L;
    }

    /**
     * 保存闹钟
     * @param alarm
     * @return boolean true 表示成功保存，false反之
     */
    public boolean saveAlarm(Alarm alarm) {
        String whereClause = "id = ?";
        String[] whereArgs = {"" + alarm.getAlarmId()};
        Cursor cursor = db.query("alarm", new String[]{"id"}, whereClause, whereArgs, null, null, null);
        // id is not put, so an insert gets a new id from SQLite rather than alarm.getAlarmId().
        // For example, an alarm holding id 5 that is not in the table is stored under the next
        // free id, while an update keeps the row's id.
        ContentValues cv = new ContentValues();
        cv.put("name", alarm.getName());
        cv.put("time", alarm.getTime());
        cv.put("state", alarm.getState());
        cv.put("repeat", alarm.getRepeat());
        long result = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("alarm", cv, whereClause, whereArgs);

            } else {
                result = db.insert("alarm", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result > 0L;
    }

    /**
     * delete the step data
     *
     * @param date
     */
    public void deleteStep(String date) {
        // Matches the exact date for every uid, unlike the prefix match in selectData.
        String whereClause = "date = ?";
        String[] whereArgs = {date};
        db.delete("data", whereClause, whereArgs);
    }

    /**
     * delete the alarm
     *
     * @param id
     */
    public void deleteAlarm(int id) {
        String whereClause = "id = ?";
        String[] whereArgs = {"" + id};
        db.delete("alarm", whereClause, whereArgs);
    }

    /**
     * delete all data
     */
    public void deleteAllData() {
        // Empties all four tables but keeps them and their schema.
        db.delete("data", null, null);
        db.delete("alarm", null, null);
        db.delete("locationData",null,null);
        db.delete("sportData",null,null);

    }


    public void droptable(String table) {
        // The name is concatenated rather than bound, since SQLite cannot bind identifiers.
        String sql = "DROP TABLE IF EXISTS " + table;
        db.execSQL(sql);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        db.close();
    }

    /**
     * num is one more than the highest num stored (0 for an empty table), so it stays unique after
     * deleteSportData. It returns false if the data was not stored.
     */
    public boolean saveSportData(SportData sportData) {
        ByteArrayOutputStream arrayOutputStream=new ByteArrayOutputStream();
        try {
            String countQuery = "SELECT IFNULL(MAX(num) + 1, 0) FROM sportData";
            Cursor cursor =db.rawQuery(countQuery, null);
            // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds, and
            // IFNULL turns an empty table's null into 0.
            int cnt = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            // num is set before serializing, so the blob carries the same num as the column.
            sportData.setNum(cnt);
            ObjectOutputStream objectOutputStream=new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(sportData);
            objectOutputStream.flush();
            byte[] data=arrayOutputStream.toByteArray();
            objectOutputStream.close();
            arrayOutputStream.close();
            // Values follow the column order _id, uid, sport_data, num; binding null to the
            // autoincrement _id lets SQLite assign it.
            db.execSQL("insert into sportData values(null,?,?,?)", new Object[]{sportData.getUid(),data, cnt});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public ArrayList<SportData> getSportData(String uid)
    {
        ArrayList<SportData> sportDatas=new ArrayList<>();
        // Returns an empty list when the uid has no rows.
        Cursor cursor =db.rawQuery("SELECT  * FROM sportData where  uid=?", new String[]{uid});
        if(cursor!=null){
            while(cursor.moveToNext()){
                byte[] data=cursor.getBlob(cursor.getColumnIndex("sport_data"));
                int num=cursor.getInt(cursor.getColumnIndex("num"));
                ByteArrayInputStream arrayInputStream=new ByteArrayInputStream(data);
                try {
                    ObjectInputStream inputStream=new ObjectInputStream(arrayInputStream);
                    SportData sportData= (SportData) inputStream.readObject();
                    // The column value overrides whatever num the blob held.
                    sportData.setNum(num);
                    inputStream.close();
                    arrayInputStream.close();
                    sportDatas.add(sportData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
      return sportDatas;
    }
    public SportData getLastSportData()
    {
        SportData sportData=null;
        // Reads across all uids and takes whichever row the query yields last; num comes from the
        // blob, not from the column.
        Cursor cursor =db.rawQuery("SELECT  * FROM sportData", null);
        if(cursor.moveToLast()){
            byte[] data=cursor.getBlob(cursor.getColumnIndex("sport_data"));
            ByteArrayInputStream arrayInputStream=new ByteArrayInputStream(data);
            try {
                ObjectInputStream inputStream=new ObjectInputStream(arrayInputStream);
                sportData= (SportData) inputStream.readObject();
                inputStream.close();
                arrayInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return sportData;
    }

    public void deleteSportData(int num)
    {
        // Removes every row whose num equals the value; with nums assigned by saveSportData, that
        // is at most one row.
        db.delete("sportData","num=?",new String[]{""+num});
    }

    /**
     * The whole list is stored as one serialized blob in one row. num is one more than the highest
     * num stored, so the first saved list gets 0. It returns false if the list was not stored.
     */
    public boolean saveLocates(List<Locate> locates)
    {
        ByteArrayOutputStream arrayOutputStream=new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream=new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(locates);
            objectOutputStream.flush();
            byte[] data=arrayOutputStream.toByteArray();
            objectOutputStream.close();
            arrayOutputStream.close();
            // The num goes only into the column here, since the stored object is the bare list.
            String countQuery = "SELECT IFNULL(MAX(num) + 1, 0) FROM locationData";
            Cursor cursor =db.rawQuery(countQuery, null);
            int cnt = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            // Values follow the column order _id, location_data, num, with null letting SQLite
            // assign _id.
            db.execSQL("insert into locationData values(null,?,?)", new Object[]{data, cnt});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * position is a 0-based cursor index, not the num column. It returns null if no row is at
     * position or the blob cannot be deserialized.
     */
    public List<Locate> getLocates(int position)
    {
        List<Locate> locates=null;
        Cursor cursor =db.rawQuery("SELECT  * FROM locationData", null);
        if(cursor.moveToPosition(position)){
            byte[] data=cursor.getBlob(cursor.getColumnIndex("location_data"));
            ByteArrayInputStream arrayInputStream=new ByteArrayInputStream(data);
            try {
                ObjectInputStream inputStream=new ObjectInputStream(arrayInputStream);
                // Unchecked cast: because of generic erasure, the elements are not checked as
                // Locate until they are used.
                locates= (List<Locate>) inputStream.readObject();
                inputStream.close();
                arrayInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return locates;
    }

    public  void deleteLocate(int num)
    {
        // Deletes by num, not by the position that getLocates takes. With nums 0, 1, 2 stored and
        // rows returned in insertion order, deleting num 1 makes position 1 return the list stored
        // with num 2.
        db.delete("locationData","num=?",new String[]{""+num});
    }
}

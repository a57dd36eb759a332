/*
 * Keeps the app's offline data in a local SQLite file with three tables: trusted contacts keyed by
 * number, a single-row user profile and a single-row device record, both stored at id 1. Instance
 * methods work on the contacts. Each static method opens its own helper from the given Context and
 * reads or writes one column of the id-1 row. createUser must insert the profile row first,
 * because every set or add method on user returns true only when exactly one row changed.
 * setMacAddress creates or replaces the device row, while setDeviceName only updates a row that
 * already exists.
 */
package com.alvovex.DatabaseHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvovex.Datasets.ContactDataset;
import com.alvovex.Datasets.OfflineUserDataset;

import java.util.List;
import java.util.Vector;

public class OfflineDBHelper extends SQLiteOpenHelper {
    public OfflineDBHelper(Context context) {
        // The database file is contacts.db at schema version 1; raising the version makes
        // onUpgrade run.
        super(context, "contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Columns are created in the order number, name, which getContactDataset relies on when it
        // reads them by index.
        sqLiteDatabase.execSQL("CREATE TABLE trusted(number VARCHAR(20) primary key, name TEXT)");
        // id is the primary key and every method uses id 1, so this table holds at most one
        // profile row.
        sqLiteDatabase.execSQL("CREATE TABLE user(name VARCHAR(100), trigger_use INTEGER, rescue_count INTEGER,age INTEGER, blood VARCHAR(10),phone VHARCHAR(20),email VARCHAR(100),lang VARCHAR(3), id INTEGER primary key)");
        sqLiteDatabase.execSQL("CREATE TABLE device(name VARCHAR(50), mac_address VARCHAR(20), id INTEGER primary key)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops the trusted table only; user and device are left as they are.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS trusted");
    }

    public Boolean addContact(String number, String name){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("number", number);
        contentValues.put("name", name);

        // insert returns -1 when the row is rejected, for example a number that is already stored,
        // since number is the primary key.
        long result = db.insert("trusted", null, contentValues);

        return result != -1;
    }

    public Boolean deleteContact(String number){
        SQLiteDatabase db = getWritableDatabase();
        // Deletes the row whose number matches exactly; the value is bound as an argument, not
        // spliced into the SQL.
        return db.delete("trusted", "number=?", new String[]{number}) != -1;
    }

    public Cursor getData(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it, as getContactDataset does.
        return db.rawQuery("SELECT * FROM trusted",null);
    }

    public static Boolean createUser(Context context, String name, int trigger_use, int rescue_count, int age, String blood, String phone, String email, String lang){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("trigger_use", trigger_use);
        contentValues.put("rescue_count", rescue_count);
        contentValues.put("age",age);
        contentValues.put("blood",blood);
        contentValues.put("phone",phone);
        contentValues.put("email",email);
        contentValues.put("lang",lang);
        // Because the id is fixed at 1, a second call hits the primary key, insert returns -1 and
        // this returns false, leaving the existing profile unchanged.
        contentValues.put("id",1);

        return db.insert("user", null, contentValues) != -1;
    }

    /**
     * Reads the whole profile row in one query and closes both the cursor and the helper before
     * returning.
     */
    public static OfflineUserDataset getUserData(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1", null);

        String name;
        int trigger;
        int count;
        int age;
        String blood;
        String phone;
        String email;
        String lang;

        OfflineUserDataset dataset = null;

        // The id filter matches at most one row, so the loop runs once or not at all.
        while (cursor.moveToNext()){
            name = cursor.getString(cursor.getColumnIndex("name"));
            trigger = cursor.getInt(cursor.getColumnIndex("trigger_use"));
            count = cursor.getInt(cursor.getColumnIndex("rescue_count"));
            age = cursor.getInt(cursor.getColumnIndex("age"));
            blood = cursor.getString(cursor.getColumnIndex("blood"));
            phone = cursor.getString(cursor.getColumnIndex("phone"));
            email = cursor.getString(cursor.getColumnIndex("email"));
            lang = cursor.getString(cursor.getColumnIndex("lang"));

            dataset = new OfflineUserDataset(name, trigger, count, age, blood, phone, email, lang);
        }
        cursor.close();
        offlineDBHelper.close();

        // With no profile row, callers get an OfflineUserDataset from its no-argument constructor
        // instead of null.
        if (dataset == null) {
            dataset = new OfflineUserDataset();
        }

        return dataset;
    }

    public static Boolean setUserName(Context context, String name){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);

        // update returns the number of changed rows; 0 means no profile row exists yet, so this
        // returns false.
        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getUserName(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);
        // Stays empty when there is no profile row; a stored SQL NULL comes back as null from
        // getString.
        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setTriggerUse(Context context, int triggerUse){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("trigger_use", triggerUse);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static Boolean addTriggerUse(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();
        // Both handles come from the same helper, so the read below and the update go to the same
        // database file.
        SQLiteDatabase db2 = offlineDBHelper.getReadableDatabase();

        ContentValues contentValues = new ContentValues();

        // Read-modify-write: the current count is read, incremented in Java and written back, so a
        // stored 4 becomes 5. Without a profile row the count starts at 0, the update changes
        // nothing and the method returns false.
        Cursor cursor = db2.rawQuery("SELECT * FROM user WHERE id=1", null);
        int count=0;

        while (cursor.moveToNext()){
            count = cursor.getInt(cursor.getColumnIndex("trigger_use"));
        }
        cursor.close();

        contentValues.put("trigger_use", ++count);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static int getTriggerCount(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);
        // Returned as 0 when there is no profile row.
        int res = 0;

        while (cursor.moveToNext()){
            res = cursor.getInt(cursor.getColumnIndex("trigger_use"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setRescueCount(Context context, int rescueCount){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("rescue_count", rescueCount);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static Boolean addRescueCount(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();
        SQLiteDatabase db2 = offlineDBHelper.getReadableDatabase();

        ContentValues contentValues = new ContentValues();

        Cursor cursor = db2.rawQuery("SELECT * FROM user WHERE id=1", null);
        int count=0;

        while (cursor.moveToNext()){
            count = cursor.getInt(cursor.getColumnIndex("rescue_count"));
        }
        cursor.close();

        // The same read, increment and write as addTriggerUse: a stored 2 becomes 3.
        contentValues.put("rescue_count", ++count);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static int getRescueCount(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);
        int res = 0;

        while (cursor.moveToNext()){
            res = cursor.getInt(cursor.getColumnIndex("rescue_count"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setAge(Context context, int age){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("age", age);

        // Like the other setters, this is false until createUser has inserted the row.
        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static int getAge(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);

        int age = 0;

        while (cursor.moveToNext()){
            age = cursor.getInt(cursor.getColumnIndex("age"));
        }
        cursor.close();

        return age;
    }

    public static Boolean addAge(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();
        SQLiteDatabase db2 = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        int age = 0;

        // ID here matches the id column, since SQLite column names are case-insensitive.
        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE ID=1",null);

        while (cursor.moveToNext()){
            age = cursor.getInt(cursor.getColumnIndex("age"));
        }
        cursor.close();

        // Example: a stored age of 29 is written back as 30.
        contentValues.put("age", ++age);

        return db2.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static Boolean setBlood(Context context, String blood){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("blood", blood);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getBlood(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);

        // Stays empty when there is no profile row.
        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("blood"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setPhone(Context context, String phone){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("phone", phone);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getPhone(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);

        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("phone"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setEmail(Context context, String email){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("email", email);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getEmail(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);

        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("email"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setLang(Context context, String lang){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("lang", lang);

        return db.update("user", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getLang(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE id=1",null);

        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("lang"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setDeviceName(Context context, String name){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);

        // Only updates an existing device row, which setMacAddress creates. With no such row, 0
        // rows change and this returns false.
        return db.update("device", contentValues, "id=?", new String[]{"1"}) == 1;
    }

    public static String getDeviceName(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM device WHERE id=1",null);

        // Stays empty when no device row exists yet.
        String res = "";

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();

        return res;
    }

    public static Boolean setMacAddress(Context context, String macAddress){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("mac_address", macAddress);
        contentValues.put("id", 1);

        // CONFLICT_REPLACE deletes any existing id-1 row and inserts a new one holding only
        // mac_address and id, so a name set earlier by setDeviceName is cleared. Setting the MAC
        // first and then the name keeps both.
        return db.insertWithOnConflict("device", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Returns null when no MAC address has been stored.
     */
    public static String getMacAddress(Context context) {
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        SQLiteDatabase db = offlineDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM device WHERE id=1",null);

        // Starts as null, unlike the other getters, so a missing device row shows up as null.
        String res = null;

        while (cursor.moveToNext()){
            res = cursor.getString(cursor.getColumnIndex("mac_address"));
        }
        cursor.close();

        return res;
    }

    public static List<ContactDataset> getContactDataset(Context context){
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        Cursor res = offlineDBHelper.getData();

        List<ContactDataset> datasetList = new Vector<>();

        // SELECT * on trusted returns the table's two columns even when it has no rows; in that
        // case the loop simply does not run.
        if (res.getColumnCount() > 0){
            while (res.moveToNext()){
                ContactDataset contactDataset = new ContactDataset();

                // Index 1 is name and index 0 is number, matching the column order in onCreate.
                contactDataset.setName(res.getString(1));
                contactDataset.setNumber(res.getString(0));

                datasetList.add(contactDataset);
            }
        }
        res.close();

        // An empty list when no contacts are stored.
        return datasetList;
    }
}

/*
 * Keeps a SQLite key/value cache in which every listed table holds rows of an id primary key and a
 * data text. getInstance shares one helper built with the application context. The constructor
 * drops and recreates every table except the device-connected and log tables, so the other cached
 * rows last only until the next construction. saveRecord replaces a row and loadRecord reads one
 * back.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.util.ArrayList;

public class SwimDbHelper extends SQLiteOpenHelper {
    private static SwimDbHelper instance;
    /**
     * Must be filled before any database access, because onCreate and onUpgrade iterate it;
     * getReadableDatabase may call onCreate on first open.
     */
    ArrayList<String> tableNames;

    public SwimDbHelper(Context context) {
        super(context, "SWIM.COM", null, 1);
        tableNames = new ArrayList<String>();
        tableNames.add("TABLE_SWIMMER");
        tableNames.add("TABLE_DISCOVER_SWIMMER");
        tableNames.add("TABLE_WORKOUT");
        tableNames.add("TABLE_POOL");
        tableNames.add("TABLE_CLUB");
        tableNames.add("TABLE_CLUB_PROFILE");
        tableNames.add("TABLE_FEED");
        tableNames.add("TABLE_CLUB_FEED");
        tableNames.add("TABLE_DEVICE_CONNECTED");
        tableNames.add("TABLE_LOG_CATCHED");
        // Recreates the cached tables on every construction
        onUpgrade(getReadableDatabase(), 1, 1);
    }

    public static SwimDbHelper getInstance() {
        // Locks on the activity object, so MainActivity.getActivity() must be non-null on every
        // call.
        synchronized (MainActivity.getActivity()) {
            if (instance == null)
                instance = new SwimDbHelper(MainActivity.getActivity().getApplicationContext());
            return instance;
        }
    }

    public void saveRecord(String id, String tableName, String value) {
        SQLiteDatabase db = SwimDbHelper.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("data", value);
        // Deleting and then inserting gives replace semantics for a repeated id.
        db.delete(tableName, "id = ?", new String[]{id});
        db.insert(tableName, null, cv);
    }

    /**
     * Returns null when no row matches and "" when the query throws, for example on an unknown
     * table name.
     */
    public String loadRecord(String id, String tableName) {
        String result = null;
        try {
            SQLiteDatabase db = SwimDbHelper.getInstance().getReadableDatabase();
            String[] columns = {"data"};
            String selection = "id=?";
            String[] selectionArgs = {id};
            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null, null);

            try {
                if (cursor != null && db.isOpen() && cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String tableName : tableNames) {
            db.execSQL("CREATE TABLE IF NOT EXISTS  " + tableName + "(id TEXT PRIMARY KEY ,data TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String tableName : tableNames) {
            // Only these two tables keep their rows; the rest are dropped, and onCreate then
            // recreates every table with IF NOT EXISTS.
            if (!tableName.equalsIgnoreCase("TABLE_DEVICE_CONNECTED") && !tableName.equalsIgnoreCase("TABLE_LOG_CATCHED"))
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
        onCreate(db);
    }
}

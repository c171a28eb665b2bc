/*
 * Opens the local SQLite file favorite_and_my.db at version 1 and, when the file is first created,
 * builds two tables with the same layout, "favorite" and "my_sms". Each holds an integer _id
 * primary key and an sms_text column.
 */
package com.torleza.love_box;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    public static String DATA;

    static final String DB_NAME = "favorite_and_my.db";
    static final int DB_VER = 1;

    final String TABLE_NAME1 = "favorite";
    final String TABLE_NAME2 = "my_sms";

    /**
     * In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so an insert that omits _id
     * receives a new id automatically.
     */
    final String CREATE_TABLE1 = "CREATE TABLE " + TABLE_NAME1 +
            "( _id INTEGER PRIMARY KEY , sms_text TEXT)";
    final String CREATE_TABLE2 = "CREATE TABLE " + TABLE_NAME2 +
            "( _id INTEGER PRIMARY KEY , sms_text TEXT)";

    Context mContext;

    public DbHelper(Context context) {
        // Passing the name and version to the base class means onCreate runs only when the
        // database file does not exist yet.
        super(context, DB_NAME, null, DB_VER);
        Log.d("DbHelper", "constructor called");
        mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper", "onCreate() called");
        db.execSQL(CREATE_TABLE1);
        db.execSQL(CREATE_TABLE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

    }
}

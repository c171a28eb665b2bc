/*
 * Opens the bundled love_sms_data.db through SQLiteAssetHelper. The helper copies the database
 * from the app's assets on first use, at schema version 1 with the default cursor factory.
 */
package com.torleza.love_box;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MySQLAssetsHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "love_sms_data.db";
    private static final int DATABASE_VERSION = 1;
    private static final int FORCED_UPDATE_VERSION = 1;

    public MySQLAssetsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}

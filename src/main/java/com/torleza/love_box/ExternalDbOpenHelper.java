package com.torleza.love_box;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * Opens the database named by R.string.dbName at version R.string.dbVersion, and when the helper
 * reports a create or upgrade, overwrites that file with the zipped copy from assets.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    public static String DB_PATH;

    public static String DB_NAME;

    public SQLiteDatabase database;

    public final Context mContext;

    public Boolean CerateDB = false;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public ExternalDbOpenHelper(Context context) {
        // The version resource is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        super(context, context.getResources().getString(R.string.dbName), null, Integer.parseInt(context.getResources().getString(R.string.dbVersion)));
        this.mContext = context;

        // DB_PATH and DB_NAME are static, so the last constructed instance sets them for all.
        // DB_PATH is the folder of the file this helper opens.
        DB_PATH = context.getDatabasePath(getDatabaseName()).getParent() + "/";
        DB_NAME = context.getResources().getString(R.string.dbName);
    }

    public SQLiteDatabase getDb() {
        return database;
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        // Closes the helper's connection before the file is overwritten, so the copy is not made
        // under an open handle.
        this.close();

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME + ".zip");

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream output = new FileOutputStream(outFileName);

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(myInput));
        try {
            // Every zip entry is appended, in order, to the same output file.
            while (zis.getNextEntry() != null) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = zis.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
        } finally {
            zis.close();
            output.close();
            myInput.close();
        }

        // Reopens the database so the helper opens the copied file, then releases it.
        this.getWritableDatabase().close();
    }

    public void initializeDataBase() throws SQLException {
        // This call runs onCreate or onUpgrade when the file is missing or older, and those set
        // CerateDB. It must come before the check.
        getWritableDatabase();

        // CerateDB is not reset here, so a second call on the same instance copies again.
        if (CerateDB) {
            try {
                //Copy the database from assets
                copyDataBase();

                Log.d("ExternalDbOpenHelper", " --- copying database --- ");
            } catch (IOException mIOException) {
                Log.e(this.getClass().toString(), "Copying error");
                // The IOException becomes an Error, which handlers that catch Exception do not
                // catch.
                throw new Error("Error copying database!");
            }
        }
        database = getWritableDatabase();
    }


    /**
     * Close any open database object.
     */
    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d("ExternalDbOpenHelper", " --- onCreate database --- ");
        // No tables are created here. The file is filled afterwards by copyDataBase.
        CerateDB = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("ExternalDbOpenHelper", " --- onUpgrade database --- ");
        CerateDB = true;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        Log.d("ExternalDbOpenHelper", " --- onOpen database --- ");
    }
}

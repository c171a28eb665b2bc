/*
 * Opens the app's SQLite database and replaces it with the bundled asset of the same name whenever
 * the helper creates the file or sees a higher version. The name and version come from string
 * resources, so the version string must parse as an integer. Callers run initializeDataBase first,
 * because getDb returns null until it has done so.
 */
package com.torleza.love_box;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyOfExternalDbOpenHelper extends SQLiteOpenHelper {
	public final Context mContext;
	
	/**
	 * These fields are static, so each construction overwrites the path and name that all
	 * instances share.
	 */
	public static String DB_PATH;
	public static String DB_NAME;
	public SQLiteDatabase database;
	public Boolean CerateDB=false;
	
	public CopyOfExternalDbOpenHelper(Context context) {
		super(context, context.getResources().getString(R.string.dbName), null, Integer.parseInt(context.getResources().getString(R.string.dbVersion)));

		mContext = context;
		DB_PATH = context.getDatabasePath(getDatabaseName()).getParent() + "/";
		DB_NAME = context.getResources().getString(R.string.dbName);
	}

	public SQLiteDatabase getDb() {
		return database;
	}
	
    private void copyDataBase() throws IOException {
    	// Closes the open handles so that the database file can be overwritten on disk.
    	close();
    	
    	String outFileName = DB_PATH + DB_NAME;
    	OutputStream myOutput1 = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024]; 
        int length;
        int NumberOfFiles = 1;
        int NumberOfFile = 1;
        // With both counters at 1, the loop copies the asset exactly once.
        while(NumberOfFile <= NumberOfFiles){
        	InputStream myInput = mContext.getAssets().open(DB_NAME);
        	// read returns -1 at the end of the stream, which ends the loop. Each pass writes only
        	// the bytes actually read, up to 1024.
        	while ((length = myInput.read(buffer))>0){
        		myOutput1.write(buffer, 0, length);
        	}
        	myInput.close();
        	NumberOfFile++;
        };
        
        myOutput1.close();
        getWritableDatabase().close();
    }

    public void initializeDataBase() throws SQLException{
    	getWritableDatabase();
        // The flag is set only by onCreate or onUpgrade during the call above. So the copy happens
        // when the file is new or when the resource version is higher than the stored one.
        if (CerateDB) {
        	try {
        		copyDataBase();
        		Log.d("CopyOfExternalDbOpenHelper"," --- copying database --- ");
        	} catch (IOException e) {
        		Log.e(this.getClass().toString(), "Copying error");
        		// An I/O failure is rethrown as an Error, which callers are not forced to declare
        		// or catch.
        		throw new Error("Error copying database!");
        	}
        }
        database = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
     if (database != null)
      database.close();
     super.close();
    }

	/**
	 * No tables are created here. The flag makes initializeDataBase take the whole schema and its
	 * data from the asset copy.
	 */
	public void onCreate(SQLiteDatabase db) {
		Log.d("CopyOfExternalDbOpenHelper"," --- onCreate database --- ");
		CerateDB = true;
	}
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("CopyOfExternalDbOpenHelper"," --- onUpgrade database --- ");
		CerateDB = true;
	}

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
		Log.d("CopyOfExternalDbOpenHelper"," --- onOpen database --- ");
    }
}

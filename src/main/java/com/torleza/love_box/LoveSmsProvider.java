/*
 * Serves a fixed set of SQLite tables, read-only, through an Android content provider: one table
 * per path under a single authority, plus a category table. A static UriMatcher maps each "path"
 * URI and each "path/#" URI to an int code. query uses that code to pick the table and, for the
 * "/#" form, adds an _id condition to the caller's selection. getType maps the same codes to a
 * directory or item MIME string. onCreate must run before query, since it builds the helper and
 * initializes the database that query opens for reading; the write methods change nothing.
 */
package com.torleza.love_box;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Every table here, including category, is filtered by the same id column, CATEGORIES_ID, when a
 * URI ends in a numeric segment, so each table needs an "_id" column for item queries to work.
 */
public class LoveSmsProvider extends ContentProvider {
	final String LOG_TAG = "myLogs";
	ExternalDbOpenHelper dbHelper;
	/**
	 * Reassigned with the readable database on every query call; nothing else in this class reads
	 * it.
	 */
	SQLiteDatabase db;

	/**
	 * The static block registers all URIs under this authority, so a URI with any other authority
	 * gets NO_MATCH and is rejected by query.
	 */
	static final String AUTHORITY = "com.torleza.love_box.Love";

	static final String SMS_TEXT = "sms_text";

	static final String ZNAKOMIMSIA_PATH = "znakomimsia";

	/**
	 * Used as the id column name for every table, not only the category table, when an item URI is
	 * queried.
	 */
	static final String CATEGORIES_ID = "_id";

	static final String PRIGLASHENIE_PATH = "priglashenie";

	static final String PRIZNANIA_PATH = "priznania";

	static final String THINKING_PATH = "thinking";

	static final String SKUCHAT_PATH = "skuchat";

	static final String PROSTI_PATH = "prosti";

	static final String DOBROE_UTRO_PATH = "dobroe_utro";

	static final String SPOKOINOI_NOCHI_PATH = "spokoinoi_nochi";

	static final String PRIKOL_PATH = "prikol_shutoch";

	static final String RASTAEMSIA_PATH = "rastaemsia";

	public static final Uri ZNAKOMIMSIA_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + ZNAKOMIMSIA_PATH);

	public static final Uri PRIGLASHENIE_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + PRIGLASHENIE_PATH);

	public static final Uri PRIZNANIA_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + PRIZNANIA_PATH);

	public static final Uri THINKING_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + THINKING_PATH);

	public static final Uri SKUCHAT_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + SKUCHAT_PATH);

	public static final Uri PROSTI_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + PROSTI_PATH);

	public static final Uri DOBROE_UTRO_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + DOBROE_UTRO_PATH);

	public static final Uri SPOKOINOI_NOCHI_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + SPOKOINOI_NOCHI_PATH);

	public static final Uri PRIKOL_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + PRIKOL_PATH);

	public static final Uri RASTAEMSIA_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + RASTAEMSIA_PATH);

	/**
	 * Each path has two MIME strings: the "dir" form for a whole-table URI and the "item" form for
	 * a URI with a trailing id, for example
	 * vnd.android.cursor.dir/vnd.com.torleza.love_box.Love.znakomimsia; getType returns them.
	 */
	static final String ZNAKOMIMSIA_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + ZNAKOMIMSIA_PATH;

	static final String ZNAKOMIMSIA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + ZNAKOMIMSIA_PATH;

	static final String PRIGLASHENIE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + PRIGLASHENIE_PATH;

	static final String PRIGLASHENIE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + PRIGLASHENIE_PATH;

	static final String PRIZNANIA_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + PRIZNANIA_PATH;

	static final String PRIZNANIA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + PRIZNANIA_PATH;

	static final String THINKING_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + THINKING_PATH;

	static final String THINKING_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + THINKING_PATH;

	static final String SKUCHAT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + SKUCHAT_PATH;

	static final String SKUCHAT_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + SKUCHAT_PATH;

	static final String PROSTI_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + PROSTI_PATH;

	static final String PROSTI_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + PROSTI_PATH;

	static final String DOBROE_UTRO_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + DOBROE_UTRO_PATH;

	static final String DOBROE_UTRO_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + DOBROE_UTRO_PATH;

	static final String SPOKOINOI_NOCHI_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + SPOKOINOI_NOCHI_PATH;

	static final String SPOKOINOI_NOCHI_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + SPOKOINOI_NOCHI_PATH;

	static final String PRIKOL_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + PRIKOL_PATH;

	static final String PRIKOL_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + PRIKOL_PATH;

	static final String RASTAEMSIA_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + RASTAEMSIA_PATH;

	static final String RASTAEMSIA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + RASTAEMSIA_PATH;

	// uri types
	static final int URI_ZNAKOMIMSIA = 1;
	/**
	 * Codes come in pairs, each odd value a whole-table URI and the next even value the same path
	 * plus an id. Adding a path means a fresh pair here, two addURI calls in the static block, and
	 * cases in both query and getType.
	 */
	static final int URI_ZNAKOMIMSIA_ID = 2;
	static final int URI_PRIGLASHENIE = 3;
	static final int URI_PRIGLASHENIE_ID = 4;
	static final int URI_PRIZNANIA = 5;
	static final int URI_PRIZNANIA_ID = 6;
	static final int URI_THINKING = 7;
	static final int URI_THINKING_ID = 8;
	static final int URI_SKUCHAT = 9;
	static final int URI_SKUCHAT_ID = 10;
	static final int URI_PROSTI = 11;
	static final int URI_PROSTI_ID = 12;
	static final int URI_DOBROE_UTRO = 13;
	static final int URI_DOBROE_UTRO_ID = 14;
	static final int URI_SPOKOINOI_NOCHI = 15;
	static final int URI_SPOKOINOI_NOCHI_ID = 16;
	static final int URI_PRIKOL = 17;
	static final int URI_PRIKOL_ID = 18;
	static final int URI_RASTAEMSIA = 19;
	static final int URI_RASTAEMSIA_ID = 20;
	static final int URI_CATEGORY = 21;
	static final int URI_CATEGORY_ID = 22;

	/**
	 * The category path equals CATEGORY_TABLE, which keeps the notification URI built from the
	 * table name in query equal to CATEGORY_CONTENT_URI.
	 */
	static final String CATEGORY_PATH = "category";

	public static final Uri CATEGORY_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + CATEGORY_PATH);

	static final String CATEGORIES_NAME = "category";
	static final String CATEGORY_TEXT = "category_text";

	static final String CATEGORY_NAME = "category_name";

	static final String CATEGORY_TABLE = "category";
	static final String CATEGORY_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + CATEGORY_PATH;

	static final String CATEGORY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + CATEGORY_PATH;

	/**
	 * Every table name equals its path string, including PRIKOL_TABLE and PRIKOL_PATH, both
	 * "prikol_shutoch"; query builds its notification URI from the table name, so the two must
	 * stay equal for the watched URI to match the public content URI.
	 */
	static final String ZNAKOMIMSIA_TABLE = "znakomimsia";
	static final String PRIGLASHENIE_TABLE = "priglashenie";
	static final String PRIZNANIA_TABLE = "priznania";
	static final String THINKING_TABLE = "thinking";
	static final String SKUCHAT_TABLE = "skuchat";

	static final String PROSTI_TABLE = "prosti";
	static final String DOBROE_UTRO_TABLE = "dobroe_utro";
	static final String SPOKOINOI_NOCHI_TABLE = "spokoinoi_nochi";
	static final String PRIKOL_TABLE = "prikol_shutoch";
	static final String RASTAEMSIA_TABLE = "rastaemsia";

	private static final UriMatcher uriMatcher;

	static {
		// Starting from NO_MATCH means an unregistered URI yields that code: query then throws in
		// its default branch and getType returns null.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, CATEGORY_PATH, URI_CATEGORY);
		// The "#" wildcard matches only a numeric segment, so .../category/7 gives URI_CATEGORY_ID
		// while .../category/abc matches nothing. This keeps the id that query writes into its
		// where clause made only of digits.
		uriMatcher.addURI(AUTHORITY, CATEGORY_PATH + "/#", URI_CATEGORY_ID);

		uriMatcher.addURI(AUTHORITY, ZNAKOMIMSIA_PATH, URI_ZNAKOMIMSIA);
		uriMatcher.addURI(AUTHORITY, ZNAKOMIMSIA_PATH + "/#",
				URI_ZNAKOMIMSIA_ID);

		uriMatcher.addURI(AUTHORITY, PRIGLASHENIE_PATH, URI_PRIGLASHENIE);
		uriMatcher.addURI(AUTHORITY, PRIGLASHENIE_PATH + "/#",
				URI_PRIGLASHENIE_ID);

		uriMatcher.addURI(AUTHORITY, PRIZNANIA_PATH, URI_PRIZNANIA);
		uriMatcher.addURI(AUTHORITY, PRIZNANIA_PATH + "/#", URI_PRIZNANIA_ID);

		uriMatcher.addURI(AUTHORITY, THINKING_PATH, URI_THINKING);
		uriMatcher.addURI(AUTHORITY, THINKING_PATH + "/#", URI_THINKING_ID);

		uriMatcher.addURI(AUTHORITY, SKUCHAT_PATH, URI_SKUCHAT);
		uriMatcher.addURI(AUTHORITY, SKUCHAT_PATH + "/#", URI_SKUCHAT_ID);

		uriMatcher.addURI(AUTHORITY, PROSTI_PATH, URI_PROSTI);
		uriMatcher.addURI(AUTHORITY, PROSTI_PATH + "/#", URI_PROSTI_ID);

		uriMatcher.addURI(AUTHORITY, DOBROE_UTRO_PATH, URI_DOBROE_UTRO);
		uriMatcher.addURI(AUTHORITY, DOBROE_UTRO_PATH + "/#", URI_DOBROE_UTRO_ID);

		uriMatcher.addURI(AUTHORITY, SPOKOINOI_NOCHI_PATH, URI_SPOKOINOI_NOCHI);
		uriMatcher.addURI(AUTHORITY, SPOKOINOI_NOCHI_PATH + "/#",
				URI_SPOKOINOI_NOCHI_ID);

		uriMatcher.addURI(AUTHORITY, PRIKOL_PATH, URI_PRIKOL);
		uriMatcher.addURI(AUTHORITY, PRIKOL_PATH + "/#", URI_PRIKOL_ID);

		uriMatcher.addURI(AUTHORITY, RASTAEMSIA_PATH, URI_RASTAEMSIA);
		uriMatcher.addURI(AUTHORITY, RASTAEMSIA_PATH + "/#", URI_RASTAEMSIA_ID);
	}

	/**
	 * Runs before any query call, and query dereferences dbHelper, so the helper and its
	 * initializeDataBase step must stay here; returning true reports that the provider loaded.
	 */
	public boolean onCreate() {
		Log.d(LOG_TAG, "onCreate");
		dbHelper = new ExternalDbOpenHelper(getContext());
		dbHelper.initializeDataBase();
		return true;
	}

	// The provider is read-only
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * Nothing is deleted; the result is always 0 rows affected, whatever the URI or selection.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Nothing is updated; the result is always 0 rows affected.
	 */
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * Resolves the URI to a table, optionally narrows the caller's selection to one row, runs the
	 * query, and registers the cursor for change notifications on the table's collection URI.
	 * projection, selectionArgs and sortOrder pass through unchanged.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.d(LOG_TAG, "query, " + uri.toString());
		String tableName = null;
		// For a whole-table URI this is just the path name and goes unused; only the "/#" cases
		// read it.
		String id = uri.getLastPathSegment();
		// Whole-table cases leave the caller's selection as it is, so null means all rows.
		String where = selection;
		switch (uriMatcher.match(uri)) {
		case URI_CATEGORY:
			tableName = CATEGORY_TABLE;
			break;

		case URI_ZNAKOMIMSIA:
			tableName = ZNAKOMIMSIA_TABLE;
			break;
		case URI_ZNAKOMIMSIA_ID:
			tableName = ZNAKOMIMSIA_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;
		case URI_CATEGORY_ID:
			tableName = CATEGORY_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_PRIGLASHENIE:
			tableName = PRIGLASHENIE_TABLE;
			break;
		case URI_PRIGLASHENIE_ID:
			tableName = PRIGLASHENIE_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_PRIZNANIA:
			tableName = PRIZNANIA_TABLE;
			break;
		case URI_PRIZNANIA_ID:
			tableName = PRIZNANIA_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_THINKING:
			tableName = THINKING_TABLE;
			break;
		case URI_THINKING_ID:
			tableName = THINKING_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_SKUCHAT:
			tableName = SKUCHAT_TABLE;
			break;
		case URI_SKUCHAT_ID:
			tableName = SKUCHAT_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_PROSTI:
			tableName = PROSTI_TABLE;
			break;
		case URI_PROSTI_ID:
			tableName = PROSTI_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_DOBROE_UTRO:
			tableName = DOBROE_UTRO_TABLE;
			break;
		case URI_DOBROE_UTRO_ID:
			tableName = DOBROE_UTRO_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_SPOKOINOI_NOCHI:
			tableName = SPOKOINOI_NOCHI_TABLE;
			break;
		case URI_SPOKOINOI_NOCHI_ID:
			tableName = SPOKOINOI_NOCHI_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_PRIKOL:
			tableName = PRIKOL_TABLE;
			break;
		case URI_PRIKOL_ID:
			tableName = PRIKOL_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		case URI_RASTAEMSIA:
			tableName = RASTAEMSIA_TABLE;
			break;
		case URI_RASTAEMSIA_ID:
			tableName = RASTAEMSIA_TABLE;
			where = TextUtils.isEmpty(selection) ? CATEGORIES_ID + " = " + id
					: selection + " AND " + CATEGORIES_ID + " = " + id;
			break;

		// Any URI not registered in the static block, including a non-numeric trailing segment,
		// ends here with an IllegalArgumentException.
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		// Obtained anew on every call from the helper created in onCreate.
		db = dbHelper.getReadableDatabase();
		// No grouping or having clause is applied; the caller's selectionArgs are bound to "?"
		// marks in the combined where text.
		Cursor cursor = db.query(tableName, projection, where, selectionArgs,
				null, null, sortOrder);
		// The watched URI is built from the table name, not the incoming URI, so a cursor for
		// .../prosti/3 observes .../prosti, which equals PROSTI_CONTENT_URI.
		cursor.setNotificationUri(getContext().getContentResolver(),
				Uri.parse("content://" + uri.getAuthority() + "/" + tableName));
		return cursor;
	}

	/**
	 * Uses the same matcher codes as query: a whole-table URI returns the dir string, and a URI
	 * with a numeric id returns the item string for the same path.
	 */
	public String getType(Uri uri) {
		Log.d(LOG_TAG, "getType, " + uri.toString());

		switch (uriMatcher.match(uri)) {
		case URI_CATEGORY:
			return CATEGORY_CONTENT_TYPE;
		case URI_CATEGORY_ID:
			return CATEGORY_CONTENT_ITEM_TYPE;

		case URI_ZNAKOMIMSIA:
			return ZNAKOMIMSIA_CONTENT_TYPE;
		case URI_ZNAKOMIMSIA_ID:
			return ZNAKOMIMSIA_CONTENT_ITEM_TYPE;

		case URI_PRIGLASHENIE:
			return PRIGLASHENIE_CONTENT_TYPE;
		case URI_PRIGLASHENIE_ID:
			return PRIGLASHENIE_CONTENT_ITEM_TYPE;

		case URI_PRIZNANIA:
			return PRIZNANIA_CONTENT_TYPE;
		case URI_PRIZNANIA_ID:
			return PRIZNANIA_CONTENT_ITEM_TYPE;

		case URI_THINKING:
			return THINKING_CONTENT_TYPE;
		case URI_THINKING_ID:
			return THINKING_CONTENT_ITEM_TYPE;

		case URI_SKUCHAT:
			return SKUCHAT_CONTENT_TYPE;
		case URI_SKUCHAT_ID:
			return SKUCHAT_CONTENT_ITEM_TYPE;

		case URI_PROSTI:
			return PROSTI_CONTENT_TYPE;
		case URI_PROSTI_ID:
			return PROSTI_CONTENT_ITEM_TYPE;

		case URI_DOBROE_UTRO:
			return DOBROE_UTRO_CONTENT_TYPE;
		case URI_DOBROE_UTRO_ID:
			return DOBROE_UTRO_CONTENT_ITEM_TYPE;

		case URI_SPOKOINOI_NOCHI:
			return SPOKOINOI_NOCHI_CONTENT_TYPE;
		case URI_SPOKOINOI_NOCHI_ID:
			return SPOKOINOI_NOCHI_CONTENT_ITEM_TYPE;

		case URI_PRIKOL:
			return PRIKOL_CONTENT_TYPE;
		case URI_PRIKOL_ID:
			return PRIKOL_CONTENT_ITEM_TYPE;

		case URI_RASTAEMSIA:
			return RASTAEMSIA_CONTENT_TYPE;
		case URI_RASTAEMSIA_ID:
			return RASTAEMSIA_CONTENT_ITEM_TYPE;

		}
		// Unlike query, an unmatched URI does not throw here; the caller receives null.
		return null;
	}
}

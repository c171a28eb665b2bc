/*
 * Exposes two SQLite tables, favorite and my_sms, through a content provider whose URIs share one
 * authority. A static UriMatcher maps each URI to one of four codes, a whole table or one row
 * named by a trailing numeric id; query, delete and update turn that id into an extra "_id = n"
 * clause ANDed onto any caller selection. The DbHelper is built in onCreate, and every call
 * fetches the writable database again into the shared db field. Writes notify the ContentResolver
 * about the URI they touched, so cursors from query can reload.
 */
package com.torleza.love_box;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * This will be used to store user added sms to
 * a separate database or also to local favorite.
 */
public class FavoriteSmsLoveProvider extends ContentProvider {

    final String LOG_TAG = "myLogs";

    // общие константы 
    static final String AUTHORITY = "com.torleza.love_box.local_love";
    
    // константы для таблицы Favorite
    static final String FAVORITE_PATH = "favorite";
    /**
     * Row URIs are this URI plus "/id", as insert builds them with ContentUris.withAppendedId.
     */
    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + FAVORITE_PATH);
    /**
     * For example "vnd.android.cursor.dir/vnd.com.torleza.love_box.local_love.favorite". The item
     * type differs only in the "vnd.android.cursor.item" prefix.
     */
    static final String FAVORITE_CONTENT_TYPE = 
      ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." 
        + FAVORITE_PATH;
    static final String FAVORITE_CONTENT_ITEM_TYPE = 
      ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." 
        + FAVORITE_PATH;

    /**
     * Table and path happen to share the string "favorite", but query builds its notification URI
     * from the path segment, not from this name.
     */
    static final String FAVORITE_TABLE = "favorite";

    // имена столбцов
    static final String FAVORITE_ID = "_id";
    /**
     * Both tables keep their text in a column named sms_text; the list adapter reads it through
     * FAVORITE_NAME.
     */
    static final String FAVORITE_NAME = "sms_text";
    
    // константы для таблицы MySms
    static final String MY_PATH = "my";
    public static final Uri MY_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + MY_PATH);
    static final String MY_CONTENT_TYPE = 
        ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." 
          + MY_PATH;
    static final String MY_CONTENT_ITEM_TYPE = 
        ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." 
          + MY_PATH;

    /**
     * The table name differs from the path "my", so code must map URI to table through the matcher
     * rather than reuse the segment.
     */
    static final String MY_TABLE = "my_sms";

    // имена столбцов
    static final String MY_ID = "_id";
    static final String MY_NAME = "sms_text";
    
    // запросы к БД
    static final int URI_FAVORITE = 1;
    /**
     * The codes only need to be distinct from each other and from UriMatcher.NO_MATCH, since every
     * method switches on them.
     */
    static final int URI_FAVORITE_ID = 2;

    static final int URI_MY = 3;
    static final int URI_MY_ID = 4;

    private static final UriMatcher uriMatcher;
    static {
      // URIs matching no pattern return NO_MATCH, which each switch sends to its default branch,
      // or in getType to null.
      uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
      uriMatcher.addURI(AUTHORITY, FAVORITE_PATH, URI_FAVORITE);
      // "#" matches only a numeric segment, so "favorite/abc" does not match and is rejected as a
      // wrong URI.
      uriMatcher.addURI(AUTHORITY, FAVORITE_PATH + "/#", URI_FAVORITE_ID);
      uriMatcher.addURI(AUTHORITY, MY_PATH, URI_MY);
      uriMatcher.addURI(AUTHORITY, MY_PATH + "/#", URI_MY_ID);
    }
    
    /**
     * DB connection
     */
    DbHelper dbHelper;
    /**
     * Shared by all methods and overwritten on each call; nothing here reads it before reassigning
     * it.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      Log.d(LOG_TAG, "onCreate");

      // Only the helper is created here; the database file is opened later, on the first
      // getWritableDatabase call.
      dbHelper = new DbHelper(getContext());
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
      Log.d(LOG_TAG, "query, " + uri.toString());

      String table = null;

      switch (uriMatcher.match(uri)) {
        case URI_FAVORITE:
          Log.d(LOG_TAG, "URI_FAVORITE");

          table = FAVORITE_TABLE;
          break;

        case URI_FAVORITE_ID:
          String id = uri.getLastPathSegment();

          Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);

          table = FAVORITE_TABLE;

          // добавляем ID к условию выборки
          if (TextUtils.isEmpty(selection)) {
            // The id comes from a "#" segment, so it holds digits only. Example: favorite/7 with
            // no selection gives "_id = 7"; with "sms_text LIKE ?" it gives "sms_text LIKE ? AND
            // _id = 7".
            selection = FAVORITE_ID + " = " + id;
          } else {
            selection = selection + " AND " + FAVORITE_ID + " = " + id;
          }
          break;

        case URI_MY:
          Log.d(LOG_TAG, "URI_MY");

          table = MY_TABLE;
          break;

        case URI_MY_ID:
          Log.d(LOG_TAG, "URI_MY_ID, " + uri.getLastPathSegment());

          table = MY_TABLE;

          // добавляем ID к условию выборки
          if (TextUtils.isEmpty(selection)) {
            selection = MY_ID + " = " + uri.getLastPathSegment();
          } else {
            selection = selection + " AND " + MY_ID + " = "
                + uri.getLastPathSegment();
          }
          break;
        default:
          throw new IllegalArgumentException("Wrong URI: " + uri);
      }

      db = dbHelper.getWritableDatabase();
      Cursor cursor = db.query(table, projection, selection,
          selectionArgs, null, null, sortOrder);
      // просим ContentResolver уведомлять этот курсор 
      // об изменениях данных по адресу таблицы
      cursor.setNotificationUri(getContext().getContentResolver(),
          Uri.parse("content://" + uri.getAuthority()
              + "/" + uri.getPathSegments().get(0)));
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      Log.d(LOG_TAG, "getType, " + uri.toString());
      // Unlike the other methods, an unmatched URI here returns null instead of throwing.
      switch (uriMatcher.match(uri)) {
      case URI_FAVORITE:
        return FAVORITE_CONTENT_TYPE;
      case URI_FAVORITE_ID:
        return FAVORITE_CONTENT_ITEM_TYPE;
      case URI_MY:
        return MY_CONTENT_TYPE;
      case URI_MY_ID:
        return MY_CONTENT_ITEM_TYPE;
      }
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      Log.d(LOG_TAG, "insert, " + uri.toString());

      Uri resultUri = null;

      // Only whole-table URIs are accepted; inserting to a row URI such as favorite/3 throws.
      if (uriMatcher.match(uri) == URI_FAVORITE) {

        db = dbHelper.getWritableDatabase();
        long rowID = db.insert(FAVORITE_TABLE, null, values);
        // The returned URI carries the new row id, e.g. id 12 gives .../favorite/12, and that URI
        // is what observers are notified on.
        resultUri = ContentUris.withAppendedId(FAVORITE_CONTENT_URI, rowID);
        // уведомляем ContentResolver, что данные по адресу resultUri
        // изменились
        getContext().getContentResolver().notifyChange(resultUri, null);
      } else if (uriMatcher.match(uri) == URI_MY) {

        db = dbHelper.getWritableDatabase();
        long rowID = db.insert(MY_TABLE, null, values);
        resultUri = ContentUris.withAppendedId(MY_CONTENT_URI, rowID);
        // уведомляем ContentResolver, что данные по адресу resultUri
        // изменились
        getContext().getContentResolver().notifyChange(resultUri, null);
      } else
        throw new IllegalArgumentException("Wrong URI: " + uri);

      return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      Log.d(LOG_TAG, "delete, " + uri.toString());

      String table = null;

      switch (uriMatcher.match(uri)) {

        case URI_FAVORITE:
          Log.d(LOG_TAG, "URI_FAVORITE");

          table = FAVORITE_TABLE;
          break;

        case URI_FAVORITE_ID:
          String id = uri.getLastPathSegment();

          Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);

          table = FAVORITE_TABLE;

          if (TextUtils.isEmpty(selection)) {
            selection = FAVORITE_ID + " = " + id;
          } else {
            selection = selection + " AND " + FAVORITE_ID + " = " + id;
          }
          break;

        case URI_MY:
          // For a table URI the last segment is just "my", so this logs the path itself.
          Log.d(LOG_TAG, "URI_MY, "+uri.getLastPathSegment());

          table = MY_TABLE;
          break;

        case URI_MY_ID:
          Log.d(LOG_TAG, "URI_MY_ID, " + uri.getLastPathSegment());

          table = MY_TABLE;

          if (TextUtils.isEmpty(selection)) {
            selection = MY_ID + " = " + uri.getLastPathSegment();
          } else {
            selection = selection + " AND " + MY_ID + " = " + uri.getLastPathSegment();
          }
          break;
        default:
          throw new IllegalArgumentException("Wrong URI: " + uri);
      }

      db = dbHelper.getWritableDatabase();
      // With a table URI and a null selection every row of the table is deleted; cnt is the number
      // of rows removed.
      int cnt = db.delete(table, selection, selectionArgs);
      // Observers are notified on the URI as given, which for a row URI includes its id.
      getContext().getContentResolver().notifyChange(uri, null);
      return cnt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
          String id;
      // Only my_sms URIs are handled; any favorite URI falls to default and throws, so favorite
      // rows cannot be changed here.
      switch (uriMatcher.match(uri)) {

          case URI_MY:
              Log.d(LOG_TAG, "URI_MY");
              break;

          case URI_MY_ID:
              id = uri.getLastPathSegment();

              Log.d(LOG_TAG, "URI_MY_ID, " + id);

              // добавляем ID к условию выборки
              if (TextUtils.isEmpty(selection)) {
                  selection = MY_ID + " = " + id;
              } else {
                  selection = selection + " AND " + MY_ID + " = " + id;
              }
              break;


          default:
              throw new IllegalArgumentException("Wrong URI: " + uri);
      }
      db = dbHelper.getWritableDatabase();
      // The table is always MY_TABLE, which the switch above guarantees is the only one reached; a
      // table URI with no selection updates every row.
      int cnt = db.update(MY_TABLE, values, selection,
        selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return cnt;
    }
}

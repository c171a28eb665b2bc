/*
 * Exercises the two content providers through the application's ContentResolver, without any
 * screen. FavoriteSmsLoveProvider is writable and holds a my-messages table and a favorites table,
 * each addressed by a table URI or by a table URI plus a row id. LoveSmsProvider serves the
 * catalog of categories and per-category message tables and ignores writes. Tests compare column
 * values, MIME types and affected-row counts. Unknown URIs must give null from getType and, from
 * the other calls, an IllegalArgumentException whose message starts with "Wrong URI".
 */
package com.torleza.love_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest extends AppTestSupport {

    private final ContentResolver resolver = app().getContentResolver();

    private List<String> column(Uri uri, String column, String selection, String... args) {
        // Varargs always arrive as an array, so an empty one is turned into null selection
        // arguments; column(uri, "sms_text", null) queries with no selection at all.
        Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values;
    }

    private static ContentValues text(String text) {
        ContentValues values = new ContentValues();
        values.put("sms_text", text);
        return values;
    }

    /**
     * Fails when the call returns normally and also when it throws with any other message.
     */
    private static void assertWrongUri(Runnable call) {
        try {
            call.run();
            fail("accepted a wrong URI");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Wrong URI"));
        }
    }

    @Test
    public void favoriteProviderStoresMyMessagesAndFavoritesByTableAndId() {
        Uri first = resolver.insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, text("Одно"));
        Uri second = resolver.insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, text("Другое"));
        // Stripping the trailing digits must leave the table URI, so insert returns the table URI
        // plus the new id; for example, a URI ending in /1 becomes MY_CONTENT_URI.
        assertEquals(FavoriteSmsLoveProvider.MY_CONTENT_URI, Uri.parse(first.toString().replaceAll("/\\d+$", "")));
        // An item URI limits the query to that one row.
        assertEquals(Arrays.asList("Другое"), column(second, "sms_text", null));

        // Updating through an item URI changes exactly one row, and the listing keeps insertion
        // order.
        assertEquals(1, resolver.update(first, text("Одно, исправленное"), null, null));
        assertEquals(Arrays.asList("Одно, исправленное", "Другое"), column(FavoriteSmsLoveProvider.MY_CONTENT_URI, "sms_text", null));
        // A caller's selection is joined to the id.
        assertEquals(0, resolver.delete(second, "sms_text = ?", new String[]{"Одно"}));
        // Without an extra selection, the id alone matches the row.
        assertEquals(1, resolver.delete(second, null, null));

        resolver.insert(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, text("Любимое"));
        assertEquals(Arrays.asList("Любимое"), column(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, "sms_text", null));
        // The favorites insert leaves the my-messages table unchanged, so the two tables are
        // separate.
        assertEquals(Arrays.asList("Одно, исправленное"), column(FavoriteSmsLoveProvider.MY_CONTENT_URI, "sms_text", null));
        // A table URI with no selection deletes every row; the count is 1 because the table held
        // one row.
        assertEquals(1, resolver.delete(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, null, null));
    }

    @Test
    public void favoriteProviderTypesAndWrongUris() {
        // Table URIs report a dir type and id URIs an item type, each ending in the table name.
        assertEquals("vnd.android.cursor.dir/vnd.com.torleza.love_box.local_love.favorite",
                resolver.getType(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.com.torleza.love_box.local_love.my",
                resolver.getType(ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI, 3)));
        final Uri wrong = Uri.parse("content://com.torleza.love_box.local_love/other");
        assertNull(resolver.getType(wrong));
        assertWrongUri(() -> resolver.query(wrong, null, null, null, null));
        // Only table URIs take inserts, and favorites take no updates.
        assertWrongUri(() -> resolver.insert(ContentUris.withAppendedId(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, 1), text("x")));
        assertWrongUri(() -> resolver.update(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, text("x"), null, null));
    }

    @Test
    public void catalogProviderServesCategoriesAndMessagesReadOnly() {
        List<String> tables = column(LoveSmsProvider.CATEGORY_CONTENT_URI, "category_name", null);
        assertEquals(10, tables.size());
        // category_name holds the message table's name; the third row names priznania, the table
        // the message screens are given.
        assertEquals("priznania", tables.get(2));
        assertEquals(Arrays.asList("Приглашение на свидание"),
                column(ContentUris.withAppendedId(LoveSmsProvider.CATEGORY_CONTENT_URI, 2), "category_text", null));

        Uri firstPrikol = ContentUris.withAppendedId(LoveSmsProvider.PRIKOL_CONTENT_URI, 1);
        assertEquals(Arrays.asList("Я тебя не преследую, я просто иду туда же, куда и ты."), column(firstPrikol, "sms_text", null));
        // On a table URI, the selection filters the category column: two rows of priznania are in
        // "Стихи".
        assertEquals(2, column(LoveSmsProvider.PRIZNANIA_CONTENT_URI, "sms_text", "category = ?", "Стихи").size());
        // On an id URI the selection is applied together with the id, so the first prikol row,
        // which is not in that category, yields nothing.
        assertEquals(0, column(firstPrikol, "sms_text", "category = ?", "Стихи").size());

        // Catalog writes change nothing: insert gives null, and delete and update report 0 rows,
        // as the unchanged count of 3 confirms.
        assertNull(resolver.insert(LoveSmsProvider.PRIKOL_CONTENT_URI, text("x")));
        assertEquals(0, resolver.delete(LoveSmsProvider.PRIKOL_CONTENT_URI, null, null));
        assertEquals(0, resolver.update(LoveSmsProvider.PRIKOL_CONTENT_URI, text("x"), null, null));
        assertEquals(3, column(LoveSmsProvider.PRIKOL_CONTENT_URI, "sms_text", null).size());

        ExternalDbOpenHelper helper = new ExternalDbOpenHelper(app());
        helper.initializeDataBase();
        assertEquals(10, DatabaseUtils.queryNumEntries(helper.getDb(), "category"));
    }

    @Test
    public void catalogProviderTypesAndWrongUri() {
        assertEquals("vnd.android.cursor.dir/vnd.com.torleza.love_box.Love.rastaemsia",
                resolver.getType(LoveSmsProvider.RASTAEMSIA_CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.com.torleza.love_box.Love.category",
                resolver.getType(ContentUris.withAppendedId(LoveSmsProvider.CATEGORY_CONTENT_URI, 1)));
        final Uri wrong = Uri.parse("content://com.torleza.love_box.Love/nothing");
        assertNull(resolver.getType(wrong));
        assertWrongUri(() -> resolver.query(wrong, null, null, null, null));
    }
}

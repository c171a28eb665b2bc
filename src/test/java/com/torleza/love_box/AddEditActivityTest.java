/*
 * Uses Robolectric to check the add-or-edit screen against the provider's MY_CONTENT_URI table.
 * Each test opens the activity with the two extras, works the editor and the menu through
 * shadowOf, and checks the stored rows with the count and text helpers and the up navigation with
 * assertBackToMain. The tests need a table that starts empty, since the first insert is expected
 * to get id 1.
 */
package com.torleza.love_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddEditActivityTest extends AppTestSupport {

    private AddEditActivity open(boolean add, long id) {
        Intent intent = new Intent(app(), AddEditActivity.class)
                .putExtra(AddEditeMySms.EXTRA_ADD, add).putExtra(AddEditeMySms.EXTRA_MY_ID, id);
        // setup runs create, start and resume, so the fragment and its menu exist before the test
        // touches them.
        return Robolectric.buildActivity(AddEditActivity.class, intent).setup().get();
    }

    private static int count(Uri uri) {
        Cursor cursor = app().getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads one row by appending the id to the URI. moveToFirst is not checked, so a missing id
     * fails in getString.
     */
    private static String text(long id) {
        Cursor cursor = app().getContentResolver().query(
                ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI, id), null, null, null, null);
        cursor.moveToFirst();
        String text = cursor.getString(cursor.getColumnIndex("sms_text"));
        cursor.close();
        return text;
    }

    /** Save and delete go up to the parent, MainActivity (Robolectric does not carry out navigateUpTo). */
    private static void assertBackToMain(AddEditActivity activity) {
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void addInsertsAMessage() {
        AddEditActivity activity = open(true, 0);
        assertEquals(activity.getString(R.string.text_new_greeting), activity.getSupportActionBar().getTitle());
        ((EditText) activity.findViewById(R.id.editTextCitates)).setText("Новое моё");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save_mysms));
        assertEquals(1, count(FavoriteSmsLoveProvider.MY_CONTENT_URI));
        // Id 1 holds only if the table started empty, which the count of 1 above also requires.
        assertEquals("Новое моё", text(1));
        assertBackToMain(activity);
    }

    @Test
    public void editShowsUpdatesAndDeletesTheMessage() {
        ContentValues values = new ContentValues();
        values.put("sms_text", "Было");
        // The row is inserted before the activity opens, so the edit screen can load it by id.
        long id = ContentUris.parseId(app().getContentResolver().insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, values));

        AddEditActivity activity = open(false, id);
        EditText editor = (EditText) activity.findViewById(R.id.editTextCitates);
        assertEquals("Было", editor.getText().toString());
        assertEquals(activity.getString(R.string.text_edit), activity.getSupportActionBar().getTitle());
        editor.setText("Стало");
        shadowOf(activity).clickMenuItem(R.id.action_save_mysms);
        assertEquals("Стало", text(id));
        assertBackToMain(activity);

        // A fresh activity in edit mode for the same id is needed to reach the delete item.
        activity = open(false, id);
        shadowOf(activity).clickMenuItem(R.id.action_delete_mysms);
        assertEquals(0, count(FavoriteSmsLoveProvider.MY_CONTENT_URI));
        assertBackToMain(activity);
    }

    @Test
    public void deleteIsOfferedOnlyWhenEditing() {
        ContentValues values = new ContentValues();
        values.put("sms_text", "Есть");
        long id = ContentUris.parseId(app().getContentResolver().insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, values));
        // In add mode the delete item is absent from the options menu; in edit mode for an
        // existing row it is present.
        assertNull(shadowOf(open(true, 0)).getOptionsMenu().findItem(R.id.action_delete_mysms));
        assertNotNull(shadowOf(open(false, id)).getOptionsMenu().findItem(R.id.action_delete_mysms));
    }
}

/*
 * Checks the activity-based screens, each started on its own with the extras it reads rather than
 * reached by navigation: category list, messages, favorites, editor, my messages and information.
 * Rows are read from the ListView R.id.listView1 through the shared helpers, and taps fire its
 * item-click handling. A following screen is checked only as the started intent; the editor test
 * starts that intent itself to go on. Persistence is proven by starting a new screen and reading
 * its rows again.
 */
package com.torleza.love_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestSupport {

    private static final String FIRST_VERSE = "Ты мой рассвет и мой закат,\nС тобой я счастлив и богат.";

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen while keeping its extras; every call builds a
        // new, resumed activity.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    private static List<String> shown(Activity activity) {
        return rows(activity, (ListView) activity.findViewById(R.id.listView1), R.id.tvText1);
    }

    private static void tap(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The child index equals the adapter position here, because a freshly laid-out list starts
        // at its first item.
        int position = shown(activity).indexOf(text);
        // Calls the list's item-click listener as a real tap would, without touching the row view.
        shadowOf(list).performItemClick(position);
    }

    private static Intent verses() {
        // The extras the message screen reads: the catalog table, the title, and the sub-category
        // that filters the rows.
        return new Intent().putExtra("tableName", "priznania").putExtra("titleName", "Признания в любви")
                .putExtra("smsCategory", "Стихи");
    }

    @Test
    public void categoryListOpensMessagesAndItsMenuPanel() {
        Intent intent = new Intent().putExtra("ListCategory", new ArrayList<String>(Arrays.asList("Проза", "Стихи")))
                .putExtra("tableName", "priznania").putExtra("titleName", "Признания в любви");
        CategoryListViewActivity activity = start(CategoryListViewActivity.class, intent);
        assertEquals("Признания в любви", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertEquals(Arrays.asList("Проза", "Стихи"), shown(activity));

        tap(activity, "Стихи");
        Intent messages = nextStartedActivity();
        assertEquals(SMSListViewActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("Стихи", messages.getStringExtra("smsCategory"));
        assertEquals("priznania", messages.getStringExtra("tableName"));

        View menu = activity.findViewById(R.id.LinearLayoutMenu);
        // button1 opens the menu panel; choosing an entry hides it again before starting the next
        // screen.
        activity.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.LinearLayoutFavorite).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(SMSFavoriteListViewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.LinearLayoutOcenit).performClick();
        assertEquals(activity.getString(R.string.MyAplication), nextStartedActivity().getDataString());
    }

    @Test
    public void messageGoesToFavoritesAndIsRemovedThere() {
        SMSListViewActivity messages = start(SMSListViewActivity.class, verses());
        // The header joins the title and the sub-category with " - ".
        assertEquals("Признания в любви - Стихи", ((TextView) messages.findViewById(R.id.textView2)).getText().toString());
        assertEquals(2, shown(messages).size());
        CopyOfExternalDbOpenHelper catalog = new CopyOfExternalDbOpenHelper(app());
        // initializeDataBase runs before getDb, as in ProvidersTest.
        catalog.initializeDataBase();
        assertEquals(10, DatabaseUtils.queryNumEntries(catalog.getDb(), "category"));

        tap(messages, FIRST_VERSE);
        // Before the add the middle item offers adding; after it, the same item offers deletion,
        // so the screen knows the message is now a favorite.
        assertEquals(Arrays.asList("Отправить", "Добавить", "Копировать"), popupItems());
        clickPopupItem("Добавить");
        tap(messages, FIRST_VERSE);
        assertEquals(Arrays.asList("Отправить", "Удалить", "Копировать"), popupItems());
        clickPopupItem("Копировать");
        assertEquals(FIRST_VERSE, clipboardText());

        // A new favorites screen reads what the message screen stored, which proves the add was
        // persisted.
        SMSFavoriteListViewActivity favorites = start(SMSFavoriteListViewActivity.class, new Intent());
        assertEquals(Arrays.asList(FIRST_VERSE), shown(favorites));
        tap(favorites, FIRST_VERSE);
        clickPopupItem("Удалить");
        // Deleting refreshes this screen's list without restarting it.
        assertTrue(shown(favorites).isEmpty());
    }

    @Test
    public void editorInsertsAndUpdatesMyMessagesThatTheListShowsAndDeletes() {
        // Starts the editor in add mode with empty text; saving inserts the row and finishes the
        // editor.
        SMSEditorActivity editor = start(SMSEditorActivity.class, new Intent().putExtra("Edit", false).putExtra("EditSMS", ""));
        ((EditText) editor.findViewById(R.id.editText)).setText("Моё");
        editor.findViewById(R.id.buttonSave).performClick();
        assertTrue(editor.isFinishing());

        MySMSListViewActivity mine = start(MySMSListViewActivity.class, new Intent());
        assertEquals(Arrays.asList("Моё"), shown(mine));
        tap(mine, "Моё");
        // The label is matched exactly as the popup spells it.
        clickPopupItem("Редактироваь");
        Intent edit = nextStartedActivity();
        assertEquals(SMSEditorActivity.class.getName(), edit.getComponent().getClassName());

        // Starting the captured intent opens the editor in edit mode, already filled with the
        // stored text.
        editor = start(SMSEditorActivity.class, edit);
        EditText text = (EditText) editor.findViewById(R.id.editText);
        assertEquals("Моё", text.getText().toString());
        text.setText("Моё новое");
        editor.findViewById(R.id.buttonSave).performClick();

        mine = start(MySMSListViewActivity.class, new Intent());
        // A single row with the new text shows that the save updated the row instead of inserting
        // a second one.
        assertEquals(Arrays.asList("Моё новое"), shown(mine));
        tap(mine, "Моё новое");
        clickPopupItem("Удалить");
        assertTrue(shown(mine).isEmpty());
    }

    @Test
    public void informationOpensTheDeveloperPage() {
        InformationActivity activity = start(InformationActivity.class, new Intent());
        activity.findViewById(R.id.ButtonDeveloper).performClick();
        Intent developer = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(activity.getString(R.string.developer_page), developer.getDataString());
    }
}

/*
 * Drives MainActivity through Robolectric the way a user would. Each test starts a fresh, resumed
 * activity, then moves between the fragments in R.id.container by tapping rows, popup items, menu
 * items and back. It checks the action bar, the rows, the started intents, the ad counters the
 * activity saves, and the favorites and my-messages providers, which it also writes through the
 * content resolver to seed data. Lists load asynchronously, so every check of a screen first waits
 * in shown until the expected fragment is on top with the expected number of items.
 */
package com.torleza.love_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static final String SKUCHAT = "Скучаю";
    /**
     * The first of the three messages that the SKUCHAT category's message screen lists.
     */
    private static final String FIRST_SKUCHAT = "Скучаю по тебе каждую минуту.";

    /**
     * The controller is kept so tests can later pause, save, restart and recreate the activity;
     * activity must be reassigned after a recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs create, start, post-create, resume and makes the window visible, so the first
        // screen is already committed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Fragment current() {
        // Runs fragment transactions that are still pending; without it the container could still
        // hold the previous screen right after a tap.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        return (RecyclerView) current().getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the screen shows and its list holds the given number of rows, and returns them. */
    private List<String> shown(final Class<? extends Fragment> screen, final int count, int textId) {
        // The type and view checks come before the count, because a screen that is not yet
        // created, or that was replaced, has no view. The count is the adapter's, not the laid-out
        // rows', so the wait ends as soon as the loader has delivered. For example, the SKUCHAT
        // message screen waits for 3.
        idleUntil(() -> screen.isInstance(current()) && current().getView() != null
                && list().getAdapter().getItemCount() == count);
        // Reads the rows only after the wait, so rows lays out a list that already holds its data.
        return rows(activity, list(), textId);
    }

    private void tap(Class<? extends Fragment> screen, int count, int textId, String text) {
        // Waiting first guarantees that the row exists before clickRow looks it up.
        shown(screen, count, textId);
        clickRow(activity, list(), textId, text);
    }

    private void back() {
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void menu(int itemId) {
        // Goes through the activity's options-item handling with this id, as a tap on the menu
        // item would.
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> texts(Uri uri) {
        // Rows come back in the provider's order; only the sms_text column is read.
        Cursor cursor = app().getContentResolver().query(uri, null, null, null, null);
        List<String> texts = new ArrayList<String>();
        while (cursor.moveToNext()) {
            texts.add(cursor.getString(cursor.getColumnIndex("sms_text")));
        }
        cursor.close();
        return texts;
    }

    private static long insert(Uri uri, String text) {
        ContentValues values = new ContentValues();
        values.put("sms_text", text);
        // The returned URI ends with the new row's id; for example, a URI ending in /2 gives 2,
        // which the tests later compare with intent extras.
        return Long.parseLong(app().getContentResolver().insert(uri, values).getLastPathSegment());
    }

    /** The counter the activity saves when the user leaves it; the user then returns. */
    private int savedCount(String key) {
        Bundle state = new Bundle();
        // The chain ends in resume, so the test can go on using the same activity after reading
        // the counter. getInt gives 0 when the activity saved no such key.
        controller.pause().stop().saveInstanceState(state).restart().resume();
        return state.getInt(key);
    }

    private boolean upShown() {
        // The up arrow is shown exactly when this display-option bit is set.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void startListsTheCatalogCategories() {
        // Confirms that the manifest's launch intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), app().getPackageManager()
                .getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName());
        List<String> categories = shown(CategoryListFragment.class, 10, R.id.tvText1);
        assertEquals("Знакомимся", categories.get(0));
        assertEquals("Расстаёмся", categories.get(9));
        // Trimmed so spaces around the shown title do not affect the comparison.
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString().trim());
        assertFalse(upShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewAssistant).getVisibility());
    }

    @Test
    public void categoryOpensSubCategoriesOrMessagesAndBackReturns() {
        shown(CategoryListFragment.class, 10, R.id.tvText1);
        // A baseline is taken because errors recorded before this point are not this flow's doing;
        // the later check only requires that the count has not grown.
        int openResources = ShadowCloseGuard.getErrors().size();
        tap(CategoryListFragment.class, 10, R.id.tvText1, "Признания в любви");
        assertEquals(Arrays.asList("Проза", "Стихи"), shown(SubCategoryListFragment.class, 2, R.id.tvText1));
        assertEquals("Признания в любви", activity.getSupportActionBar().getTitle());
        assertTrue(upShown());

        back();
        shown(CategoryListFragment.class, 10, R.id.tvText1);
        assertFalse(upShown());
        // The tap's count query is closed, as are the cursors of the screen that back removed.
        assertEquals(openResources, ShadowCloseGuard.getErrors().size());

        // A table of one category goes straight to its messages (this 2nd navigation shows an ad first).
        tap(CategoryListFragment.class, 10, R.id.tvText1, SKUCHAT);
        assertEquals(FIRST_SKUCHAT, shown(SmsCategoryListFragment.class, 3, R.id.tvTextCitates).get(0));
        // Without a sub-category the sub-category label is hidden; the next test shows the
        // opposite case.
        assertEquals(View.GONE, current().getView().findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void subCategoryListsOnlyItsMessages() {
        tap(CategoryListFragment.class, 10, R.id.tvText1, "Доброе утро");
        tap(SubCategoryListFragment.class, 2, R.id.tvText1, "Короткие");
        // Only the two messages of this sub-category appear, not the whole table.
        assertEquals(Arrays.asList("Доброе утро, любимая!", "Пусть этот день будет таким же прекрасным, как ты!"),
                shown(SmsCategoryListFragment.class, 2, R.id.tvTextCitates));
        TextView subCategory = (TextView) current().getView().findViewById(R.id.textView2);
        assertEquals(View.VISIBLE, subCategory.getVisibility());
        assertEquals("Короткие", subCategory.getText().toString());
    }

    @Test
    public void messagePopupAddsRemovesCopiesAndSends() {
        tap(CategoryListFragment.class, 10, R.id.tvText1, SKUCHAT);
        tap(SmsCategoryListFragment.class, 3, R.id.tvTextCitates, FIRST_SKUCHAT);
        // A message that is not yet a favorite offers adding; the same position later offers
        // removal.
        assertEquals(Arrays.asList("Отправить", "В избранное", "Копировать"), popupItems());
        clickPopupItem("В избранное");
        // The provider is read directly, so this proves the row was stored, not only shown.
        assertEquals(Arrays.asList(FIRST_SKUCHAT), texts(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI));

        // Already a favorite: the popup offers removal instead.
        clickRow(activity, list(), R.id.tvTextCitates, FIRST_SKUCHAT);
        assertEquals(Arrays.asList("Отправить", "Убрать из избранного", "Копировать"), popupItems());
        clickPopupItem("Копировать");
        assertEquals(FIRST_SKUCHAT, clipboardText());

        clickRow(activity, list(), R.id.tvTextCitates, FIRST_SKUCHAT);
        clickPopupItem("Отправить");
        Intent chooser = nextStartedActivity();
        // Sending wraps an ACTION_SEND-style intent in a chooser; the text is read from the
        // wrapped intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(FIRST_SKUCHAT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        clickRow(activity, list(), R.id.tvTextCitates, FIRST_SKUCHAT);
        clickPopupItem("Убрать из избранного");
        assertTrue(texts(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI).isEmpty());
    }

    @Test
    public void favoritesListRemovesAndClears() {
        // Seeded before the screen opens, so the first load already shows it.
        insert(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, "Первое");
        menu(R.id.menu_action_favorite);
        assertEquals(Arrays.asList("Первое"), shown(SmsFavoriteListFragment.class, 1, R.id.tvTextCitates));
        assertEquals(activity.getString(R.string.menu_action_favorite), activity.getSupportActionBar().getTitle());

        clickRow(activity, list(), R.id.tvTextCitates, "Первое");
        clickPopupItem("Убрать из избранного");
        // A count of 0 proves that the list reloaded after the delete without being reopened.
        shown(SmsFavoriteListFragment.class, 0, R.id.tvTextCitates);

        // The list follows the provider, then the menu clears every favorite.
        insert(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, "Второе");
        insert(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, "Третье");
        assertEquals(Arrays.asList("Второе", "Третье"), shown(SmsFavoriteListFragment.class, 2, R.id.tvTextCitates));
        menu(R.id.menu_action_clear_fav);
        shown(SmsFavoriteListFragment.class, 0, R.id.tvTextCitates);
        assertTrue(texts(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI).isEmpty());
    }

    @Test
    public void myMessagesEditDeleteAddAndClear() {
        insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, "Моё первое");
        long second = insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, "Моё второе");
        menu(R.id.menu_action_mysms);
        assertEquals(Arrays.asList("Моё первое", "Моё второе"), shown(SmsMyListFragment.class, 2, R.id.tvTextCitates));

        clickRow(activity, list(), R.id.tvTextCitates, "Моё второе");
        assertEquals(Arrays.asList("Отправить", "Редактировать", "Удалить", "Копировать"), popupItems());
        clickPopupItem("Редактировать");
        Intent edit = nextStartedActivity();
        assertEquals(AddEditActivity.class.getName(), edit.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so a missing extra fails the
        // assertion instead of passing by chance.
        assertFalse(edit.getBooleanExtra(AddEditeMySms.EXTRA_ADD, true));
        assertEquals(second, edit.getLongExtra(AddEditeMySms.EXTRA_MY_ID, 0));

        clickRow(activity, list(), R.id.tvTextCitates, "Моё второе");
        clickPopupItem("Удалить");
        assertEquals(Arrays.asList("Моё первое"), shown(SmsMyListFragment.class, 1, R.id.tvTextCitates));
        // The list follows the provider, as after a save in AddEditActivity.
        insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, "Моё третье");
        assertEquals(Arrays.asList("Моё первое", "Моё третье"), shown(SmsMyListFragment.class, 2, R.id.tvTextCitates));

        menu(R.id.menu_action_add);
        // The default false means only an explicit add flag passes.
        assertTrue(nextStartedActivity().getBooleanExtra(AddEditeMySms.EXTRA_ADD, false));

        menu(R.id.menu_action_clear_my);
        shown(SmsMyListFragment.class, 0, R.id.tvTextCitates);
        assertTrue(texts(FavoriteSmsLoveProvider.MY_CONTENT_URI).isEmpty());
    }

    @Test
    public void infoOpensTheDeveloperPageAndRateTheAppPage() {
        menu(R.id.menu_action_info);
        // The info screen has no list, so only its type and view are awaited.
        idleUntil(() -> current() instanceof InfoFragment && current().getView() != null);
        current().getView().findViewById(R.id.ButtonDeveloper).performClick();
        Intent developer = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(activity.getString(R.string.developer_page), developer.getDataString());

        menu(R.id.menu_action_rate);
        assertEquals(activity.getString(R.string.myAplication), nextStartedActivity().getDataString());
    }

    @Test
    public void exitAdIsShownOnBackAtTheRootThenBackFinishes() {
        shown(CategoryListFragment.class, 10, R.id.tvText1);
        // The first back at the root shows the exit ad instead of leaving, which sets countAdsShow
        // to 1; the second back finishes.
        back();
        assertFalse(activity.isFinishing());
        assertEquals(1, savedCount("countAdsShow"));
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsFallOnThe2ndAnd10thNavigationAtMostTwiceAndSurviveRecreation() {
        // Each round taps the same category, then goes back from its messages, which is not the
        // root, so no exit ad is involved. Expected counts: navigation 1 shows none (0),
        // navigation 2 shows the first ad (1), 3 to 9 show none (1), and navigation 10 shows the
        // second (2).
        for (int navigation = 1; navigation <= 10; navigation++) {
            tap(CategoryListFragment.class, 10, R.id.tvText1, SKUCHAT);
            // The deferred screen opens after the ad as after a plain navigation.
            shown(SmsCategoryListFragment.class, 3, R.id.tvTextCitates);
            assertEquals(navigation < 2 ? 0 : navigation < 10 ? 1 : 2, savedCount("countAdsShow"));
            // Returns to the category list so the next round taps from the root again.
            back();
        }
        assertEquals(10, savedCount("countListClick"));

        // Recreation rebuilds the activity from its saved state, so the counts must survive. With
        // countAdsShow restored as 2, the exit ad is not shown again.
        controller.recreate();
        activity = controller.get();
        // Two ads were shown, so back at the root finishes at once.
        back();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Gives the screen tests their shared steps: a JUnit hook that runs before each test, and static
 * helpers that drain the main looper, lay the window out, read or click list rows and popup items
 * by text, and read started intents and the clipboard. Row lookups always lay the window out
 * first, because a list has child views only after a layout pass. Every click helper drains the
 * looper afterwards, so work that the click posted has run before the test checks anything.
 */
package com.torleza.love_box;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the screen tests: loaders run on a real thread pool, so the main looper is idled
 * until a condition holds; rows and popup items are found by their text and clicked.
 */
abstract class AppTestSupport {

    /** The shared StorIO instance would keep the database of an earlier test open. */
    @Before
    public void resetCatalogInstance() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // receiver.
        Field instance = StorIOSQLiteProvider.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each round drains the looper, checks the condition, then sleeps 10 ms so pool threads can
     * post their results. After 10 000 ms without success the test fails. The condition is checked
     * before the deadline, so a condition met on the last drain still passes.
     */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drains pending work, then measures and lays out the whole window at exactly 720 x 1280
     * pixels so the lists create their row views; rows below that height are not children, so rows
     * never sees them.
     */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The texts of the views with this id among the list's laid-out rows, in order. */
    static List<String> rows(Activity activity, ViewGroup list, int textId) {
        layout(activity);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(Activity activity, ViewGroup list, int textId, String text) {
        // When two rows share a text, the first laid-out one is used.
        int index = rows(activity, list, textId).indexOf(text);
        if (index < 0) {
            fail("no row " + text + " in " + rows(activity, list, textId));
        }
        return list.getChildAt(index);
    }

    static void clickRow(Activity activity, ViewGroup list, int textId, String text) {
        row(activity, list, textId, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        // The latest popup is the one the last click opened; the assertion fails when no popup was
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    static List<String> popupItems() {
        // Each direct child of the popup's content is read as one item label, in display order.
        ViewGroup track = (ViewGroup) popup().getContentView();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < track.getChildCount(); i++) {
            titles.add(((TextView) track.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static void clickPopupItem(String title) {
        int index = popupItems().indexOf(title);
        if (index < 0) {
            fail("no item " + title + " in " + popupItems());
        }
        ((ViewGroup) popup().getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStartedActivity() {
        // Each call consumes one started intent, so intents are read in the order they were
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String clipboardText() {
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }
}

/*
 * Robolectric tests of the personal dictionary screen against the Server test backend. user()
 * signs in a fresh account and stores its words through the API, open() starts the screen and
 * waits for its loading dialog to close, add() drives the add-word dialog from the options menu,
 * and shown() lays the list out to read its rows. Requests show a plain progress Dialog, so a test
 * calls awaitProgress() after each add that reaches the server; words rejected locally show only a
 * MaterialDialog message, read by message().
 */
package com.belrinia.correctenglish.ui.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalDictionaryActivityTest {

    /** Signs a new user in with the keyboard set up, puts the words on the server, and returns the email. */
    private static String user(String... words) throws Exception {
        String email = Server.signIn();
        Server.keyboard(true, true);
        SessionManager session = SessionManager.Companion.getInstance();
        for (String word : words) {
            // Each word is stored with the "PERMANENT" type, and execute() runs the call
            // synchronously, so the words exist before the screen opens.
            session.getCeApi().addToDictionary(session.authHeaders(), "PERMANENT", word).execute();
        }
        return email;
    }

    /** Runs the main looper until the progress HUD (a plain Dialog) the screen showed last is gone. */
    private static void awaitProgress() throws Exception {
        // Keeps only dialogs whose class is exactly Dialog, skipping alert and material dialogs,
        // and reduce keeps the last one shown; get() throws if no progress dialog has been shown.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).reduce((a, b) -> b).get();
        Server.await(() -> !progress.isShowing());
    }

    private static Activity open() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the load that
        // awaitProgress() waits on.
        Activity activity = Robolectric.buildActivity(PersonalDictionaryActivity.class).setup().get();
        awaitProgress();
        return activity;
    }

    /** The words the list shows, row by row. */
    private static List<String> shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.dictionaryRecyclerView);
        // A RecyclerView creates rows only during layout; a fixed 480 by 4000 box is tall enough
        // for the few words these tests use, so every row becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** Opens the add dialog from the screen's menu, enters the word and confirms it (the dialog posts the click). */
    private static AlertDialog add(Activity activity, String word) {
        // A standalone menu builder lets the test inflate the screen's menu and select the add
        // item without an action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.addWord));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(word);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click the dialog posted, so the validation or request has started on return.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String message() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /**
     * The search matches case-insensitively anywhere in the word: "AP" keeps "Apple" and "Grape"
     * and drops "banana"; an empty query shows all three again in their original order.
     */
    @Test
    public void opensWithTheUsersWordsAndFiltersThemBySearch() throws Exception {
        user("Apple", "banana", "Grape");
        Activity activity = open();
        // A signed-in user with the keyboard set up is not sent to another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("Apple", "banana", "Grape"), shown(activity));
        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("AP", false);
        assertEquals(Arrays.asList("Apple", "Grape"), shown(activity));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Apple", "banana", "Grape"), shown(activity));
    }

    @Test
    public void anEmptyDictionaryShowsTheEmptyView() throws Exception {
        user();
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultsTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dictionaryRecyclerView).getVisibility());
    }

    /**
     * With the query "ap", the added "Grape" appears in the list while "Kiwi" is saved on the
     * server but filtered out; the server keeps all three in the order added.
     */
    @Test
    public void addedWordsGoToTheServerAndShowWhenTheyMatchTheSearch() throws Exception {
        String email = user("Apple");
        Activity activity = open();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ap", false);
        add(activity, "Grape");
        awaitProgress();
        add(activity, "Kiwi");
        awaitProgress();
        assertEquals(Arrays.asList("Apple", "Grape"), shown(activity));
        assertEquals(Arrays.asList("Apple", "Grape", "Kiwi"), new ArrayList<>((Set<?>) Server.call("dictionary", email)));
        assertEquals(View.GONE, activity.findViewById(R.id.noResultsTextView).getVisibility());
    }

    /**
     * An empty word, a word with a digit, an existing word and a missing connection each get their
     * own message, and none reaches the server.
     */
    @Test
    public void wordsAreCheckedBeforeAnyRequest() throws Exception {
        String email = user("Apple");
        Activity activity = open();
        AlertDialog first = add(activity, "");
        assertEquals("Enter a word", message());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        add(activity, "Apple1");
        assertEquals("Alphabets only allowed", message());
        add(activity, "Apple");
        assertEquals("Word already exists", message());
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        add(activity, "Pear");
        assertEquals("No Internet Connection", message());
        // Only the loading dialog from open() was a progress dialog, so none of the rejected words
        // started a request.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count());
        assertEquals(Collections.singleton("Apple"), Server.call("dictionary", email));
    }

    /**
     * Logging the session out on the server makes the add request fail, so the screen asks to
     * retry and the list stays empty.
     */
    @Test
    public void aServerErrorAsksToRetry() throws Exception {
        user();
        Activity activity = open();
        SessionManager session = SessionManager.Companion.getInstance();
        session.getCeApi().logout(session.authHeaders()).execute();
        add(activity, "Pear");
        awaitProgress();
        assertEquals("Error, Please retry.", message());
        assertEquals(Collections.emptyList(), shown(activity));
    }
}

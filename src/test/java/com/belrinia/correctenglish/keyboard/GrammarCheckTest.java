/*
 * Tests the keyboard service's spelling suggestions and its server grammar check, typing into an
 * EditText through KeyboardHarness. Spelling answers are fed straight to the service's helper as
 * if from the platform spell checker. Grammar results come from the server, so awaitCheck idles
 * the looper until the count bubble and suggestion bar show them. Helpers read the bar, the
 * bubble, the field's selection and the pager's cards. The tests click cards and rows, then check
 * the text, the selection and what the server stored.
 */
package com.belrinia.correctenglish.keyboard;

import static com.belrinia.correctenglish.keyboard.KeyboardHarness.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SuggestionsInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.Server;
import com.belrinia.correctenglish.ui.CEApplication;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiRequestHelper;
import unnamed.ServerUrls;
import unnamed.SessionManager;

/** Spelling suggestions and the grammar check of the keyboard, bound to a real EditText. */
@RunWith(RobolectricTestRunner.class)
public class GrammarCheckTest {
    /**
     * Recreated by bind for each field type; ime and field are taken from it.
     */
    private KeyboardHarness keyboard;
    private CEKeyboardServiceImpl ime;
    private EditText field;

    /** The keyboard on a field of another app, whose package the system names in the editor info. */
    private void bind(int inputType) {
        // The earlier binding's window is hidden before a new harness replaces it, since a test
        // may bind more than once.
        if (ime != null) {
            ime.hideWindow();
        }
        keyboard = new KeyboardHarness(inputType, 0);
        ime = keyboard.service;
        field = keyboard.field;
        ime.getCurrentInputEditorInfo().packageName = "com.example.notes";
    }

    @After
    public void hideKeyboard() {
        // Every test calls bind before anything else, so ime is set by the time this runs.
        ime.hideWindow();
    }

    /** The platform spell checker's answer for the word at the cursor. */
    private void answer(String... suggestions) {
        // One sentence holding a single result, flagged as a likely typo, with offset 0 and length
        // 0; the suggestions are passed in the given order.
        ime.getHelper().onGetSentenceSuggestions(new SentenceSuggestionsInfo[] {new SentenceSuggestionsInfo(
                new SuggestionsInfo[] {new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, suggestions)},
                new int[] {0}, new int[] {0})});
    }

    /** The texts shown in the suggestion bar. */
    private String bar() {
        // Gives the service 100 ms on the main looper to update the bar before it is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = ime.getSuggestionList();
        StringBuilder texts = new StringBuilder();
        // A hidden list yields an empty string, so an empty result means no suggestions are shown.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            texts.append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.suggestionTextView)).getText());
        }
        return texts.toString().trim();
    }

    private String bubble() {
        TextView bubble = ime.getCounterText();
        // A hidden count bubble reads as empty, the same as having no grammar results.
        return bubble.getVisibility() == View.VISIBLE ? bubble.getText().toString() : "";
    }

    private String selected() {
        return field.getText().subSequence(field.getSelectionStart(), field.getSelectionEnd()).toString();
    }

    private View card(int position) {
        // Cards are found by their position, which serves as their view tag.
        return ime.getPager().findViewWithTag(position);
    }

    /** Waits for the poll and the server; the server's first check also loads LanguageTool. */
    private static void awaitCheck(Callable<Boolean> condition) throws Exception {
        // Each attempt is one Server.await of up to 30 seconds; timeouts on the first two attempts
        // are retried, and only the third fails the test.
        for (int i = 0; ; i++) {
            try {
                Server.await(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    @Test
    public void spellingSuggestionsReplaceTheWordAndSpaceAppliesTheFirst() throws Exception {
        Server.signIn();
        // A subject line gets spelling suggestions but no grammar check.
        bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
        keyboard.type("tset");
        answer("test", "set", "a set");
        // Of the three answers, the bar shows two rows; a set does not appear.
        assertEquals("test set", bar());
        // Tapping the second row replaces the typed word with set and adds a space.
        ime.getSuggestionList().getChildAt(1).performClick();
        assertEquals("set ", keyboard.text());

        keyboard.type("tset");
        answer("test");
        // With a suggestion pending, space applies the first one.
        keyboard.type(" ");
        assertEquals("set test ", keyboard.text());
        // The key sent as -5 turns set test back into set tset, and the next space keeps tset even
        // though test is offered again.
        keyboard.type(-5);
        assertEquals("set tset", keyboard.text());
        answer("test");
        keyboard.type(" ");
        assertEquals("set tset ", keyboard.text());
    }

    @Test
    public void onlyTextFieldsGetSpellingSuggestions() throws Exception {
        Server.signIn();
        // For a password field and a number field, the answer changes nothing and the bar stays
        // empty.
        for (int type : new int[] {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_CLASS_NUMBER}) {
            bind(type);
            keyboard.type("12");
            answer("twelve");
            assertEquals("12", keyboard.text());
            assertEquals("", bar());
        }
    }

    @Test
    public void grammarCardsApplyIgnoreAndAddToDictionary() throws Exception {
        String email = Server.signIn();
        bind(InputType.TYPE_CLASS_TEXT);
        keyboard.type("I has a apple, tset.");
        // Three issues are found, and the bar offers set for tset.
        awaitCheck(() -> "3".equals(bubble()) && "set".equals(bar()));

        // Tapping the logo shows one card and one page dot per issue and selects the first issue's
        // word, has.
        ime.getLogoImage().performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, ime.getPager().getAdapter().getCount());
        assertEquals(3, ime.getPageIndicator().getChildCount());
        assertEquals("has", selected());

        // Tapping the card's suggestion turns has into have, drops the count to 2 and selects a at
        // index 7.
        card(0).findViewById(R.id.misSpellTextView).performClick();
        assertEquals("I have a apple, tset.", keyboard.text());
        assertEquals("2", bubble());
        assertEquals(7, field.getSelectionStart());
        assertEquals("a", selected());

        // Ignoring a moves on to tset at index 16, with one issue left.
        card(0).findViewById(R.id.ignoreButton).performClick();
        assertEquals("1", bubble());
        assertEquals(16, field.getSelectionStart());
        assertEquals("tset", selected());

        // Adding the last word closes the pager and shows the brief text; the server then lists
        // tset in the dictionary and a as ignored.
        card(0).findViewById(R.id.addToDictionaryButton).performClick();
        assertFalse(ime.getPager().isShown());
        assertEquals(ime.getString(R.string.ce_keyboard_brief),
                ((TextView) ime.getSecondaryContainer().getChildAt(1)).getText().toString());
        Server.await(() -> "[tset]".equals(String.valueOf(Server.call("dictionary", email)))
                && "[a]".equals(String.valueOf(Server.call("ignored", email))));
    }

    @Test
    public void suggestionRowAppliesTheLastOneOrOpensTheIgnoreCard() throws Exception {
        String email = Server.signIn();
        bind(InputType.TYPE_CLASS_TEXT);
        keyboard.type("I has a apple, qzxvkw");
        awaitCheck(() -> "3".equals(bubble()) && "qzxvkw".equals(bar()));

        // The row is kept: each tap opens a card on top of the primary container, which cancel and
        // ignore both remove.
        View row = ime.getSuggestionList().getChildAt(0);
        row.performClick();
        ime.getPrimaryContainer().getChildAt(1).findViewById(R.id.gcCancelButton).performClick();
        assertEquals(1, ime.getPrimaryContainer().getChildCount());
        row.performClick();
        ime.getPrimaryContainer().getChildAt(1).findViewById(R.id.ignoreButton).performClick();
        assertEquals(1, ime.getPrimaryContainer().getChildCount());
        // Ignoring qzxvkw leaves two issues and the bar moves on to an; tapping it applies an,
        // leaving have for has.
        assertEquals("2", bubble());
        assertEquals("an", bar());

        ime.getSuggestionList().getChildAt(0).performClick();
        assertEquals("I has an apple, qzxvkw", keyboard.text());
        assertEquals("1", bubble());
        assertEquals("have", bar());
        Server.await(() -> "[qzxvkw]".equals(String.valueOf(Server.call("ignored", email))));
    }

    @Test
    public void clearingTheFieldLeavesTheGrammarResultsToTheNextCheck() throws Exception {
        Server.signIn();
        bind(InputType.TYPE_CLASS_TEXT);
        keyboard.type("I has a apple, tset");
        answer("test");
        assertEquals("test", bar());
        awaitCheck(() -> "3".equals(bubble()));
        // The app clears its field, as a chat app does on send.
        field.setText("");
        // The selection update reports the emptied field, but the count stays at 3 until the next
        // check clears it.
        ime.onUpdateSelection(19, 19, 0, 0, -1, -1);
        assertEquals("3", bubble());
        awaitCheck(() -> "".equals(bubble()));
    }

    @Test
    public void checkWithAnEndedTokenSignsOut() throws Exception {
        Server.signIn();
        bind(InputType.TYPE_CLASS_TEXT);
        String token = SessionManager.getInstance().getAccount().getAccessToken();
        // Logging out through the API ends the token on the server while the app's session still
        // holds it.
        ApiRequestHelper.INSTANCE.execute(SessionManager.getInstance().getCeApi().logout(
                SessionManager.getInstance().authHeaders()), null);
        Server.await(() -> !(Boolean) Server.call("tokenValid", token));

        keyboard.type("I has a apple.");
        // A check with that token signs the app out and shows the warning background on the
        // bubble, with no suggestions.
        awaitCheck(() -> !((CEApplication) ime.getApplication()).isSignedIn());
        assertEquals(View.VISIBLE, ime.getCounterText().getVisibility());
        assertEquals(R.drawable.warning, res(ime.getCounterText().getBackground()));
        assertEquals("", bar());
    }

    @Test
    public void endedTrialHidesSuggestionsAndOffersTheUpgrade() throws Exception {
        String email = Server.signIn();
        bind(InputType.TYPE_CLASS_TEXT);
        keyboard.type("I has a apple.");
        awaitCheck(() -> "2".equals(bubble()) && "an".equals(bar()));

        // After the trial ends on the server, the next check swaps the logo to the upgrade image
        // and clears the bubble and the bar.
        Server.call("endTrial", email);
        keyboard.type(" It");
        awaitCheck(() -> res(ime.getLogoImage().getDrawable()) == R.drawable.upgrade);
        assertEquals("", bubble());
        assertEquals("", bar());
        // The logo now opens an upgrade panel whose button opens the same plans URL as the account
        // screen.
        ime.getLogoImage().performClick();
        ime.getSecondaryContainer().getChildAt(1).findViewById(R.id.upgradeButton).performClick();
        Intent view = shadowOf(ime).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ServerUrls.INSTANCE.getPlansUrl() + "?useremail=" + URLEncoder.encode(email, "UTF-8")
                + "&source=in-app-android", view.getDataString());
    }
}

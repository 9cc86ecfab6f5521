/*
 * Robolectric tests that drive the keyboard service through KeyboardHarness, typing key codes into
 * a real field and checking the field's text, the shift and done key icons (compared by drawable
 * resource), key preview, key sounds and the top bar views. Each test builds a harness with
 * field(), which stores it in kb; key(), firstKey() and the @After hook all read kb, so field()
 * must come first. Tests that open several fields finish the earlier input views themselves,
 * because the hook only finishes the last one. The two shadows record into static state that
 * outlives a single test, so one test clears its list and the other compares against a count read
 * beforehand.
 */
package com.belrinia.correctenglish.keyboard;

import static com.belrinia.correctenglish.keyboard.KeyboardHarness.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.Server;
import com.belrinia.correctenglish.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyboardTypingTest.Sounds.class, KeyboardTypingTest.Picker.class})
public class KeyboardTypingTest {
    // Negative codes for shift, delete and done, passed to onKey the same way as character codes,
    // so type() can mix them with letters.
    private static final int SHIFT = -1;
    private static final int DELETE = -5;
    private static final int DONE = -4;

    /** Records the key sounds the keyboard plays. */
    @Implements(AudioManager.class)
    public static class Sounds extends ShadowAudioManager {
        /**
         * Static, so it keeps entries from earlier tests; the sound test clears it before
         * checking.
         */
        static final List<Integer> played = new ArrayList<>();

        /**
         * Replaces the framework call so each effect type is recorded instead of played; the
         * volume is ignored.
         */
        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            played.add(effectType);
        }
    }

    /** Records that the system's input method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * Never reset, so the long-press test reads it before acting and asserts on the
         * difference.
         */
        public static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    // Latest harness, replaced by each field() call; key(), firstKey() and finishInput() look only
    // at this one.
    private KeyboardHarness kb;

    // Runs after every test to end the input view of the last harness built; every test here calls
    // field() at least once, so kb is set.
    @After
    public void finishInput() {
        kb.service.onFinishInputView(true);
    }

    // Preferences that the tests change through PreferenceStoreKt; the keyboard is expected to
    // read the same store.
    private static SharedPreferences prefs() {
        return AppUtilsKt.getPrefs(RuntimeEnvironment.getApplication());
    }

    // Builds a fresh field and keyboard and makes it current, so later key() lookups see the new
    // layout.
    private KeyboardHarness field(int inputType, int imeOptions) {
        kb = new KeyboardHarness(inputType, imeOptions);
        return kb;
    }

    // Linear search of the current layout by each key's first code; throws an AssertionError
    // carrying the code when the layout has no such key.
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : kb.service.getKeyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError(code);
    }

    // The first key's label tells the layouts apart: "q" for letters, "1" for the symbols page and
    // "~" for the second symbols page.
    private String firstKey() {
        return kb.service.getKeyboardView().getKeyboard().getKeys().get(0).label.toString();
    }

    // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls see
    // successive starts.
    private Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Trace with auto-capitalisation off: "hi" leaves shift off; one shift gives a single capital
    // "A" and then drops back; two shifts lock, giving "CD"; a third shift unlocks for "e"; with
    // the caps-lock preference off, two shifts toggle on and back off, so "f" stays lower case.
    @Test
    public void lettersTypeLowerCaseAndShiftGivesOneCapitalOrHoldsThemWithCapsLock() {
        // Off, so the empty field does not start shifted and only the shift key decides case.
        PreferenceStoreKt.setAutoCapitalization(prefs(), false);
        field(InputType.TYPE_CLASS_TEXT, 0).type("hi");
        assertEquals(R.drawable.caps_line, res(key(SHIFT).icon));
        kb.type(SHIFT);
        assertEquals(R.drawable.caps_filled, res(key(SHIFT).icon));
        assertTrue(kb.service.getKeyboardView().getKeyboard().isShifted());
        kb.type("ab");
        assertEquals(R.drawable.caps_line, res(key(SHIFT).icon));
        kb.type(SHIFT, SHIFT);
        assertEquals(R.drawable.capslock, res(key(SHIFT).icon));
        kb.type("cd");
        kb.type(SHIFT);
        assertEquals(R.drawable.caps_line, res(key(SHIFT).icon));
        kb.type("e");
        // With caps lock disabled a double press no longer locks; the second press just cancels
        // the first.
        PreferenceStoreKt.setCapsLock(prefs(), false);
        kb.type(SHIFT, SHIFT);
        assertEquals(R.drawable.caps_line, res(key(SHIFT).icon));
        kb.type("f");
        assertEquals("hiAbCDef", kb.text());
    }

    // With the cap-sentences flag the empty field starts shifted, the letter after ". " is
    // capitalised, and shift goes back to the outline icon once a word has started.
    @Test
    public void autoCapitalisationStartsEachSentenceWithACapital() {
        field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        assertEquals(R.drawable.caps_filled, res(key(SHIFT).icon));
        kb.type("hi. so");
        assertEquals("Hi. So", kb.text());
        assertEquals(R.drawable.caps_line, res(key(SHIFT).icon));
    }

    // Key -7 opens the symbols page, -8 its second page, -7 returns to the first symbols page and
    // -9 returns to letters; a digit typed on the symbols page is inserted as usual.
    @Test
    public void symbolKeysSwitchLayoutsAndNumberFieldsOpenOnSymbols() {
        field(InputType.TYPE_CLASS_TEXT, 0).type(-7);
        assertEquals("1", firstKey());
        kb.type(-8);
        assertEquals("~", firstKey());
        kb.type(-7);
        assertEquals("1", firstKey());
        kb.type('2');
        kb.type(-9);
        assertEquals("q", firstKey());
        assertEquals("2", kb.text());
        // Finishes this input view by hand before the next field replaces kb, since the @After
        // hook only finishes the last.
        kb.service.onFinishInputView(true);
        // Number and phone fields are expected to open straight on the symbols page rather than
        // letters.
        field(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals("1", firstKey());
        kb.service.onFinishInputView(true);
        field(InputType.TYPE_CLASS_PHONE, 0);
        assertEquals("1", firstKey());
    }

    // Delete with a collapsed cursor removes one character ("abcd" to "abc"); with a selection it
    // removes the whole selection, so 0..2 of "abc" leaves "c".
    @Test
    public void deleteRemovesTheCharacterBeforeTheCursorOrTheSelection() {
        field(InputType.TYPE_CLASS_TEXT, 0).type("abcd");
        kb.type(DELETE);
        assertEquals("abc", kb.text());
        // Set straight on the field, so the harness has not reported this selection to the service
        // before the delete.
        kb.field.setSelection(0, 2);
        kb.type(DELETE);
        assertEquals("c", kb.text());
    }

    @Test
    public void doneKeyPerformsTheFieldsActionAndShowsItsIcon() {
        // Each row pairs a field's IME action with the icon expected on the done key; GO and NEXT
        // share one icon, SEARCH and SEND share another.
        int[][] actions = {
                {EditorInfo.IME_ACTION_GO, R.drawable.next},
                {EditorInfo.IME_ACTION_SEARCH, R.drawable.search},
                {EditorInfo.IME_ACTION_SEND, R.drawable.search},
                {EditorInfo.IME_ACTION_NEXT, R.drawable.next},
                {EditorInfo.IME_ACTION_DONE, R.drawable.tick}};
        for (int[] action : actions) {
            List<Integer> performed = new ArrayList<>();
            // The listener records each action id it is given and returns true from the list add,
            // marking the action handled.
            field(InputType.TYPE_CLASS_TEXT, action[0]).field.setOnEditorActionListener((v, id, event) -> performed.add(id));
            assertEquals(action[1], res(key(DONE).icon));
            kb.type(DONE);
            // Exactly one action is performed per press, and it is the field's own.
            assertEquals(List.of(action[0]), performed);
            kb.service.onFinishInputView(true);
        }
        // A multi-line field with no action shows the enter icon, and done inserts a newline
        // instead, giving "a\nb".
        field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0).type("a");
        assertEquals(R.drawable.enter, res(key(DONE).icon));
        kb.type(DONE);
        kb.type("b");
        assertEquals("a\nb", kb.text());
    }

    @Test
    public void secondSpaceWithinASecondBecomesAFullStopWhenThePreferenceIsOn() throws Exception {
        // At the start of the field no letter comes before a quick second space.
        field(InputType.TYPE_CLASS_TEXT, 0).type(' ', DELETE, ' ');
        // Space, delete and space gives a single space, not a full stop, since no letter comes
        // before it.
        assertEquals(" ", kb.text());
        // Two quick spaces after a word become ". ", so "hi  " reads "hi. ".
        field(InputType.TYPE_CLASS_TEXT, 0).type("hi  ");
        assertEquals("hi. ", kb.text());
        kb.type("a ");
        // Waits just past the one-second window, so the next space is only a space and "hi. a  "
        // keeps both.
        Thread.sleep(1001);
        kb.type(' ');
        assertEquals("hi. a  ", kb.text());
        // With the preference off, quick double spaces stay as typed.
        PreferenceStoreKt.setDoubleSpace(prefs(), false);
        kb.type("b  ");
        assertEquals("hi. a  b  ", kb.text());
    }

    // Preview turns on for a letter, off for space, and stays off for letters once its preference
    // is disabled; no sound plays until the sound preference is turned on, after which each key
    // kind plays its own effect.
    @Test
    public void keyPreviewAndKeySoundFollowTheirPreferences() {
        Sounds.played.clear();
        field(InputType.TYPE_CLASS_TEXT, 0);
        kb.service.onPress('a');
        assertTrue(kb.service.getKeyboardView().isPreviewEnabled());
        kb.service.onPress(' ');
        assertFalse(kb.service.getKeyboardView().isPreviewEnabled());
        kb.service.onPress('a');
        PreferenceStoreKt.setPreviewCharacters(prefs(), false);
        kb.service.onPress('b');
        assertFalse(kb.service.getKeyboardView().isPreviewEnabled());
        assertEquals(List.of(), Sounds.played);
        PreferenceStoreKt.setTypeSound(prefs(), true);
        // Letter, space, delete and done are expected to play the standard, spacebar, delete and
        // return effects, in that order.
        kb.type('a', ' ', DELETE, DONE);
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR,
                AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_RETURN), Sounds.played);
    }

    // Signed out, the bubble shows the warning; the logo swaps the bubble for the sign-in text,
    // which starts the splash screen as a new task, and a second logo click swaps them back.
    @Test
    public void withoutSignInTheLogoTogglesTheSignInTextWhichOpensTheApp() {
        field(InputType.TYPE_CLASS_TEXT, 0);
        TextView bubble = kb.find(R.id.ceBubbleView);
        TextView signIn = kb.find(R.id.ceSignInTextView);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(R.drawable.warning, res(bubble.getBackground()));
        kb.find(R.id.ceLogoImageView).performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        Intent started = startedIntent();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        kb.find(R.id.ceLogoImageView).performClick();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(View.GONE, signIn.getVisibility());
    }

    @Test
    public void withoutNetworkTheLogoExplainsItAndTheBarLeadsBackToKeysOrToTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored before the broadcast at the end.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network is what the keyboard is expected to treat as offline, showing the
        // no-wifi bubble.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field(InputType.TYPE_CLASS_TEXT, 0);
        TextView bubble = kb.find(R.id.ceBubbleView);
        assertEquals(R.drawable.no_wifi, res(bubble.getBackground()));
        kb.find(R.id.ceLogoImageView).performClick();
        ViewSwitcher bar = kb.find(R.id.candidateViewSwitcher);
        // The logo switches the bar to its second child and adds the explanation as a second child
        // of the input switcher.
        assertEquals(1, bar.getDisplayedChild());
        TextView info = (TextView) kb.<ViewGroup>find(R.id.inputViewSwitcher).getChildAt(1);
        assertEquals(context.getString(R.string.ce_keyboard_no_internet), info.getText().toString());
        // Advances the main looper 400 ms so the keyboard view has been hidden behind the
        // explanation.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, kb.find(R.id.keyboard).getVisibility());
        kb.find(R.id.ceSettingsImageView).performClick();
        assertEquals(SplashActivity.class.getName(), startedIntent().getComponent().getClassName());
        // The keyboard button returns the bar to its first child, shows the keys again and removes
        // the explanation child.
        kb.find(R.id.ceKeyboardImageView).performClick();
        assertEquals(0, bar.getDisplayedChild());
        assertEquals(View.VISIBLE, kb.find(R.id.keyboard).getVisibility());
        assertEquals(null, kb.<ViewGroup>find(R.id.inputViewSwitcher).getChildAt(1));
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Restores the network and sends the connectivity broadcast; idling the looper lets the
        // receiver run, and the bubble returns to the signed-out warning.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.warning, res(bubble.getBackground()));
    }

    // Signed in and online, no bubble shows, and the logo opens the about text instead.
    @Test
    public void signedInWithNothingToReportTheLogoShowsTheAboutView() throws Exception {
        Server.signIn();
        field(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(View.GONE, kb.find(R.id.ceBubbleView).getVisibility());
        kb.find(R.id.ceLogoImageView).performClick();
        TextView about = (TextView) kb.<ViewGroup>find(R.id.inputViewSwitcher).getChildAt(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ce_keyboard_brief), about.getText().toString());
    }

    // A long press on a letter still types it without the picker; a long press on space opens the
    // picker and types nothing, so the text is only "a".
    @Test
    public void longPressOnSpaceOpensTheInputMethodPicker() {
        field(InputType.TYPE_CLASS_TEXT, 0);
        int before = Picker.shown;
        longPress(key('a'));
        assertEquals(before, Picker.shown);
        longPress(key(' '));
        assertEquals(before + 1, Picker.shown);
        assertEquals("a", kb.text());
    }

    // Touches the centre of the key, idling the looper for the long-press timeout after the down
    // so the long press fires before the up arrives.
    private void longPress(Keyboard.Key key) {
        View keys = kb.service.getKeyboardView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down time and event time are both 0 and meta state 0; only the action and position
            // change between the two events.
            keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.x + key.width / 2, key.y + key.height / 2, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        }
    }
}

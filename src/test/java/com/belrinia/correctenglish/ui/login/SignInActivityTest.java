/*
 * Robolectric tests of the sign-in screen in its three modes: sign in, create account (toggled by
 * the create-account link) and reset password (from the forgot button), all submitted with the
 * same button. Helpers set field text, read field errors and labels, wait for the next
 * MaterialDialog message, or wait for the next started screen, polling through Server.await
 * because requests finish off the main thread. Field checks show an error on the field and no
 * dialog, while request outcomes arrive as MaterialDialogs. The Server.keyboard flags set in a
 * test decide which setup screen is expected after success.
 */
package com.belrinia.correctenglish.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.Server;
import com.belrinia.correctenglish.ui.InstallHelper.EnableKeyboard;
import com.belrinia.correctenglish.ui.InstallHelper.SwitchKeyboardActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private static Activity open() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so comparisons never see a
        // null.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the button and returns the text of the next dialog the screen shows. */
    private static String clickForDialog(Activity activity, int id) throws Exception {
        return dialogAfter(() -> activity.findViewById(id).performClick());
    }

    private static String dialogAfter(Runnable action) throws Exception {
        // Records the latest dialog first, then waits for a different one that is a
        // MaterialDialog, so progress dialogs shown in between are skipped.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        Server.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static Class<?> clickForNextScreen(Activity activity) throws Exception {
        activity.findViewById(R.id.signInButton).performClick();
        // Peeks so the started intent stays queued, then takes it once it exists.
        Server.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean eventsSent(String email, String... events) {
        // Checks only that every named event was sent; order and other events are ignored.
        return ((List<?>) Server.call("events", email)).containsAll(Arrays.asList(events));
    }

    @Test
    public void signInStoresTheAccountRefreshesTheProfileAndSendsEvents() throws Exception {
        String email = Server.signIn();
        SessionManager session = SessionManager.Companion.getInstance();
        String oldToken = session.getAccount().getAccessToken();
        session.getCeApi().setUserLanguage(session.authHeaders(), "fr").execute();
        Server.keyboard(true, false);
        Activity activity = open();
        // The email field opens filled with the address of the account already signed in.
        assertEquals(email, label(activity, R.id.usernameEditText));
        type(activity, R.id.passwordEditText, "secret1");
        assertEquals(SwitchKeyboardActivity.class, clickForNextScreen(activity));
        assertNotEquals(oldToken, session.getAccount().getAccessToken());
        SharedPreferences prefs = AppUtilsKt.getPrefs(activity);
        assertEquals(session.getAccount().getAccessToken(), PreferenceStoreKt.getAccount(prefs).getAccessToken());
        // The profile refresh and events finish after the next screen starts, so the test polls
        // until all three hold.
        Server.await(() -> "Ann Lee".equals(PreferenceStoreKt.getUsername(prefs))
                && "fr".equals(PreferenceStoreKt.getLanguagePreference(prefs))
                && eventsSent(email, "AND_KEYBOARD_INSTALLED", "AND_KEYBOARD_LOGIN"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInChecksTheFieldsBeforeAnyRequest() {
        Server.keyboard(true, true);
        Activity activity = open();
        type(activity, R.id.usernameEditText, "ann@example");
        activity.findViewById(R.id.signInButton).performClick();
        assertEquals("Enter valid email address", error(activity, R.id.usernameEditText));
        type(activity, R.id.usernameEditText, "ann@example.com");
        activity.findViewById(R.id.signInButton).performClick();
        assertEquals("Enter password", error(activity, R.id.passwordEditText));
        type(activity, R.id.passwordEditText, "12345");
        activity.findViewById(R.id.signInButton).performClick();
        assertEquals("Enter password more than 6 characters", error(activity, R.id.passwordEditText));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() throws Exception {
        String email = Server.signIn();
        Activity activity = open();
        type(activity, R.id.passwordEditText, "secret2");
        assertEquals("Invalid Credentials. Please try again", clickForDialog(activity, R.id.signInButton));
        // The first dialog shown, the progress dialog, has been dismissed by the time the message
        // appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(email, label(activity, R.id.usernameEditText));
    }

    @Test
    public void withoutNetworkEveryModeShowsNoInternet() throws Exception {
        Server.keyboard(true, true);
        Activity activity = open();
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        type(activity, R.id.usernameEditText, "ann@example.com");
        type(activity, R.id.passwordEditText, "secret1");
        String noInternet = "No Internet Connection. Please turn on Wi-Fi or Mobile Data";
        assertEquals(noInternet, clickForDialog(activity, R.id.signInButton));
        activity.findViewById(R.id.createAccount).performClick();
        assertEquals(noInternet, clickForDialog(activity, R.id.signInButton));
        // The second click on the link returns to sign-in mode, from which forgot enters reset
        // mode.
        activity.findViewById(R.id.createAccount).performClick();
        activity.findViewById(R.id.forgotButton).performClick();
        assertEquals(noInternet, clickForDialog(activity, R.id.signInButton));
        // One dialog per click and no progress dialog, so no request was attempted in any mode.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void createAccountSignsUpThenSignsIn() throws Exception {
        Server.keyboard(false, false);
        Activity activity = open();
        activity.findViewById(R.id.createAccount).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstnameEditText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lastnameEditText).getVisibility());
        assertEquals("Create an Account", label(activity, R.id.signInButton));
        // A time-based address keeps each run's account new on the server.
        String email = "new" + System.nanoTime() + "@example.com";
        type(activity, R.id.firstnameEditText, "Bo");
        type(activity, R.id.lastnameEditText, "Day");
        type(activity, R.id.usernameEditText, email);
        type(activity, R.id.passwordEditText, "secret1");
        assertEquals(EnableKeyboard.class, clickForNextScreen(activity));
        assertEquals(email, PreferenceStoreKt.getAccount(AppUtilsKt.getPrefs(activity)).getEmailAddress());
        Server.await(() -> eventsSent(email, "AND_KEYBOARD_INSTALLED", "AND_KEYBOARD_LOGIN", "AND_KEYBOARD_SIGNUP"));
    }

    @Test
    public void createAccountRejectsAnEmptyFirstNameAndATakenEmail() throws Exception {
        String email = Server.signIn();
        Activity activity = open();
        activity.findViewById(R.id.createAccount).performClick();
        type(activity, R.id.lastnameEditText, "Lee");
        type(activity, R.id.usernameEditText, email);
        type(activity, R.id.passwordEditText, "secret1");
        activity.findViewById(R.id.signInButton).performClick();
        assertEquals("Enter first name", error(activity, R.id.firstnameEditText));
        assertNull(ShadowDialog.getLatestDialog());
        type(activity, R.id.firstnameEditText, "Ann");
        assertEquals("A user with the email address already exists", clickForDialog(activity, R.id.signInButton));
        // The enter key on the password field sends the same sign-up, not a sign-in.
        assertEquals("A user with the email address already exists", dialogAfter(() -> activity.findViewById(
                R.id.passwordEditText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resetPasswordNeedsARegisteredEmailThenReturnsToSignIn() throws Exception {
        String email = Server.signIn();
        Activity activity = open();
        activity.findViewById(R.id.forgotButton).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.passwordEditText).getVisibility());
        assertEquals("Reset Password", label(activity, R.id.signInButton));
        type(activity, R.id.usernameEditText, "nobody@example.com");
        assertEquals("Enter a registered email", clickForDialog(activity, R.id.signInButton));
        assertEquals("Reset Password", label(activity, R.id.signInButton));
        type(activity, R.id.usernameEditText, email);
        assertEquals("A link has been sent to your registered email to reset your password",
                clickForDialog(activity, R.id.signInButton));
        assertEquals("Sign In", label(activity, R.id.signInButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passwordEditText).getVisibility());
    }
}

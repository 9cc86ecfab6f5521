/*
 * Drives the app's screens in Robolectric: launch routing, onboarding, keyboard setup, dashboard,
 * keyboard settings, account and about. Tests sign in through Server where they need an account
 * and set the keyboard's enabled and default state with Server.keyboard. They then open an
 * activity, click its views and read the intent it started. Preferences are read and written
 * through PreferenceStoreKt on the SharedPreferences the app uses. Server.await idles the main
 * looper until the server's answers have been applied.
 */
package com.belrinia.correctenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrinia.correctenglish.ui.GetStartedActivity;
import com.belrinia.correctenglish.ui.Home.DashBoardActivity;
import com.belrinia.correctenglish.ui.InstallHelper.AllSetActivity;
import com.belrinia.correctenglish.ui.InstallHelper.EnableKeyboard;
import com.belrinia.correctenglish.ui.InstallHelper.SwitchKeyboardActivity;
import com.belrinia.correctenglish.ui.Settings.AboutActivity;
import com.belrinia.correctenglish.ui.Settings.AccountActivity;
import com.belrinia.correctenglish.ui.Settings.KeyboardSettings;
import com.belrinia.correctenglish.ui.dictionary.PersonalDictionaryActivity;
import com.belrinia.correctenglish.ui.login.SignInActivity;
import com.belrinia.correctenglish.keyboard.KeyboardTypingTest;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;
import unnamed.ServerUrls;
import unnamed.SessionManager;

/** The app's screens, each driven through its own buttons against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The app's own SharedPreferences, so assertions read exactly what the screens stored.
     */
    private static SharedPreferences prefs() {
        return AppUtilsKt.getPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * setup takes the activity through create, start and resume, so any redirect made on resume is
     * already recorded when this returns.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none; reading it removes it from
     * the shadow's queue, so each started intent is seen once.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Explicit intents name their target screen in the component's class name.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Opens the splash screen and returns the class it routes to once its delayed start has run.
     */
    private static String launch() {
        SplashActivity splash = open(SplashActivity.class);
        // 1.5 seconds on the main looper's clock is enough for the splash screen's delayed route
        // to run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return screen(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The server keeps a list of named events per account; this asks whether the app has sent the
     * given one.
     */
    private static boolean hasEvent(String email, String event) {
        return ((List<?>) Server.call("events", email)).contains(event);
    }

    @Test
    public void launchRoutesASignedInUserByKeyboardStateAndRestoresTheStoredSession() throws Exception {
        String email = Server.signIn();
        // Routing by keyboard state: not enabled goes to EnableKeyboard, and enabled but not
        // default goes to SwitchKeyboardActivity. Enabled and default goes to AllSet until its
        // flag is stored, then to the dashboard.
        Server.keyboard(false, false);
        assertEquals(EnableKeyboard.class.getName(), launch());
        Server.keyboard(true, false);
        assertEquals(SwitchKeyboardActivity.class.getName(), launch());
        Server.keyboard(true, true);
        assertEquals(AllSetActivity.class.getName(), launch());
        PreferenceStoreKt.setShownAllSet(prefs(), true);
        assertEquals(DashBoardActivity.class.getName(), launch());

        // Clearing the in-memory session and running the application's onCreate again imitates a
        // fresh process. The stored account must come back into SessionManager, and the profile
        // must be fetched again.
        SessionManager.Companion.getInstance().setAccount(null);
        Server.call("makePremium", email);
        RuntimeEnvironment.getApplication().onCreate();
        // The name comes from the account that Server.signIn added and premium from the
        // makePremium call above, so both values prove that a new profile request was answered.
        Server.await(() -> "Ann Lee".equals(PreferenceStoreKt.getUsername(prefs())) && PreferenceStoreKt.getPremiumUser(prefs()));
        assertEquals(PreferenceStoreKt.getAccount(prefs()).getAccessToken(),
                SessionManager.Companion.getInstance().getAccount().getAccessToken());
    }

    @Test
    public void getStartedAndAllSetStoreTheirFlagAndMoveOn() {
        GetStartedActivity getStarted = open(GetStartedActivity.class);
        // The button inflated from its layout keeps the theme's button style.
        assertNotNull(getStarted.findViewById(R.id.getStartedButton).getBackground());
        // The get-started button leads to sign-in and stores the flag that the splash route reads.
        assertEquals(SignInActivity.class.getName(), screen(click(getStarted, R.id.getStartedButton)));
        assertTrue(PreferenceStoreKt.getShownGetStarted(prefs()));
        // The all-set button leads to the dashboard and stores the flag that launch routing checks
        // before skipping AllSet.
        assertEquals(DashBoardActivity.class.getName(), screen(click(open(AllSetActivity.class), R.id.allSetGoButton)));
        assertTrue(PreferenceStoreKt.getShownAllSet(prefs()));
    }

    @Test
    public void enableKeyboardOpensInputSettingsAndMovesOnOnceEnabled() throws Exception {
        Server.keyboard(false, false);
        // The controller is kept so this activity can be destroyed before a second instance is
        // opened.
        ActivityController<EnableKeyboard> enable = Robolectric.buildActivity(EnableKeyboard.class).setup();
        // The enable button sends the user to the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, click(enable.get(), R.id.enableKeyboardButton).getAction());
        // With the keyboard still disabled, a second on the main looper does not finish the
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(enable.get().isFinishing());
        // Once the keyboard is enabled, the screen finishes by itself while still open and starts
        // the switch step.
        Server.keyboard(true, false);
        Server.await(enable.get()::isFinishing);
        assertEquals(SwitchKeyboardActivity.class.getName(), screen(shadowOf(enable.get()).getNextStartedActivity()));
        enable.destroy();
        // Back from the settings with the keyboard enabled and chosen: onResume moves on.
        Server.keyboard(true, true);
        assertEquals(AllSetActivity.class.getName(), screen(shadowOf(open(EnableKeyboard.class)).getNextStartedActivity()));
    }

    @Test
    @Config(shadows = KeyboardTypingTest.Picker.class)
    public void switchKeyboardShowsThePickerAndMovesOnOnceDefault() throws Exception {
        String email = Server.signIn();
        Server.keyboard(true, false);
        SwitchKeyboardActivity activity = open(SwitchKeyboardActivity.class);
        // The shadow's static shown count is read before the click, so the test expects the button
        // to raise it by one while starting no activity.
        int before = KeyboardTypingTest.Picker.shown;
        assertEquals(null, click(activity, R.id.switchKeyboardButton));
        assertEquals(before + 1, KeyboardTypingTest.Picker.shown);
        // Half a second with the keyboard not yet default leaves the screen open.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        // Once the keyboard is default, 100 ms on the looper is enough for the screen to open
        // AllSet; the app also reports an event to the server.
        Server.keyboard(true, true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(AllSetActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
        Server.await(() -> hasEvent(email, "AND_KEYBOARD_ENABLED"));
    }

    @Test
    public void dashboardOpensEachScreenAndSignedInScreensSendBackWhenStateIsLost() throws Exception {
        String email = Server.signIn();
        Server.keyboard(true, true);
        ActivityController<DashBoardActivity> dash = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity activity = dash.get();
        // Signed in with the keyboard ready, the dashboard redirects nowhere on setup.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(KeyboardSettings.class.getName(), screen(click(activity, R.id.settingsButton)));
        assertEquals(AccountActivity.class.getName(), screen(click(activity, R.id.accountButton)));
        // Feedback opens a URL ending in the user's email and contact opens the form URL, both
        // checked through the intent's data.
        assertEquals(ServerUrls.INSTANCE.getFeedbackUrl() + email, click(activity, R.id.feedbackButton).getDataString());
        assertEquals(ServerUrls.INSTANCE.getFormUrl(), click(activity, R.id.contactButton).getDataString());
        assertEquals(AboutActivity.class.getName(), screen(click(activity, R.id.aboutButton)));

        // Each pause and resume re-runs the dashboard's checks. With no stored account it sends
        // the user to sign-in even while the keyboard is also disabled, so the account check wins
        // over the keyboard checks.
        Server.keyboard(true, false);
        assertEquals(SwitchKeyboardActivity.class.getName(), screen(resume(dash)));
        Server.keyboard(false, false);
        assertEquals(EnableKeyboard.class.getName(), screen(resume(dash)));
        PreferenceStoreKt.setAccount(prefs(), null);
        assertEquals(SignInActivity.class.getName(), screen(resume(dash)));
    }

    /**
     * Resumes a paused controller and returns its redirect, which must start a new task and clear
     * the old one, so Back cannot reach the screen that lost its state.
     */
    private static Intent resume(ActivityController<?> controller) {
        Intent intent = shadowOf(controller.pause().resume().get()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return intent;
    }

    @Test
    public void keyboardSettingsShowAndStoreEachPreferenceAndTheLanguage() throws Exception {
        String email = Server.signIn();
        Server.keyboard(true, true);
        SharedPreferences prefs = prefs();
        // Only type sound starts on, so each switch should show its stored value and a click
        // should invert it: switch 2 goes from on to off, the rest from off to on.
        PreferenceStoreKt.setAutoCorrection(prefs, false);
        PreferenceStoreKt.setAutoCapitalization(prefs, false);
        PreferenceStoreKt.setTypeSound(prefs, true);
        PreferenceStoreKt.setPreviewCharacters(prefs, false);
        PreferenceStoreKt.setCapsLock(prefs, false);
        PreferenceStoreKt.setDoubleSpace(prefs, false);
        PreferenceStoreKt.setLanguagePreference(prefs, "de");
        KeyboardSettings activity = open(KeyboardSettings.class);
        // ids and stored pair up by index, a switch and the getter for its preference.
        int[] ids = {R.id.autoCorrectionSwitch, R.id.capitalizationSwitch, R.id.typeSoundSwitch,
                R.id.previewSwitch, R.id.capsSwitch, R.id.doubleSpaceSwitch};
        List<Function<SharedPreferences, Boolean>> stored = Arrays.asList(PreferenceStoreKt::getAutoCorrection,
                PreferenceStoreKt::getAutoCapitalization, PreferenceStoreKt::getTypeSound,
                PreferenceStoreKt::getPreviewCharacters, PreferenceStoreKt::getCapsLock, PreferenceStoreKt::getDoubleSpace);
        for (int i = 0; i < ids.length; i++) {
            Switch view = activity.findViewById(ids[i]);
            assertEquals(i == 2, view.isChecked());
            view.performClick();
            assertEquals(i != 2, stored.get(i).apply(prefs));
        }

        TextView language = activity.findViewById(R.id.preferenceTextView);
        // The stored code de is shown by its display name.
        assertEquals("German", language.getText().toString());
        activity.findViewById(R.id.preferenceButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog marks the current language; de is at position 5 and en_GB at position 1.
        assertEquals(5, dialog.getListView().getCheckedItemPosition());
        // Choosing an item closes the dialog, updates the label and the stored code, and sends the
        // new language to the server for this account.
        shadowOf(dialog).clickOnItem(1);
        assertFalse(dialog.isShowing());
        assertEquals("English United Kingdom", language.getText().toString());
        assertEquals("en_GB", PreferenceStoreKt.getLanguagePreference(prefs));
        Server.await(() -> "en_GB".equals(Server.call("language", email)));

        // The dictionary button opens the personal dictionary, and the screen reports a settings
        // event to the server.
        assertEquals(PersonalDictionaryActivity.class.getName(), screen(click(activity, R.id.dictionaryButton)));
        Server.await(() -> hasEvent(email, "AND_KEYBOARD_SETTINGS"));
    }

    @Test
    public void accountShowsTheProfileOffersTheUpgradeAndSignsOutOnConfirmation() throws Exception {
        String email = Server.signIn();
        // The token is kept to check that cancelling sign-out leaves it valid and confirming ends
        // it on the server.
        String token = PreferenceStoreKt.getAccount(prefs()).getAccessToken();
        Server.keyboard(true, true);
        // Refreshing the profile stores the avatar URL before the account screen reads it.
        SessionManager.Companion.getInstance().refreshProfile();
        Server.await(() -> PreferenceStoreKt.getAvatarUrl(prefs()) != null);
        // The host creates the app's content providers, Picasso's among them, as the app starts.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.belrinia.correctenglish.com.squareup.picasso").close();
        Picasso.get().setLoggingEnabled(true);
        AccountActivity activity = open(AccountActivity.class);
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.profileTextView)).getText().toString());
        ImageView avatar = activity.findViewById(R.id.profileImageView);
        // Waits for a bitmap that was not made from a resource, which a created-from id of -1
        // marks, so a resource placeholder doesn't count as the loaded avatar.
        Server.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Picasso delivers in batches by the clock
            return avatar.getDrawable() instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromResId() == -1;
        });
        // Picasso's log of the request names the transformations it applies.
        assertTrue(ShadowLog.getLogsForTag("Picasso").stream()
                .anyMatch(log -> log.msg.contains("avatar/") && log.msg.contains("avatar-circle")));

        // A non-premium account sees the upgrade button; its intent wraps another that views the
        // plans URL with the URL-encoded email and an in-app source.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeButton).getVisibility());
        Intent plans = click(activity, R.id.upgradeButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ServerUrls.INSTANCE.getPlansUrl() + "?useremail=" + URLEncoder.encode(email, "UTF-8")
                + "&source=in-app-android", plans.getDataString());
        // Once the server marks the account premium and the profile is refreshed, a newly opened
        // account screen hides the upgrade button.
        Server.call("makePremium", email);
        SessionManager.Companion.getInstance().refreshProfile();
        Server.await(() -> PreferenceStoreKt.getPremiumUser(prefs()));
        assertEquals(View.GONE, open(AccountActivity.class).findViewById(R.id.upgradeButton).getVisibility());

        // Type sound is turned on so its reset on sign-out can be seen.
        PreferenceStoreKt.setTypeSound(prefs(), true);
        activity.findViewById(R.id.signOutButton).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation closes it and changes nothing: the stored token and the
        // server session both stay.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(token, PreferenceStoreKt.getAccount(prefs()).getAccessToken());
        assertTrue((Boolean) Server.call("tokenValid", token));

        // Sign-out starts no screen until the confirmation is accepted.
        Intent signIn = click(activity, R.id.signOutButton);
        assertEquals(null, signIn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After confirming, the server ends the token. Locally the token is emptied but the email
        // is kept, the session is cleared, the name returns to its default text, and premium and
        // type sound are reset.
        Server.await(() -> !(Boolean) Server.call("tokenValid", token));
        assertEquals("", PreferenceStoreKt.getAccount(prefs()).getAccessToken());
        assertEquals(email, PreferenceStoreKt.getAccount(prefs()).getEmailAddress());
        assertNull(SessionManager.Companion.getInstance().getAccount());
        assertEquals("User name", PreferenceStoreKt.getUsername(prefs()));
        assertFalse(PreferenceStoreKt.getPremiumUser(prefs()) || PreferenceStoreKt.getTypeSound(prefs()));
        // Sign-in is started as a new, cleared task and the account screen finishes.
        signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), screen(signIn));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsItsTextAndOpensTermsAndPrivacy() throws Exception {
        Server.signIn();
        Server.keyboard(true, true);
        AboutActivity activity = open(AboutActivity.class);
        String text = ((TextView) activity.findViewById(R.id.aboutTextView)).getText().toString();
        // The about text is rendered from markup, so bold tags must not show up as literal text.
        assertTrue(text.contains("63,000 advanced grammar rules") && !text.contains("<b>"));
        assertTrue(((TextView) activity.findViewById(R.id.ceVersionTextView)).getText().toString().endsWith("Keyboard 1.0"));
        // Terms and privacy open their URLs from ServerUrls.
        assertEquals(ServerUrls.INSTANCE.getTermsUrl(), click(activity, R.id.termsButton).getDataString());
        assertEquals(ServerUrls.INSTANCE.getPrivacyUrl(), click(activity, R.id.privacyButton).getDataString());
    }
}

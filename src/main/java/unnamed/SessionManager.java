/*
 * Process-wide session holder reached through Companion.getInstance: it keeps the signed-in
 * account in memory, builds both API clients on first use and sends sign-in, sign-up, profile,
 * event and logout requests through ApiRequestHelper. Authenticated requests take their bearer
 * token from the in-memory account, so setAccount must run before they carry a real token. Profile
 * and premium results are written to shared preferences rather than returned, and signOut drops
 * the account and resets those preferences while keeping the stored email.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import android.content.Context;
import android.util.Base64;

import com.belrinia.correctenglish.model.CEAccount;
import com.belrinia.correctenglish.model.CEPremiumUser;
import com.belrinia.correctenglish.model.CESignUpInfo;
import com.belrinia.correctenglish.model.EventParameters;
import com.belrinia.correctenglish.ui.CEApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SessionManager {

    /**
     * Log tag from the simple class name, used by both stored callbacks.
     */
    private final String tag = SessionManager.class.getSimpleName();

    /*START : Singleton instance*/
    private static SessionManager instance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the singleton on the first call through the static setter and returns the same
         * one afterwards.
         */
        public final SessionManager getInstance() {
            if (SessionManager.getInstance() == null) {
                setInstance(new SessionManager());
            }
            SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager == null) {
                Intrinsics.throwNpe();
            }
            return sessionManager;
        }
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static void setInstance(SessionManager sessionManager) {
        instance = sessionManager;
    }

    /**
     * Replaces the stored account with a fresh one carrying only the previous email, empty when
     * none was stored, clears username and avatar, and restores input settings: premium and type
     * sound off; auto-correction, auto-capitalization, preview characters, caps lock and double
     * space on.
     */
    private final void clearLocalSession() {
        Context context = CEApplication.Companion.getSharedInstance().getApplicationContext();
        CEAccount account = new CEAccount();
        Intrinsics.checkExpressionValueIsNotNull(context, "app");
        CEAccount ceAccount = PreferenceStoreKt.getAccount(AppUtilsKt.getPrefs(context));
        String str = "";
        if (ceAccount != null) {
            String emailAddress = ceAccount.getEmailAddress();
            if (emailAddress != null) {
                str = emailAddress;
            }
        }
        account.setEmailAddress(str);
        PreferenceStoreKt.setAccount(AppUtilsKt.getPrefs(context), account);
        PreferenceStoreKt.setUsername(AppUtilsKt.getPrefs(context), (String) null);
        PreferenceStoreKt.setAvatarUrl(AppUtilsKt.getPrefs(context), (String) null);
        PreferenceStoreKt.setPremiumUser(AppUtilsKt.getPrefs(context), false);
        PreferenceStoreKt.setAutoCorrection(AppUtilsKt.getPrefs(context), true);
        PreferenceStoreKt.setAutoCapitalization(AppUtilsKt.getPrefs(context), true);
        PreferenceStoreKt.setTypeSound(AppUtilsKt.getPrefs(context), false);
        PreferenceStoreKt.setPreviewCharacters(AppUtilsKt.getPrefs(context), true);
        PreferenceStoreKt.setCapsLock(AppUtilsKt.getPrefs(context), true);
        PreferenceStoreKt.setDoubleSpace(AppUtilsKt.getPrefs(context), true);
    }

    /**
     * Property references in declaration order: index 0 for signInApi and index 1 for ceApi, as
     * the two getters below index them.
     */
    static final /* synthetic */ KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionManager.class), "signInApi", "getSignInApi()Lcom/belrinia/correctenglish/controllers/CESignInApi;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionManager.class), "ceApi", "getCeApi()Lcom/belrinia/correctenglish/controllers/CEApi;"))};
    /**
     * Lazily created API clients
     */

    private final Lazy signInApi = LazyKt.lazy(SignInApiInitializer.INSTANCE);

    /**
     * Both clients are built on the first getter call, not when the session is created.
     */
    private final Lazy ceApi = LazyKt.lazy(CeApiInitializer.INSTANCE);

    /**
     * The only setter for the in-memory account; authHeaders reads its access token for every
     * later authenticated request.
     */
    public final void setAccount(CEAccount account) {
        this.account = account;
    }

    /**
     * Reading the Lazy value builds the sign-in client once and returns that same client
     * afterwards.
     */
    public final SignInApi getSignInApi() {
        Lazy lazy = this.signInApi;
        KProperty property = delegates[0];
        return (SignInApi) lazy.getValue();
    }

    public final CorrectEnglishApi getCeApi() {
        Lazy lazy = this.ceApi;
        KProperty property = delegates[1];
        return (CorrectEnglishApi) lazy.getValue();
    }

    /**
     * Account of the signed-in user
     */
    private CEAccount account;


    /**
     * CorrectEnglishApi Callbacks
     */

    private final ResultCallback<UserSettings> settingsCallback = new ResultCallback<UserSettings>() {
        // A null result clears the stored username and avatar but leaves the language preference
        // untouched.
        @Override
        public void onSuccess(UserSettings settings) {
            DeviceLog deviceLog = DeviceLog.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(SessionManager.this.tag, "TAG");
            deviceLog.logDebug(SessionManager.this.tag, "Settings : " + (settings != null ? settings.getUserId() : null) + "  :: " + (settings != null ? settings.getUserName() : null) + "  ::  " + (settings != null ? settings.getAvatarImageUrl() : null));
            Context context = CEApplication.Companion.getSharedInstance().getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "app");
            PreferenceStoreKt.setUsername(AppUtilsKt.getPrefs(context), settings != null ? settings.getUserName() : null);
            PreferenceStoreKt.setAvatarUrl(AppUtilsKt.getPrefs(context), settings != null ? settings.getAvatarImageUrl() : null);
            if (settings != null) {
                PreferenceStoreKt.setLanguagePreference(AppUtilsKt.getPrefs(context), settings.getLanguagePreference());
            }
        }

        // Errors are only logged, using the message or, when it is null, the error's string form.
        @Override
        public void onError(ApiError error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            DeviceLog deviceLog = DeviceLog.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(SessionManager.this.tag, "TAG");
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }
            deviceLog.logError(SessionManager.this.tag, message);
        }
    };

    private final ResultCallback<CEPremiumUser> premiumCallback = new ResultCallback<CEPremiumUser>() {
        // Stores true only when the product name equals CE_PG_PRODUCT_NAME and the subscription is
        // active; a null result or any other product stores false.
        @Override
        public void onSuccess(CEPremiumUser premiumUser) {
            Context context = CEApplication.Companion.getSharedInstance().getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "app");
            // The && short-circuits, so getSubscriptionActive is never called on a null user.
            boolean z = Intrinsics.areEqual(premiumUser != null ? (Object) premiumUser.getProductName() : (Object) null, (Object) "CE_PG_PRODUCT_NAME") && premiumUser.getSubscriptionActive();
            PreferenceStoreKt.setPremiumUser(AppUtilsKt.getPrefs(context), z);
        }

        @Override
        public void onError(ApiError error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            DeviceLog deviceLog = DeviceLog.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(SessionManager.this.tag, "TAG");
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }
            deviceLog.logError(SessionManager.this.tag, message);
        }
    };

    /*
     * SignIn api to get authentication token using username + password
     * */

    public final void signIn(String username, String password, ResultCallback<CEAccount> callback) {
        // Sends a password-grant form with the client's Basic header; the returned account goes to
        // the callback only and is not stored here.
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Map hashMap = new HashMap();
        hashMap.put("username", username);
        hashMap.put("password", password);
        hashMap.put("grant_type", "password");
        hashMap.put("scope", "read write grammar");
        ApiRequestHelper.INSTANCE.execute(getSignInApi().signIn(basicAuthHeaders(), hashMap), callback);
    }

    public final void signUp(String username, String password, String firstname, String lastName, ResultCallback<CESignUpInfo> callback) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(firstname, "firstname");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Map hashMap = new HashMap();
        hashMap.put("email", username);
        hashMap.put("firstName", firstname);
        hashMap.put("lastName", lastName);
        hashMap.put("password", password);
        // The password fills both password and passwordConfirm, so they always match; the username
        // travels as the email field.
        hashMap.put("passwordConfirm", password);
        hashMap.put("persona", "string");
        hashMap.put("roiSource", "string");
        hashMap.put("source", "string");
        ApiRequestHelper.INSTANCE.execute(getCeApi().registerKeyboard(jsonHeaders(), hashMap), callback);
    }

    /**
     * Sends the keyboard install (only once), login and signup events
     * @param isSignUp   checking signup or login
     */
    public final void trackKeyboardUsage(boolean isSignUp) {
        // The install event is sent only while the stored flag is false, and the flag is set right
        // after the send is queued, not on its success. The first call with isSignUp true sends
        // install, login and signup; later calls with false send login only.
        Context context = CEApplication.Companion.getSharedInstance().getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "app");
        if (!PreferenceStoreKt.getAppInstalled(AppUtilsKt.getPrefs(context))) {
            trackEvent("AND_KEYBOARD_INSTALLED");
            PreferenceStoreKt.setAppInstalled(AppUtilsKt.getPrefs(context), true);
        }
        trackEvent("AND_KEYBOARD_LOGIN");
        if (isSignUp) {
            trackEvent("AND_KEYBOARD_SIGNUP");
        }
    }

    /**
     * Null before setAccount and after signOut.
     */
    public final CEAccount getAccount() {
        return account;
    }

    public final Map<String, String> basicAuthHeaders() {
        Map hashMap = new HashMap();
        byte[] bytes = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(Charsets.UTF_8);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        // Base64 flag 2 is NO_WRAP, so no line break ends the encoded credentials inside the
        // header value.
        hashMap.put("Authorization", "Basic " + Base64.encodeToString(bytes, 2));
        hashMap.put("Accept", "application/json");
        return hashMap;
    }

    public final Map<String, String> jsonHeaders() {
        Map hashMap = new HashMap();
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }

    /**
     * Starts both requests without waiting; they finish in any order and each writes its own
     * preferences.
     */
    public final void refreshProfile() {
        ApiRequestHelper.INSTANCE.execute(getCeApi().getUserSettings(authHeaders()), settingsCallback);
        ApiRequestHelper.INSTANCE.execute(getCeApi().getSubscriptions(authHeaders()), premiumCallback);
    }

    public final void trackEvent(String eventName) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        // The timestamp uses the default locale and time zone.
        String eventDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault()).format(new Date());
        HashMap hashMap = new HashMap();
        Map hashMap2 = hashMap;
        // Every event carries the same three fixed attributes.
        hashMap2.put("additionalProp1", "string");
        hashMap2.put("additionalProp2", "string");
        hashMap2.put("additionalProp3", "string");
        EventParameters eventParameters = new EventParameters();
        eventParameters.setEventAttributes(hashMap);
        Intrinsics.checkExpressionValueIsNotNull(eventDate, "eventDate");
        eventParameters.setEventTime(eventDate);
        eventParameters.setEventType(eventName);
        // A null callback means the result and any error are dropped.
        ApiRequestHelper.INSTANCE.execute(getCeApi().logEvent(authHeaders(), eventParameters), null);
    }

    /**
     * With no account or no token, string concatenation yields the header value "Bearer null".
     */
    public final Map<String, String> authHeaders() {
        String str;
        CEAccount account = this.account;
        if (account != null) {
            str = account.getAccessToken();
        } else {
            str = null;
        }
        Map hashMap = new HashMap();
        hashMap.put("Authorization", "Bearer " + str);
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }

    public final void signOut() {
        // The logout headers are built before the local reset. The reset does not wait for the
        // request, and later requests no longer carry the signed-out account's token.
        ApiRequestHelper.INSTANCE.execute(getCeApi().logout(authHeaders()), null);
        // The field is cleared first, but clearLocalSession reads the email from preferences, not
        // from this field.
        this.account = null;
        clearLocalSession();
    }

}

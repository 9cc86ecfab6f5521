/*
 * Runs one screen that switches between sign in, sign up and password reset by showing, hiding and
 * relabeling the same fields and buttons. The mode field is the shared state: onClick and the
 * password field's editor action both read it to choose attemptSignIn, attemptSignUp or
 * submitPasswordReset. Each of these checks connectivity, validates input with an error on the
 * first bad field, shows a blocking progress dialog and sends the request through SessionManager
 * or ApiRequestHelper. The callbacks close the dialog and report failures in a dialog. A
 * successful sign-up runs sign-in at once, and a successful sign-in stores the account and leaves
 * for a screen chosen from the keyboard's enabled and default state.
 */
package com.belrinia.correctenglish.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.model.CEAccount;
import com.belrinia.correctenglish.model.CEForgotPasswordModel;
import com.belrinia.correctenglish.model.CESignUpInfo;
import com.belrinia.correctenglish.model.FieldError;
import com.belrinia.correctenglish.ui.Home.DashBoardActivity;
import com.belrinia.correctenglish.ui.InstallHelper.AllSetActivity;
import com.belrinia.correctenglish.ui.InstallHelper.EnableKeyboard;
import com.belrinia.correctenglish.ui.InstallHelper.SwitchKeyboardActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;
import com.belrinia.correctenglish.ui.custom.views.CETextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiError;
import unnamed.ApiRequestHelper;
import unnamed.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.DeviceLog;
import retrofit2.Call;
import unnamed.InputMethodHelper;
import unnamed.ProgressDialog;
import unnamed.NetworkUtils;
import unnamed.PreferenceStoreKt;
import unnamed.ResultCallback;
import unnamed.ServerUrls;
import unnamed.SessionManager;
import kotlin.text.StringsKt;

public final class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lazily created map from view id to the view found for it, filled by findCachedView so
     * repeated lookups skip findViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Non-null only while a progress dialog is on screen; dismissProgress dismisses it and sets
     * this back to null, so a second dismiss call does nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Used as the log tag for the debug line written when sign-in starts.
     */
    private final String tag = SignInActivity.class.getSimpleName();

    /**
     * Selects what the main button and the password field's Done action do; onClick and the editor
     * action listener switch on it.
     */
    public enum Mode {
        SignIn,
        SignUp,
        Forgot
    }

    /**
     * Clickable part of the terms text: type 1 opens ServerUrls' terms URL, type 2 its privacy
     * URL, each through a chooser; any other type makes the click a no-op.
     */
    final class TermsLinkSpan extends ClickableSpan {
        private final int linkType;

        public TermsLinkSpan(int i) {
            linkType = i;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "widget");
            Intent intent;
            switch (linkType) {
                case 1:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ServerUrls.INSTANCE.getTermsUrl()));
                    break;
                case 2:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ServerUrls.INSTANCE.getPrivacyUrl()));
                    break;
                default:
                    return;
            }
            startActivity(Intent.createChooser(intent, null));
        }
    }

    /**
     * Starts in SignIn; only toggleSignUpMode and showForgotPassword change it.
     */
    private Mode mode = Mode.SignIn;

    /**
     * Static forwarders that take the activity as a parameter and call its private members; they
     * add no behavior of their own.
     */
    public static final void access$attemptSignIn(SignInActivity signInActivity, boolean afterSignUp) {
        signInActivity.attemptSignIn(afterSignUp);
    }

    public static final void access$dismissProgress(SignInActivity signInActivity) {
        signInActivity.dismissProgress();
    }

    public static final Mode access$getMode$p(SignInActivity signInActivity) {
        return signInActivity.mode;
    }

    public static final void access$attemptSignUp(SignInActivity signInActivity) {
        signInActivity.attemptSignUp();
    }

    public static final void access$navigateAfterLogin(SignInActivity signInActivity) {
        signInActivity.navigateAfterLogin();
    }

    public static final void access$toggleSignUpMode(SignInActivity signInActivity) {
        signInActivity.toggleSignUpMode();
    }

    private final void showProgress(String label) {
        // Not cancelable, so the user cannot close it; only dismissProgress, called from each
        // request callback, removes it. Assigning here replaces any earlier reference without
        // dismissing that dialog.
        progressDialog = ProgressDialog.create(this).setStyle(ProgressDialog.Style.SPIN_INDETERMINATE).setLabel(label).setCancelable(false).setPriority(2).setDimAmount(0.5f).show();
    }

    /**
     * afterSignUp only reaches trackKeyboardUsage: it is true when called after a successful
     * sign-up and false from the button or the keyboard's Done action.
     */
    private final void attemptSignIn(boolean afterSignUp) {
        if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
            DeviceLog deviceLog = DeviceLog.INSTANCE;
            String logTag = tag;
            Intrinsics.checkNotNullExpressionValue(logTag, "TAG");
            deviceLog.logDebug(logTag, "Sign in tapped");
            EditText editText = (EditText) findCachedView(R.id.usernameEditText);
            // Each checkNotNullExpressionValue throws if the lookup returned null, so a missing
            // view id fails at this point rather than later.
            Intrinsics.checkNotNullExpressionValue(editText, "usernameEditText");
            CharSequence email = editText.getText().toString();
            EditText editText2 = (EditText) findCachedView(R.id.passwordEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
            String password = editText2.getText().toString();
            EditText editText3;
            String errorMessage;
            // Checks run in order and stop at the first failure, so only one field shows an error;
            // for example, a bad email with an empty password shows only the email error.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                editText3 = (EditText) findCachedView(R.id.usernameEditText);
                Intrinsics.checkNotNullExpressionValue(editText3, "usernameEditText");
                errorMessage = "Enter valid email address";
            } else if ((password.length() == 0)) {
                editText3 = (EditText) findCachedView(R.id.passwordEditText);
                Intrinsics.checkNotNullExpressionValue(editText3, "passwordEditText");
                errorMessage = "Enter password";
            } else if (password.length() < 6) {
                editText3 = (EditText) findCachedView(R.id.passwordEditText);
                Intrinsics.checkNotNullExpressionValue(editText3, "passwordEditText");
                errorMessage = "Enter password more than 6 characters";
            } else {
                EditText editText4 = (EditText) findCachedView(R.id.usernameEditText);
                Intrinsics.checkNotNullExpressionValue(editText4, "usernameEditText");
                // Clears error markers left by an earlier failed attempt before the request goes
                // out.
                editText4.setError(null);
                editText4 = (EditText) findCachedView(R.id.passwordEditText);
                Intrinsics.checkNotNullExpressionValue(editText4, "passwordEditText");
                editText4.setError(null);
                showProgress("Signing in...");
                // email is captured by the callback, so the address stored on success is the text
                // read here, not whatever the field holds when the reply arrives.
                SessionManager.Companion.getInstance().signIn(email.toString(), password, new ResultCallback<CEAccount>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Intrinsics.checkParameterIsNotNull(apiError, "error");
                        SignInActivity.this.dismissProgress();
                        String message = apiError.getMessage();
                        // Matched on server message text, case-sensitive since ignoreCase is
                        // false: a message containing "Bad credentials" gets the
                        // invalid-credentials text, while any other message, including null, gets
                        // a generic retry prompt.
                        if (message != null && StringsKt.contains(message, "Bad credentials", false)) {
                            AppUtilsKt.showDialog(SignInActivity.this, "Error", "Invalid Credentials. Please try again", "Ok");
                        } else {
                            AppUtilsKt.showDialog(SignInActivity.this, "Error", "Error, Please retry", "Ok");
                        }
                    }

                    @Override
                    public void onSuccess(final CEAccount account) {
                        // Success handling is posted to the UI thread because it closes the
                        // dialog, shows dialogs and starts an activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                SignInActivity.this.dismissProgress();
                                if (account != null) {
                                    String accessToken = account.getAccessToken();
                                    // An account that is null or has a null or empty access token
                                    // falls through to the invalid-credentials dialog below.
                                    if (accessToken != null && accessToken.length() > 0) {
                                        // The email is set before persisting so the saved account
                                        // carries it; setupViews reads it back to prefill the
                                        // username on a later visit.
                                        account.setEmailAddress(email.toString());
                                        PreferenceStoreKt.setAccount(AppUtilsKt.getPrefs(SignInActivity.this), account);
                                        SessionManager.Companion.getInstance().setAccount(account);
                                        SessionManager.Companion.getInstance().refreshProfile();
                                        SessionManager.Companion.getInstance().trackKeyboardUsage(afterSignUp);
                                        // Called only after the account is saved and installed in
                                        // SessionManager, so the next screen sees a signed-in
                                        // session.
                                        SignInActivity.this.navigateAfterLogin();
                                        return;
                                    }
                                }
                                AppUtilsKt.showDialog(SignInActivity.this, "Error", "Invalid Credentials. Please try again", "Ok");
                            }
                        });
                    }
                });
                return;
            }
            // Only the first failing field gets the message, and no request is sent.
            editText3.setError(errorMessage);
            return;
        }
        // On this offline path no dialog was opened here; dismissProgress tolerates a null dialog
        // and closes any still held.
        dismissProgress();
        AppUtilsKt.showDialog((AppCompatActivity) this, "Error", "No Internet Connection. Please turn on Wi-Fi or Mobile Data", "Ok");
    }

    /**
     * Flips between SignIn and SignUp. From Forgot it goes to SignIn, because any mode other than
     * SignIn takes the else branch. Fields are cleared first so text and errors do not carry
     * across modes.
     */
    private final void toggleSignUpMode() {
        clearFields();
        String text;
        CEButtonView cEButtonView;
        if (mode == Mode.SignIn) {
            mode = Mode.SignUp;
            EditText editText = (EditText) findCachedView(R.id.firstnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "firstnameEditText");
            editText.setVisibility(View.VISIBLE);
            editText = (EditText) findCachedView(R.id.lastnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "lastnameEditText");
            editText.setVisibility(View.VISIBLE);
            editText = (EditText) findCachedView(R.id.passwordEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "passwordEditText");
            editText.setVisibility(View.VISIBLE);
            CETextView cETextView = (CETextView) findCachedView(R.id.termsTextView);
            Intrinsics.checkNotNullExpressionValue(cETextView, "termsTextView");
            cETextView.setVisibility(View.INVISIBLE);
            text = "forgotButton";
            CEButtonView cEButtonView2 = (CEButtonView) findCachedView(R.id.forgotButton);
            Intrinsics.checkNotNullExpressionValue(cEButtonView2, text);
            cEButtonView2.setVisibility(View.INVISIBLE);
            CETextView cETextView2 = (CETextView) findCachedView(R.id.forgotTextView);
            Intrinsics.checkNotNullExpressionValue(cETextView2, "forgotTextView");
            cETextView2.setVisibility(View.INVISIBLE);
            cEButtonView = (CEButtonView) findCachedView(R.id.signInButton);
            Intrinsics.checkNotNullExpressionValue(cEButtonView, "signInButton");
            cEButtonView.setText("Create an Account");
            cEButtonView = (CEButtonView) findCachedView(R.id.createAccount);
            Intrinsics.checkNotNullExpressionValue(cEButtonView, "createAccount");
            // text is reused: it first held the forgotButton name for the null check, then the
            // createAccount label that the shared line after the branch applies.
            text = "Return to sign in";
        } else {
            mode = Mode.SignIn;
            EditText editText2 = (EditText) findCachedView(R.id.firstnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "firstnameEditText");
            editText2.setVisibility(View.INVISIBLE);
            editText2 = (EditText) findCachedView(R.id.lastnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "lastnameEditText");
            editText2.setVisibility(View.INVISIBLE);
            editText2 = (EditText) findCachedView(R.id.passwordEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
            editText2.setVisibility(View.VISIBLE);
            CETextView cETextView3 = (CETextView) findCachedView(R.id.termsTextView);
            Intrinsics.checkNotNullExpressionValue(cETextView3, "termsTextView");
            cETextView3.setVisibility(View.VISIBLE);
            text = "forgotButton";
            CEButtonView cEButtonView3 = (CEButtonView) findCachedView(R.id.forgotButton);
            Intrinsics.checkNotNullExpressionValue(cEButtonView3, text);
            cEButtonView3.setVisibility(View.VISIBLE);
            CETextView cETextView4 = (CETextView) findCachedView(R.id.forgotTextView);
            Intrinsics.checkNotNullExpressionValue(cETextView4, "forgotTextView");
            // The forgot text stays hidden in SignIn, which also hides it when returning from
            // Forgot.
            cETextView4.setVisibility(View.INVISIBLE);
            cEButtonView = (CEButtonView) findCachedView(R.id.signInButton);
            Intrinsics.checkNotNullExpressionValue(cEButtonView, "signInButton");
            cEButtonView.setText("Sign In");
            cEButtonView = (CEButtonView) findCachedView(R.id.createAccount);
            Intrinsics.checkNotNullExpressionValue(cEButtonView, "createAccount");
            text = "Create an Account";
        }
        // Shared tail of both branches: applies the createAccount label chosen above.
        cEButtonView.setText(text);
    }

    /**
     * Empties all four inputs and removes their error markers; both mode switches call it so
     * nothing typed in one mode leaks into the next.
     */
    private final void clearFields() {
        ((EditText) findCachedView(R.id.firstnameEditText)).setText("");
        ((EditText) findCachedView(R.id.lastnameEditText)).setText("");
        ((EditText) findCachedView(R.id.usernameEditText)).setText("");
        ((EditText) findCachedView(R.id.passwordEditText)).setText("");
        ((EditText) findCachedView(R.id.firstnameEditText)).setError(null);
        ((EditText) findCachedView(R.id.lastnameEditText)).setError(null);
        ((EditText) findCachedView(R.id.usernameEditText)).setError(null);
        ((EditText) findCachedView(R.id.passwordEditText)).setError(null);
    }

    private final void dismissProgress() {
        ProgressDialog loadingDialog = progressDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Prefills the username with the email of the stored account, or "" when no account or email
     * is saved, applies the asset font to all four inputs, wires the listeners and builds the
     * clickable terms text. It must run after setContentView because every lookup goes through
     * findViewById.
     */
    private final void setupViews() {
        EditText editText = (EditText) findCachedView(R.id.usernameEditText);
        CEAccount account = PreferenceStoreKt.getAccount(AppUtilsKt.getPrefs((Context) this));
        String emailAddress;
        if (account == null || (emailAddress = account.getEmailAddress()) == null) {
            emailAddress = "";
        }
        editText.setText(emailAddress);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        EditText editText2 = (EditText) findCachedView(R.id.firstnameEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "firstnameEditText");
        editText2.setTypeface(createFromAsset);
        editText2 = (EditText) findCachedView(R.id.lastnameEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "lastnameEditText");
        editText2.setTypeface(createFromAsset);
        editText2 = (EditText) findCachedView(R.id.usernameEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "usernameEditText");
        editText2.setTypeface(createFromAsset);
        editText2 = (EditText) findCachedView(R.id.passwordEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
        editText2.setTypeface(createFromAsset);
        ((EditText) findCachedView(R.id.passwordEditText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // With a hardware key event only Enter proceeds; with no event, as from a soft
                // keyboard action, only IME_ACTION_DONE proceeds. Every path returns false, so the
                // action is not reported as consumed.
                if (keyEvent != null ? keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER : i != EditorInfo.IME_ACTION_DONE) {
                    return false;
                } else {
                    // In Forgot mode the Done action does nothing; a reset is submitted only from
                    // the main button.
                    if (mode != Mode.SignIn) {
                        if (mode == Mode.SignUp) {
                            attemptSignUp();
                        }
                        return false;
                    }
                }
                attemptSignIn(false);
                return false;
            }
        });
        // All three buttons share this activity's onClick, which tells them apart by comparing
        // against the cached views.
        findCachedView(R.id.signInButton).setOnClickListener(this);
        findCachedView(R.id.createAccount).setOnClickListener(this);
        findCachedView(R.id.forgotButton).setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getString(R.string.signInTerms));
        // The spans cover fixed character offsets of the signInTerms string, 36 to 52 and 57 to 71
        // with the end exclusive, so editing that text requires moving these offsets. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new TermsLinkSpan(1), 36, 52, 33);
        spannableString.setSpan(new TermsLinkSpan(2), 57, 71, 33);
        CETextView cETextView = (CETextView) findCachedView(R.id.termsTextView);
        Intrinsics.checkNotNullExpressionValue(cETextView, "termsTextView");
        cETextView.setText(spannableString);
        cETextView = (CETextView) findCachedView(R.id.termsTextView);
        Intrinsics.checkNotNullExpressionValue(cETextView, "termsTextView");
        // LinkMovementMethod routes taps on the text to its ClickableSpans; without it the terms
        // links would not respond.
        cETextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Validates first name, last name, email and then password, in that order, stopping at the
     * first failure as sign-in does, and sends the sign-up only when all pass.
     */
    private final void attemptSignUp() {
        if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
            EditText editText = (EditText) findCachedView(R.id.firstnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "firstnameEditText");
            String firstName = editText.getText().toString();
            editText = (EditText) findCachedView(R.id.lastnameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "lastnameEditText");
            String lastName = editText.getText().toString();
            editText = (EditText) findCachedView(R.id.usernameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "usernameEditText");
            String email = editText.getText().toString();
            editText = (EditText) findCachedView(R.id.passwordEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "passwordEditText");
            String password = editText.getText().toString();
            EditText editText2;
            String errorMessage;
            if (firstName.length() == 0) {
                editText2 = (EditText) findCachedView(R.id.firstnameEditText);
                Intrinsics.checkNotNullExpressionValue(editText2, "firstnameEditText");
                errorMessage = "Enter first name";
            } else if (lastName.length() == 0) {
                editText2 = (EditText) findCachedView(R.id.lastnameEditText);
                Intrinsics.checkNotNullExpressionValue(editText2, "lastnameEditText");
                errorMessage = "Enter last name";
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                editText2 = (EditText) findCachedView(R.id.usernameEditText);
                Intrinsics.checkNotNullExpressionValue(editText2, "usernameEditText");
                errorMessage = "Enter valid email address";
            } else if (password.length() == 0) {
                editText2 = (EditText) findCachedView(R.id.passwordEditText);
                Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
                errorMessage = "Enter password";
            } else if (password.length() < 6) {
                editText2 = (EditText) findCachedView(R.id.passwordEditText);
                Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
                errorMessage = "Enter password more than 6 characters";
            } else {
                ((EditText) findCachedView(R.id.firstnameEditText)).setError(null);
                ((EditText) findCachedView(R.id.lastnameEditText)).setError(null);
                ((EditText) findCachedView(R.id.usernameEditText)).setError(null);
                ((EditText) findCachedView(R.id.passwordEditText)).setError(null);
                showProgress("Signing Up...");
                // SessionManager receives the raw field text; the names are checked only for being
                // non-empty, not trimmed.
                SessionManager.Companion.getInstance().signUp(email, password, firstName, lastName, new ResultCallback<CESignUpInfo>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Intrinsics.checkParameterIsNotNull(apiError, "error");
                        SignInActivity.this.dismissProgress();
                        String message = apiError.getMessage();
                        // A message containing "email address already exists" gets a specific
                        // dialog; any other message, or null, gets the generic retry text.
                        if (message != null && StringsKt.contains(message, "email address already exists", false)) {
                            AppUtilsKt.showDialog(SignInActivity.this, "Error", "A user with the email address already exists", "Ok");
                        } else {
                            AppUtilsKt.showDialog(SignInActivity.this, "Error", "Error, Please retry", "Ok");
                        }
                    }

                    @Override
                    public void onSuccess(CESignUpInfo signUpInfo) {
                        SignInActivity.this.dismissProgress();
                        // On STATUS "SUCCESS" it signs in, and attemptSignIn rereads email and
                        // password from the fields, which still hold the sign-up values. Any other
                        // status, or a null body, is reported as an existing user.
                        if (Intrinsics.areEqual(signUpInfo != null ? signUpInfo.getSTATUS() : null, "SUCCESS")) {
                            SignInActivity.this.attemptSignIn(true);
                        } else {
                            AppUtilsKt.showDialog(SignInActivity.this, "Error", "A user with the email address already exists", "Ok");
                        }
                    }
                });
                return;
            }
            editText2.setError(errorMessage);
            return;
        }
        AppUtilsKt.showDialog((AppCompatActivity) this, "Error", "No Internet Connection. Please turn on Wi-Fi or Mobile Data", "Ok");
    }

    /**
     * Picks the next screen from keyboard state. If this app's keyboard is the default input
     * method, the result is the dashboard when the all-set screen has already been shown, else
     * AllSetActivity. If it is only enabled, the result is SwitchKeyboardActivity. Otherwise it is
     * EnableKeyboard.
     */
    private final Intent createNextIntent() {
        Intent intent = new Intent(this, EnableKeyboard.class);
        if (InputMethodHelper.INSTANCE.isDefaultInputMethod(this)) {
            intent = PreferenceStoreKt.getShownAllSet(AppUtilsKt.getPrefs((Context) this)) ? new Intent(this, DashBoardActivity.class) : new Intent(this, AllSetActivity.class);
        } else if (InputMethodHelper.INSTANCE.isInputMethodEnabled(this)) {
            intent = new Intent(this, SwitchKeyboardActivity.class);
        }
        return intent;
    }

    private final void navigateAfterLogin() {
        startActivity(createNextIntent());
        // finish removes the sign-in screen, so going back from the next screen does not return
        // here.
        finish();
    }

    /**
     * Returns the cached view or looks it up once. A null result from findViewById is stored, but
     * because the cache read yields null again, the next call repeats the lookup.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // The int id is boxed to an Integer key, matching the put below.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }


    /**
     * Enters Forgot mode with only the username field and the forgot text visible. The main button
     * now submits a reset, and the createAccount button, relabeled, goes back through
     * toggleSignUpMode, which returns to SignIn from any non-SignIn mode.
     */
    private final void showForgotPassword() {
        mode = Mode.Forgot;
        EditText editText = (EditText) findCachedView(R.id.firstnameEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "firstnameEditText");
        editText.setVisibility(View.INVISIBLE);
        editText = (EditText) findCachedView(R.id.lastnameEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "lastnameEditText");
        editText.setVisibility(View.INVISIBLE);
        editText = (EditText) findCachedView(R.id.passwordEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "passwordEditText");
        editText.setVisibility(View.INVISIBLE);
        String forgotButtonName = "forgotButton";
        CEButtonView cEButtonView = (CEButtonView) findCachedView(R.id.forgotButton);
        Intrinsics.checkNotNullExpressionValue(cEButtonView, forgotButtonName);
        cEButtonView.setVisibility(View.INVISIBLE);
        CETextView cETextView = (CETextView) findCachedView(R.id.termsTextView);
        Intrinsics.checkNotNullExpressionValue(cETextView, "termsTextView");
        cETextView.setVisibility(View.INVISIBLE);
        cETextView = (CETextView) findCachedView(R.id.forgotTextView);
        Intrinsics.checkNotNullExpressionValue(cETextView, "forgotTextView");
        cETextView.setVisibility(View.VISIBLE);
        cEButtonView = (CEButtonView) findCachedView(R.id.signInButton);
        Intrinsics.checkNotNullExpressionValue(cEButtonView, "signInButton");
        cEButtonView.setText("Reset Password");
        cEButtonView = (CEButtonView) findCachedView(R.id.createAccount);
        Intrinsics.checkNotNullExpressionValue(cEButtonView, "createAccount");
        cEButtonView.setText("Return to sign in");
        // Clearing comes after relabeling and also erases any username typed before entering this
        // mode.
        clearFields();
    }

    private final void submitPasswordReset() {
        if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
            EditText editText = (EditText) findCachedView(R.id.usernameEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "usernameEditText");
            String email = editText.getText().toString();
            // Only the email is validated in this mode; an invalid one gets a field error and no
            // request is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                editText = (EditText) findCachedView(R.id.usernameEditText);
                Intrinsics.checkNotNullExpressionValue(editText, "usernameEditText");
                editText.setError("Enter valid email address");
                return;
            }
            showProgress("Resetting password...");
            // The request is built directly on the API object with SessionManager's JSON headers,
            // then run by ApiRequestHelper, whose callbacks below receive the parsed model or an
            // ApiError.
            Map<String, String> jsonHeaders = SessionManager.Companion.getInstance().jsonHeaders();
            Call requestPasswordReset = SessionManager.Companion.getInstance().getCeApi().resetPassword(jsonHeaders, email);
            ApiRequestHelper.INSTANCE.execute(requestPasswordReset, new ResultCallback<CEForgotPasswordModel>() {
                @Override
                public void onSuccess(CEForgotPasswordModel forgotPasswordModel) {
                    dismissProgress();
                    // On SUCCESS it shows a confirmation and calls toggleSignUpMode, which moves
                    // from Forgot back to SignIn and clears the fields.
                    if (Intrinsics.areEqual(forgotPasswordModel != null ? forgotPasswordModel.getSTATUS() : null, "SUCCESS")) {
                        AppUtilsKt.showDialog((AppCompatActivity) SignInActivity.this, "", "A link has been sent to your registered email to reset your password", "OK");
                        toggleSignUpMode();
                    } else if (forgotPasswordModel == null || forgotPasswordModel.getFieldErrors().size() <= 0 || !Intrinsics.areEqual(((FieldError) forgotPasswordModel.getFieldErrors().get(0)).getMessage(), "User not found")) {
                        AppUtilsKt.showDialog((AppCompatActivity) SignInActivity.this, "Error", "Error, Please retry", "Ok");
                    } else {
                        AppUtilsKt.showDialog((AppCompatActivity) SignInActivity.this, "Error", "Enter a registered email", "Ok");
                    }
                }

                @Override
                public void onError(ApiError apiError) {
                    Intrinsics.checkParameterIsNotNull(apiError, "error");
                    dismissProgress();
                    String message = apiError.getMessage();
                    // Here the check is a case-sensitive substring search in the error message,
                    // not the exact comparison used for the response body above.
                    if (message == null || !StringsKt.contains(message, "User not found", false)) {
                        AppUtilsKt.showDialog((AppCompatActivity) SignInActivity.this, "Error", "Error, Please retry", "Ok");
                    } else {
                        AppUtilsKt.showDialog((AppCompatActivity) SignInActivity.this, "Error", "Enter a registered email", "Ok");
                    }
                }
            });
            return;
        }
        dismissProgress();
        // Same offline dialog as sign-in and sign-up; the reset request is not attempted.
        AppUtilsKt.showDialog((AppCompatActivity) this, "Error", "No Internet Connection. Please turn on Wi-Fi or Mobile Data", "Ok");
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored; otherwise identity against the cached button views decides the
        // action, and clicks from any other view do nothing.
        if (view != null) {
            if (Intrinsics.areEqual(view, findCachedView(R.id.signInButton))) {
                Mode mode = this.mode;
                switch (mode) {
                    case SignIn:
                        attemptSignIn(false);
                        return;
                    case SignUp:
                        attemptSignUp();
                        return;
                    case Forgot:
                        submitPasswordReset();
                        return;
                    default:
                        return;
                }
            } else if (Intrinsics.areEqual(view, findCachedView(R.id.createAccount))) {
                toggleSignUpMode();
            } else if (Intrinsics.areEqual(view, findCachedView(R.id.forgotButton))) {
                showForgotPassword();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sign_in);
        setupViews();
    }
}

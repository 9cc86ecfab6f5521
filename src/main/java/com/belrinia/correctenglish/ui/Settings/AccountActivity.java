/*
 * Shows the signed-in user's profile and lets the user upgrade or sign out. refreshProfile fills
 * in the name and avatar from stored preferences and sets the upgrade button's visibility from the
 * premium flag. It also makes this activity the click listener for both buttons. A sign-out tap
 * opens a confirmation dialog with this activity as its callback. The positive action signs out
 * and restarts at SignInActivity, and any other action only dismisses the dialog.
 */
package com.belrinia.correctenglish.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.CEBaseActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;
import com.belrinia.correctenglish.ui.custom.views.CETextView;
import com.belrinia.correctenglish.ui.login.SignInActivity;

import java.util.HashMap;

import unnamed.AppUtilsKt;
import unnamed.AvatarTransformation;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import unnamed.PreferenceStoreKt;
import unnamed.ServerUrls;
import unnamed.SessionManager;

public final class AccountActivity extends CEBaseActivity implements View.OnClickListener, MaterialDialog.SingleButtonCallback {
    private HashMap viewCache4;

    private final void refreshProfile() {
        setTitle((CharSequence) "Account");
        CETextView cETextView = (CETextView) findView(R.id.profileTextView);
        String username = PreferenceStoreKt.getUsername(AppUtilsKt.getPrefs(this));
        // A missing stored name falls back to the literal placeholder text.
        if (username == null) {
            username = "User name";
        }
        cETextView.setText((CharSequence) username);
        String avatarUrl = PreferenceStoreKt.getAvatarUrl(AppUtilsKt.getPrefs(this));
        // Without a stored avatar path no request is made, and the image view keeps what the
        // layout gives it.
        if (avatarUrl != null) {
            // The stored path is joined directly onto the login base URL. The request is sized to
            // 40 by 40 and passed through AvatarTransformation. It shows the avatar drawable while
            // loading or on failure, and reports failures to AvatarImageCallback.
            RequestCreator request = Picasso.get().load(ServerUrls.INSTANCE.getLoginUrl() + avatarUrl);
            request.resize(40, 40);
            request.transform(new AvatarTransformation());
            request.placeholder(R.drawable.avatar);
            request.error(R.drawable.avatar);
            request.into((ImageView) findView(R.id.profileImageView), new AvatarImageCallback());
        }
        CEButtonView cEButtonView = (CEButtonView) findView(R.id.upgradeButton);
        cEButtonView.setVisibility(PreferenceStoreKt.getPremiumUser(AppUtilsKt.getPrefs((Context) this)) ? 8 : 0);
        ((CEButtonView) findView(R.id.upgradeButton)).setOnClickListener(this);
        ((CEButtonView) findView(R.id.signOutButton)).setOnClickListener(this);
    }

    private final void signOut() {
        SessionManager.Companion.getInstance().trackEvent("AND_KEYBOARD_LOGOUT");
        SessionManager.Companion.getInstance().signOut();
        Intent intent = new Intent((Context) this, SignInActivity.class);
        intent.setFlags(268468224);
        startActivity(intent);
        // Finishing keeps this account screen from staying behind the sign-in screen.
        finish();
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Only the positive button signs out; negative, neutral or any other action just closes
        // the dialog.
        switch (which) {
            case POSITIVE:
                signOut();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    @Override
    public View findView(int id) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(id));
        View view2 = view;
        if (view == null) {
            view2 = findViewById(id);
            this.viewCache4.put(Integer.valueOf(id), view2);
        }
        return view2;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches neither button, so nothing happens.
        Integer valueOf = v == null ? null : Integer.valueOf(v.getId());
        if (valueOf == null || valueOf.intValue() != R.id.upgradeButton) {
            if (valueOf != null && valueOf.intValue() == R.id.signOutButton) {
                // This activity is passed as the dialog callback, so the user's choice arrives in
                // the onClick(MaterialDialog, DialogAction) overload.
                AppUtilsKt.showColoredDialog$default(this, "Are you sure you want to Sign out?", "Sign out", "Cancel", this, 0, 0, null, 112, null);
            }
        } else {
            AppUtilsKt.openPgUrl(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_account);
        refreshProfile();
    }
}

/*
 * Shows the home screen with five buttons and sends each tap to a destination. Three buttons open
 * activities in this app and two open web pages through a VIEW intent. onCreate registers this
 * activity as the one click listener for all five buttons. onClick tells them apart by comparing
 * the clicked view with the views returned by findView, so the cache must hold the same instances
 * that received the listener.
 */
package com.belrinia.correctenglish.ui.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.model.CEAccount;
import com.belrinia.correctenglish.ui.CEBaseActivity;
import com.belrinia.correctenglish.ui.Settings.AboutActivity;
import com.belrinia.correctenglish.ui.Settings.AccountActivity;
import com.belrinia.correctenglish.ui.Settings.KeyboardSettings;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ServerUrls;
import unnamed.SessionManager;

public final class DashBoardActivity extends CEBaseActivity implements View.OnClickListener {
    /**
     * Maps boxed view ids to views; it is created on the first lookup and kept for the activity's
     * life.
     */
    private HashMap viewCache2;

    @Override
    public View findView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        // A missing entry and a stored null both read back as null, so an id that findViewById
        // could not resolve is looked up again on the next call instead of staying cached as
        // absent.
        View view = (View) this.viewCache2.get(Integer.valueOf(id));
        View view2 = view;
        if (view == null) {
            view2 = findViewById(id);
            this.viewCache2.put(Integer.valueOf(id), view2);
        }
        return view2;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The tests run in order, and a view that matches none of the five buttons falls through
        // to the aboutButton test, fails it and returns without starting anything.
        if (Intrinsics.areEqual(v, findView(R.id.settingsButton))) {
            intent = new Intent(this, KeyboardSettings.class);
        } else if (Intrinsics.areEqual(v, findView(R.id.accountButton))) {
            intent = new Intent(this, AccountActivity.class);
        } else if (Intrinsics.areEqual(v, findView(R.id.feedbackButton))) {
            String str;
            CEAccount account = SessionManager.Companion.getInstance().getAccount();
            // With no signed-in account or no stored email, the empty string is appended, so the
            // feedback URL is opened as it is; otherwise the email is appended directly after it.
            if (account == null || (str = account.getEmailAddress()) == null) {
                str = "";
            }
            Uri parse = Uri.parse(new StringBuilder().append(ServerUrls.INSTANCE.getFeedbackUrl()).append(str).toString());
            intent = new Intent("android.intent.action.VIEW", parse);
            // This branch starts its own activity and returns, so the shared startActivity at the
            // end is skipped for it.
            startActivity(intent);
            return;
        } else if (Intrinsics.areEqual(v, findView(R.id.contactButton))) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(ServerUrls.INSTANCE.getFormUrl()));
        } else if (!Intrinsics.areEqual(v, findView(R.id.aboutButton))) {
            return;
        } else {
            intent = new Intent(this, AboutActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_dash_board);
        // setContentView must come first, because findView caches whatever findViewById returns,
        // and a layout set again later would leave the cache pointing at the old views.
        int i = R.id.settingsButton;
        ((Button) findView(i)).setOnClickListener(this);
        i = R.id.accountButton;
        ((Button) findView(i)).setOnClickListener(this);
        i = R.id.feedbackButton;
        ((Button) findView(i)).setOnClickListener(this);
        i = R.id.contactButton;
        ((Button) findView(i)).setOnClickListener(this);
        i = R.id.aboutButton;
        ((Button) findView(i)).setOnClickListener(this);
    }
}

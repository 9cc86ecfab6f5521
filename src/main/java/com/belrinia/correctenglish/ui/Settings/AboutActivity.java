/*
 * Fills the About screen once, from onCreate. It sets the title, renders a fixed HTML description
 * into a text view and shows a fixed version string. It also wires two buttons that open the terms
 * and privacy URLs from ServerUrls in whatever app handles a VIEW intent for them. Views are
 * looked up through findView, which caches each result by id for the activity's life.
 */
package com.belrinia.correctenglish.ui.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.CEBaseActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;
import com.belrinia.correctenglish.ui.custom.views.CETextView;

import java.util.HashMap;

import unnamed.AppUtilsKt;
import unnamed.ServerUrls;

public final class AboutActivity extends CEBaseActivity {
    /**
     * Lazily created map from id to view; a null lookup result is stored but reads back as a miss,
     * so that lookup is tried again.
     */
    private HashMap viewCache3;

    private final void populateAbout() {
        setTitle((CharSequence) "About");
        CETextView cETextView = (CETextView) findView(R.id.aboutTextView);
        // The text contains b tags, so it goes through setHtmlText instead of plain setText.
        AppUtilsKt.setHtmlText(cETextView, "<b>The CorrectEnglish® Keyboard helps you to write confidently within every application on your Android device.</b> CorrectEnglish® checks against 63,000 advanced grammar rules to help you eliminate writing mistakes in emails, job applications, social posts, and more making you a powerful and persuasive write. More than proofreading, CorrectEnglish® teaches you to avoid mistakes in the future by providing you with on-the-fly feedback while you type. <b>Learn by doing, and continuously improve your writing.</b>");
        CETextView cETextView2 = (CETextView) findView(R.id.ceVersionTextView);
        cETextView2.setText((CharSequence) "CorrectEnglish® Keyboard 1.0");
        ((CEButtonView) findView(R.id.termsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ServerUrls.INSTANCE.getTermsUrl()));
                AboutActivity.this.startActivity(intent);
            }
        });
        ((CEButtonView) findView(R.id.privacyButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ServerUrls.INSTANCE.getPrivacyUrl()));
                AboutActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public View findView(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        View view = (View) this.viewCache3.get(Integer.valueOf(id));
        View view2 = view;
        if (view == null) {
            view2 = findViewById(id);
            this.viewCache3.put(Integer.valueOf(id), view2);
        }
        return view2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // populateAbout depends on this layout being set first, because every view it touches
        // comes from findView.
        setContentView((int) R.layout.activity_about);
        populateAbout();
    }
}

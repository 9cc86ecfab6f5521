/*
 * Shows the keyboard settings screen: six switches mirror boolean preferences read through
 * PreferenceStoreKt, and a label shows the current keyboard language. onCreate inflates the
 * layout, then setupViews fills every control from stored values before attaching listeners that
 * write each change straight back. The language button opens a single-choice dialog. Its pick is
 * saved locally and also sent to the server through the session's API. The dictionary button opens
 * PersonalDictionaryActivity. View lookups go through findCachedViewById, which keeps found views
 * in a map for reuse.
 */
package com.belrinia.correctenglish.ui.Settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.ui.CEBaseActivity;
import com.belrinia.correctenglish.ui.custom.views.CEButtonView;
import com.belrinia.correctenglish.ui.custom.views.CETextView;
import com.belrinia.correctenglish.ui.dictionary.PersonalDictionaryActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiRequestHelper;
import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;
import unnamed.SessionManager;

public final class KeyboardSettings extends CEBaseActivity {
    /**
     * Created on the first lookup, so it stays null until findCachedViewById runs; keys are view
     * ids.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Display names parallel to languageCodes: the name at index i labels the code at index i, so
     * both arrays must keep the same order and length.
     */
    private final String[] languageNames = {"English", "English United Kingdom", "Chinese (Traditional)", "Chinese (Simplified)", "French", "German", "Japanese", "Korean", "Spanish"};
    /**
     * Codes stored as the language preference and sent to the server; for example "fr" sits at
     * index 4, which shows as "French".
     */
    private final String[] languageCodes = {"en", "en_GB", "zh_TW", "zh_CN", "fr", "de", "ja", "ko", "es"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_settings);
        // setContentView must run before this, since every view lookup in setupViews needs the
        // inflated layout.
        setupViews();
        SessionManager.Companion.getInstance().trackEvent("AND_KEYBOARD_SETTINGS");
    }

    /**
     * Loads every switch from its stored value before any listener is attached, because setChecked
     * would otherwise fire the new listener and write the same value back. The language label
     * needs the stored code to be one of languageCodes, since indexOf returns -1 for any other
     * value.
     */
    private void setupViews() {
        setTitle("Settings");

        ((Switch) findCachedViewById(R.id.autoCorrectionSwitch)).setChecked(PreferenceStoreKt.getAutoCorrection(AppUtilsKt.getPrefs(this)));
        ((Switch) findCachedViewById(R.id.capitalizationSwitch)).setChecked(PreferenceStoreKt.getAutoCapitalization(AppUtilsKt.getPrefs(this)));
        ((Switch) findCachedViewById(R.id.typeSoundSwitch)).setChecked(PreferenceStoreKt.getTypeSound(AppUtilsKt.getPrefs(this)));
        ((Switch) findCachedViewById(R.id.previewSwitch)).setChecked(PreferenceStoreKt.getPreviewCharacters(AppUtilsKt.getPrefs(this)));
        ((Switch) findCachedViewById(R.id.capsSwitch)).setChecked(PreferenceStoreKt.getCapsLock(AppUtilsKt.getPrefs(this)));
        ((Switch) findCachedViewById(R.id.doubleSpaceSwitch)).setChecked(PreferenceStoreKt.getDoubleSpace(AppUtilsKt.getPrefs(this)));
        ((CETextView) findCachedViewById(R.id.preferenceTextView)).setText(languageNames[Arrays.asList(languageCodes).indexOf(PreferenceStoreKt.getLanguagePreference(AppUtilsKt.getPrefs(this)))]);

        ((Switch) findCachedViewById(R.id.autoCorrectionSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setAutoCorrection(AppUtilsKt.getPrefs(this), isChecked));
        ((Switch) findCachedViewById(R.id.capitalizationSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setAutoCapitalization(AppUtilsKt.getPrefs(this), isChecked));
        ((Switch) findCachedViewById(R.id.typeSoundSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setTypeSound(AppUtilsKt.getPrefs(this), isChecked));
        ((Switch) findCachedViewById(R.id.previewSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setPreviewCharacters(AppUtilsKt.getPrefs(this), isChecked));
        ((Switch) findCachedViewById(R.id.capsSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setCapsLock(AppUtilsKt.getPrefs(this), isChecked));
        ((Switch) findCachedViewById(R.id.doubleSpaceSwitch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceStoreKt.setDoubleSpace(AppUtilsKt.getPrefs(this), isChecked));
        ((Button) findCachedViewById(R.id.preferenceButton)).setOnClickListener(view ->
                showLanguageDialog());
        ((CEButtonView) findCachedViewById(R.id.dictionaryButton)).setOnClickListener(view ->
                startActivity(new Intent(this, PersonalDictionaryActivity.class)));
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Index of the stored code, used as the preselected row; -1, for a code not in
        // languageCodes, leaves no row checked.
        int choice = Arrays.asList(languageCodes).indexOf(PreferenceStoreKt.getLanguagePreference(AppUtilsKt.getPrefs(this)));
        // Each tap updates the label, saves the code locally, sends it to the server with the
        // session's auth headers, then closes the dialog, so one tap both picks and confirms.
        builder.setSingleChoiceItems(languageNames, choice, (dialog, which) -> {
            ((CETextView) findCachedViewById(R.id.preferenceTextView)).setText(languageNames[which]);
            PreferenceStoreKt.setLanguagePreference(AppUtilsKt.getPrefs(this), languageCodes[which]);
            Map<String, String> header = SessionManager.Companion.getInstance().authHeaders();
            // The code is percent-encoded before it goes into the request.
            String language = Uri.encode(languageCodes[which], "UTF-8");
            ApiRequestHelper.INSTANCE.execute(SessionManager.Companion.getInstance().getCeApi().setUserLanguage(header, language), null);
            dialog.dismiss();
        });

        builder.show();
    }

    // Looks up a view by id, caching the result.
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss and a cached null look alike, so an id absent from the layout is searched again
        // on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

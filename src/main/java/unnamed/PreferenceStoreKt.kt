/*
 * Reads and writes the keyboard's settings and the signed-in account as extension functions on
 * SharedPreferences, with each value under its own private key constant. Each getter and its
 * setter share one key, so renaming a key means earlier stored values are no longer read. Each
 * setter stages one value on a fresh editor and calls apply(), which updates the in-memory store
 * at once and writes to disk in the background. The account is the only non-primitive value and is
 * stored as a Gson JSON string.
 */
@file:JvmName("PreferenceStoreKt")
package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson
import com.belrinia.correctenglish.model.CEAccount

/**
 * Helper extensions for storing keyboard settings in [SharedPreferences]
 */

private const val ACCOUNT_KEY = "CEAccount"

/**
 * Returns null when no account is stored. Otherwise a new Gson instance parses the stored JSON
 * back into a CEAccount, so malformed JSON throws from Gson here.
 */
fun SharedPreferences.getAccount(): CEAccount? {
    val accountJson = getString(ACCOUNT_KEY, null)
    return if (accountJson != null) {
        Gson().fromJson(accountJson, CEAccount::class.java)
    } else {
        null
    }
}

/**
 * A null account removes the key, so a later getAccount() returns null. A non-null account is
 * stored as its JSON. Both cases commit one editor with apply().
 */
fun SharedPreferences.setAccount(account: CEAccount?) {
    val accountJson = Gson().toJson(account)
    (account?.let { edit().putString(ACCOUNT_KEY, accountJson) }
            ?: edit().remove(ACCOUNT_KEY)).apply()
}

private const val DISPLAY_NAME_KEY = "CEUsername"

/**
 * Returns the literal "User name" when nothing is stored. SharedPreferences treats putString with
 * null as a removal, so setUsername(null) also leads back to this default.
 */
fun SharedPreferences.getUsername(): String? {
    return getString(DISPLAY_NAME_KEY, "User name")
}

fun SharedPreferences.setUsername(displayName: String?) {
    edit().putString(DISPLAY_NAME_KEY, displayName).apply()
}

private const val DISPLAY_AVATAR_KEY = "CEAvatarUrl"

fun SharedPreferences.getAvatarUrl(): String? {
    return getString(DISPLAY_AVATAR_KEY, null)
}

fun SharedPreferences.setAvatarUrl(avatarUrl: String?) {
    edit().putString(DISPLAY_AVATAR_KEY, avatarUrl).apply()
}

private const val GET_STARTED_SHOWN_KEY = "shownGetStarted"

fun SharedPreferences.getShownGetStarted(): Boolean {
    return getBoolean(GET_STARTED_SHOWN_KEY, false)
}

fun SharedPreferences.setShownGetStarted(shownGetStarted: Boolean) {
    edit().putBoolean(GET_STARTED_SHOWN_KEY, shownGetStarted).apply()
}

private const val ALL_SET_SHOWN_KEY = "shownAllSet"

fun SharedPreferences.getShownAllSet(): Boolean {
    return getBoolean(ALL_SET_SHOWN_KEY, false)
}

fun SharedPreferences.setShownAllSet(shownAllSet: Boolean) {
    edit().putBoolean(ALL_SET_SHOWN_KEY, shownAllSet).apply()
}

private const val APP_INSTALLED_KEY = "CEAppInstalled"

fun SharedPreferences.getAppInstalled(): Boolean {
    return getBoolean(APP_INSTALLED_KEY, false)
}

fun SharedPreferences.setAppInstalled(shownAllSet: Boolean) {
    edit().putBoolean(APP_INSTALLED_KEY, shownAllSet).apply()
}

private const val LANGUAGE_PREFERENCE_KEY = "CELanguagePreference"

/**
 * Defaults to "en". The cast turns the platform String? into the non-null return type.
 */
fun SharedPreferences.getLanguagePreference(): String {
    return getString(LANGUAGE_PREFERENCE_KEY, "en") as String
}

fun SharedPreferences.setLanguagePreference(value: String) {
    edit().putString(LANGUAGE_PREFERENCE_KEY, value).apply()
}

private const val PREMIUM_USER_KEY = "CEPremiumUser"

fun SharedPreferences.getPremiumUser(): Boolean {
    return getBoolean(PREMIUM_USER_KEY, false)
}

fun SharedPreferences.setPremiumUser(premiumUser: Boolean) {
    edit().putBoolean(PREMIUM_USER_KEY, premiumUser).apply()
}

private const val PREVIEW_CHARACTERS_KEY = "CEPreviewCharacters"

/**
 * Preview, auto-correction, auto-capitalization, caps lock and double-space default to true when
 * unset. The shown, installed, premium and type-sound flags default to false.
 */
fun SharedPreferences.getPreviewCharacters(): Boolean {
    return getBoolean(PREVIEW_CHARACTERS_KEY, true)
}

fun SharedPreferences.setPreviewCharacters(value: Boolean) {
    edit().putBoolean(PREVIEW_CHARACTERS_KEY, value).apply()
}

private const val AUTO_CORRECTION_KEY = "CEAutoCorrection"

fun SharedPreferences.getAutoCorrection(): Boolean {
    return getBoolean(AUTO_CORRECTION_KEY, true)
}

fun SharedPreferences.setAutoCorrection(value: Boolean) {
    edit().putBoolean(AUTO_CORRECTION_KEY, value).apply()
}

private const val AUTO_CAPITALIZATION_KEY = "CEAutoCapitalization"

fun SharedPreferences.getAutoCapitalization(): Boolean {
    return getBoolean(AUTO_CAPITALIZATION_KEY, true)
}

fun SharedPreferences.setAutoCapitalization(value: Boolean) {
    edit().putBoolean(AUTO_CAPITALIZATION_KEY, value).apply()
}

private const val CAPS_LOCK_KEY = "CECapsLock"

fun SharedPreferences.getCapsLock(): Boolean {
    return getBoolean(CAPS_LOCK_KEY, true)
}

fun SharedPreferences.setCapsLock(value: Boolean) {
    edit().putBoolean(CAPS_LOCK_KEY, value).apply()
}

private const val DOUBLE_SPACE_KEY = "CEDoubleSpace"

fun SharedPreferences.getDoubleSpace(): Boolean {
    return getBoolean(DOUBLE_SPACE_KEY, true)
}

fun SharedPreferences.setDoubleSpace(value: Boolean) {
    edit().putBoolean(DOUBLE_SPACE_KEY, value).apply()
}

private const val TYPE_SOUND_KEY = "CETypeSound"

fun SharedPreferences.getTypeSound(): Boolean {
    return getBoolean(TYPE_SOUND_KEY, false)
}

fun SharedPreferences.setTypeSound(value: Boolean) {
    edit().putBoolean(TYPE_SOUND_KEY, value).apply()
}

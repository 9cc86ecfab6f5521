package unnamed

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

object InputMethodHelper {
    /**
     * Check if this input method is currently set as default
     */
    fun isDefaultInputMethod(context: Context): Boolean {
        val defaultPackName = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        // Substring match on the fixed package string, so any input method id containing it
        // counts.
        return "com.belrinia.correctenglish" in defaultPackName
    }

    /**
     * Check if this input method is currently enabled
     */
    fun isInputMethodEnabled(context: Context): Boolean {
        val imm = context.applicationContext.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Same substring match, applied to each enabled input method id.
        for (imi in imm.enabledInputMethodList) {
            if ("com.belrinia.correctenglish" in imi.id)
                return true

        }

        return false
    }

    /**
     * Shows input method picker for user to choose a different input method as default
     */
    fun showInputMethodPicker(context: Context) {
        val imeManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Only opens the system picker. The user's choice is not reported back here.
        imeManager.showInputMethodPicker()
    }
}

/*
 * Routes error messages and exceptions to Android's error log, with exceptions also passed to
 * CrashReporter.logException. deviceName upper-cases manufacturer and model, dropping the
 * manufacturer when the model already begins with it, compared case-insensitively.
 */
package unnamed

import android.os.Build
import android.util.Log

object DeviceLog {
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                model.toUpperCase()
            } else {
                "${manufacturer.toUpperCase()} ${model.toUpperCase()}"
            }
        }

    fun logException(tag: String, e: Exception) {
        Log.e(tag, e.message ?: e.toString())
        CrashReporter.logException(e)
    }

    fun logDebug(tag: String, msg: String) {

    }
    fun logInfo(tag: String, msg: String) {

    }

    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

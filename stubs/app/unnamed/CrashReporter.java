package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporting service, which is not to be had here: reports go to the
 * device log instead of a server.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void start(Context context) {
        Log.i(TAG, "Crash reporting started for " + context.getPackageName());
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

/*
 * Picasso callback for the account avatar load: it ignores success and writes each failure to
 * DeviceLog under the tag Avatar Image.
 */
package com.belrinia.correctenglish.ui.Settings;

import unnamed.DeviceLog;
import com.squareup.picasso.Callback;

public final class AvatarImageCallback implements Callback {
    AvatarImageCallback() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        DeviceLog deviceLog = DeviceLog.INSTANCE;
        String str = "Avatar Image";
        String message;
        // When the exception or its message is null, String.valueOf gives the exception's
        // toString, or the text null when there is no exception at all.
        if (e == null || (message = e.getMessage()) == null) {
            message = String.valueOf(e);
        }
        deviceLog.logError(str, message);
    }
}

/*
 * Checks where the splash screen routes after its delay, according to the stored get-started flag:
 * to GetStartedActivity when the flag is unset, to SignInActivity once it is stored.
 */
package com.belrinia.correctenglish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.belrinia.correctenglish.ui.GetStartedActivity;
import com.belrinia.correctenglish.ui.login.SignInActivity;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtilsKt;
import unnamed.PreferenceStoreKt;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Right after setup nothing has been started yet, because the route is posted with a
        // delay.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // Advancing the main looper's clock by 1.5 seconds runs that delayed start.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void newUserGoesToGetStartedAfterTheDelay() {
        assertEquals(GetStartedActivity.class.getName(), launch());
    }

    @Test
    public void userWhoSawGetStartedGoesToSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores the same flag that clicking the get-started button stores.
        PreferenceStoreKt.setShownGetStarted(AppUtilsKt.getPrefs(context), true);
        assertEquals(SignInActivity.class.getName(), launch());
    }
}

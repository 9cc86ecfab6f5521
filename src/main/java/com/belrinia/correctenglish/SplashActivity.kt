/*
 * Shows a splash layout and, once it has stayed in the foreground for 1.5 seconds, sends the user
 * to the first screen that fits their setup state. onResume schedules navigateRunnable on the
 * handler and onPause withdraws it, so leaving early cancels navigation and coming back restarts
 * the full delay; launchNextScreen then asks getNextIntent for the target and finishes the splash.
 */
package com.belrinia.correctenglish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

import com.belrinia.correctenglish.ui.CEApplication
import com.belrinia.correctenglish.ui.GetStartedActivity
import com.belrinia.correctenglish.ui.Home.DashBoardActivity
import com.belrinia.correctenglish.ui.InstallHelper.AllSetActivity
import com.belrinia.correctenglish.ui.InstallHelper.EnableKeyboard
import com.belrinia.correctenglish.ui.InstallHelper.SwitchKeyboardActivity
import com.belrinia.correctenglish.ui.login.SignInActivity

import unnamed.InputMethodHelper
import unnamed.AppUtilsKt.getPrefs
import unnamed.getShownAllSet
import unnamed.getShownGetStarted

class SplashActivity : AppCompatActivity() {
    private val handler = Handler()
    private val delayMillis: Long = 1500

    private val navigateRunnable = Runnable { launchNextScreen() }

    private fun getNextIntent(): Intent {
        val context: Context = this

        // GetStarted is the fallback when the user is signed out and has not yet seen the Get
        // Started screen.
        var reference = Intent(context, GetStartedActivity::class.java)

        // Signed-in users are routed by keyboard setup: if this is the default input method they
        // go to the dashboard once the all-set screen has been shown, if it is enabled but not
        // default they go to the switch screen, and otherwise they go to the enable screen.
        if ((application as CEApplication).isSignedIn()) {
            reference = if (InputMethodHelper.isDefaultInputMethod(context)) {
                if (getPrefs(context).getShownAllSet()) {
                    Intent(context, DashBoardActivity::class.java)
                } else {
                    Intent(context, AllSetActivity::class.java)
                }
            } else if (InputMethodHelper.isInputMethodEnabled(context)) {
                Intent(context, SwitchKeyboardActivity::class.java)
            } else {
                Intent(context, EnableKeyboard::class.java)
            }
        } else if (getPrefs(this).getShownGetStarted()) {
            reference = Intent(context, SignInActivity::class.java)
        }

        return reference
    }

    private fun launchNextScreen() {
        startActivity(getNextIntent())
        // finish removes the splash, so Back from the next screen does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(navigateRunnable)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(navigateRunnable, delayMillis)
    }
}

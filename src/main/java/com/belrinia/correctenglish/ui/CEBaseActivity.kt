/*
 * Base activity that keeps one progress dialog for subclasses to show and dismiss, and on every
 * resume sends the user to another screen unless every entry check passes. The checks run in a
 * fixed order: signed in, then the input method enabled, then that input method set as default. A
 * redirect starts the target with a cleared task.
 */
package com.belrinia.correctenglish.ui

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.belrinia.correctenglish.ui.InstallHelper.EnableKeyboard
import com.belrinia.correctenglish.ui.InstallHelper.SwitchKeyboardActivity
import com.belrinia.correctenglish.ui.login.SignInActivity
import unnamed.InputMethodHelper
import unnamed.ProgressDialog

open class CEBaseActivity : AppCompatActivity() {

    /**
     * Holds only the dialog from the most recent showProgress call, and dismissProgress acts on
     * this reference.
     */
    private var progressDialog: ProgressDialog? = null

    open fun findView(id: Int): View? = findViewById(id)

    open fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * The activity parameter is not used. Does nothing when no dialog has been created yet or the
     * stored one is no longer showing.
     */
    fun dismissProgress(activity: AppCompatActivity) {
        val progressDialog = this.progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    fun showProgress(activity: AppCompatActivity, message: String, cancelable: Boolean) {
        // Each call replaces the stored reference, so a dialog created by an earlier call can no
        // longer be reached through dismissProgress.
        this.progressDialog = ProgressDialog.create(activity)
        progressDialog?.setStyle(ProgressDialog.Style.SPIN_INDETERMINATE)
                ?.setLabel(message)
                ?.setCancelable(cancelable)
                ?.setPriority(2)
                ?.setDimAmount(0.5f)
                ?.show()
    }

    override fun onResume() {
        val intent: Intent
        super.onResume()
        // The first failing check picks the target screen. Only when all three pass does the
        // method return without starting an activity.
        if (!(application as CEApplication).isSignedIn) {
            intent = Intent(this, SignInActivity::class.java)
        } else if (!InputMethodHelper.isInputMethodEnabled(this)) {
            intent = Intent(this, EnableKeyboard::class.java)
        } else if (InputMethodHelper.isDefaultInputMethod(this)) {
            return
        } else {
            intent = Intent(this, SwitchKeyboardActivity::class.java)
        }
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so pressing
        // back does not return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}

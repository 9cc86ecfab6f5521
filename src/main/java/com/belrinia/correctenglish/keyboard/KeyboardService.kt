/*
 * Provides the shared base for an input-method service whose subclasses supply the keyboard view,
 * key handlers and suggestion UI through abstract methods. Key events arrive through onKey, which
 * dispatches by key code and then updates shift and suggestion state, while collapsed-cursor moves
 * in onUpdateSelection trigger refreshes of predictions and suggestions. Taps on suggestion rows,
 * pager pages and toolbar views are routed to abstract handlers, and updateKeyboardStatus picks
 * one status from connectivity, sign-in, trial and pending suggestions and calls the matching show
 * method. A Handler created in onCreate is passed to SpellCheckController and handles three
 * message codes, while a connectivity receiver registered in onCreate and unregistered in
 * onDestroy recomputes the status on network changes.
 */
package com.belrinia.correctenglish.keyboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.belrinia.correctenglish.R
import com.belrinia.correctenglish.ui.CEApplication
import com.belrinia.correctenglish.ui.custom.views.inputmethod.CEKeyboardView

import me.relex.circleindicator.CircleIndicator

import unnamed.DeviceLog
import unnamed.NetworkUtils
import unnamed.SpellCheckController
import unnamed.SuggestionCallbacks
import unnamed.SuggestionCardPagerAdapter
import unnamed.SuggestionInfo
import unnamed.SuggestionListAdapter
import unnamed.SuggestionsView
import unnamed.getAutoCapitalization
import unnamed.getDoubleSpace
import unnamed.AppUtilsKt.getPrefs
import unnamed.AppUtilsKt.openPgUrl

/**
 * State and view references are public and mutable so subclasses share one set of them; the view
 * fields start null and are set only by subclass code, so every use here goes through a
 * null-checked call.
 */
abstract class KeyboardService : InputMethodService(), KeyboardView.OnKeyboardActionListener,
    View.OnClickListener, SuggestionsView, SuggestionCallbacks {
    private val TAG = KeyboardService::class.java.simpleName

    /**
     * Created once in onCreate and kept for the service's life; exposed read-only so other code
     * can post messages to it.
     */
    var handler: Handler? = null
        private set

    /**
     * Built in onCreate after the handler exists, with this service passed as both of its first
     * two arguments.
     */
    var helper: SpellCheckController? = null
        private set

    /**
     * Cleared when the handler receives message 2.
     */
    var hasPendingCorrection: Boolean = false
    var isTrialOver: Boolean = false
    var canCorrectWord: Boolean = false
    var canCompleteWord: Boolean = false

    /**
     * Epoch milliseconds compared with the current time in isAutoSpaceCandidate; the initial 0
     * always falls outside the one-second window.
     */
    var lastKeyTime: Long = 0L

    var primaryContainer: FrameLayout? = null
    var secondaryContainer: FrameLayout? = null
    var viewSwitcher: ViewSwitcher? = null

    var keyboardView: CEKeyboardView? = null

    var primaryKey: Keyboard.Key? = null
    var secondaryKey: Keyboard.Key? = null

    var logoImage: ImageView? = null
    var statusText: TextView? = null
    var messageText: TextView? = null

    var suggestionList: RecyclerView? = null

    var leftArrowImage: ImageView? = null
    var rightArrowImage: ImageView? = null
    var counterText: TextView? = null
    var pager: ViewPager? = null
    var pageIndicator: CircleIndicator? = null

    var currentSuggestion: SuggestionInfo? = null
    var stateHolder: SuggestionListAdapter? = null
    var dataSource: SuggestionCardPagerAdapter? = null

    /**
     * Starts on the QWERTY layout in lower case, with status GoodToGo until updateKeyboardStatus
     * first runs.
     */
    var layoutMode = KeyboardLayout.Qwerty
    var shiftState = ShiftState.SmallCase
    var status = KeyboardStatus.GoodToGo
    /**
     * Holds the status from before the latest updateKeyboardStatus call, which uses it to skip
     * redrawing suggestions that are already on screen.
     */
    var previousStatus = status

    var isAutoCorrectEnabled = true

    /**
     * Whether each list is empty decides the GcSuggestionApply and AcSuggestionApply statuses;
     * grammar suggestions win when both lists have entries.
     */
    val acSuggestions = ArrayList<SuggestionInfo>()
    val gcSuggestions = ArrayList<SuggestionInfo>()

    abstract fun replaceAcSuggestion(position: Int, isSilent: Boolean = false)
    abstract fun startInput(info: EditorInfo?)
    abstract fun applyNewText(text: String?)
    abstract fun switchKeyboard(showAlways: Boolean)

    /**
     * True when double-space is on in prefs, the last key came at most 1000 ms ago, and the text
     * is a letter or digit followed by a space. Example: last key at 5000 and now 5800 with text
     * "a " gives true; at 6200 the gap is 1200 and gives false. Expects at least two characters,
     * since indexes 0 and 1 are read.
     */
    fun isAutoSpaceCandidate(inputText: String): Boolean {
        return getPrefs(this).getDoubleSpace() &&
                System.currentTimeMillis() - lastKeyTime <= 1000 &&
                Character.isLetterOrDigit(inputText[0]) &&
                inputText[1] == ' '
    }

    /* Application Check. */
    fun canCorrectText(newText: String): Boolean {
        // Requires sign-in, text that is not blank after trimming, and the canCorrectWord flag.
        return (application as CEApplication).isSignedIn() &&
                newText.trim().isNotEmpty() &&
                canCorrectWord
    }

    /**
     * Same checks as canCorrectText plus an unexpired trial, so correction can still pass after
     * the trial ends while completion cannot.
     */
    fun canCompleteText(newText: String): Boolean {
        return (application as CEApplication).isSignedIn() &&
                newText.trim().isNotEmpty() &&
                canCompleteWord &&
                !isTrialOver
    }

    abstract fun onInputViewFinished()

    override fun onCreate() {
        super.onCreate()

        registerReceiver(networkConnectivityListener, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        // The null check keeps one handler even if onCreate ran again; it is bound to the looper
        // of the creating thread.
        if (handler == null) {
            handler = object : Handler(Looper.myLooper()) {
                override fun handleMessage(msg: Message?) {
                    // Code 1 hides the keyboard view, 2 clears hasPendingCorrection, and 3 passes
                    // the "NewText" serializable extra to applyNewText; other codes fall through
                    // to the default handling.
                    when (msg?.what) {
                        1 -> {
                            keyboardView?.visibility = View.GONE
                        }

                        2 -> {
                            hasPendingCorrection = false
                        }

                        3 -> {
                            applyNewText(msg.data.getSerializable("NewText") as String?)
                        }

                        else -> {
                            super.handleMessage(msg)
                        }
                    }
                }
            }
        }

        // Needs the handler built above, so this line must stay after it.
        helper = SpellCheckController(this, this, handler)
    }

    abstract fun createKeyboardView(): View

    override fun onCreateInputView(): View {
        DeviceLog.logInfo(TAG, "onCreateInputView")

        return createKeyboardView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registerReceiver call in onCreate, using the same receiver instance.
        unregisterReceiver(networkConnectivityListener)
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        super.onFinishInputView(finishingInput)

        DeviceLog.logInfo(TAG, "onFinishInputView")

        onInputViewFinished()
    }

    abstract fun handleCharacterKey(primaryCode: Int)
    abstract fun onSpaceKey()
    abstract fun onSymbol1Key()
    abstract fun onSymbol2Key()
    abstract fun onQwertyKey()
    abstract fun playKeyFeedback(primaryCode: Int)
    abstract fun highlightKey(primaryCode: Int)
    abstract fun onShiftKey()
    abstract fun onDeleteKey()
    abstract fun onDoneKey()

    /**
     * Only when auto-capitalization is off: SingleCaps drops back to lower case after any key
     * except shift (-1), restoring the caps icon and the unshifted key caps. Because onKey calls
     * this after dispatch, the handler for the typed key still sees SingleCaps. Example: shift,
     * then a letter; the letter handler runs under SingleCaps, then the state returns to
     * SmallCase.
     */
    private fun resetSingleCaps(primaryCode: Int) {
        if (!getPrefs(this).getAutoCapitalization() &&
            shiftState == ShiftState.SingleCaps && primaryCode != -1
        ) {
            shiftState = ShiftState.SmallCase
            secondaryKey?.icon = getDrawable(R.drawable.caps_line)
            keyboardView?.keyboard?.setShifted(false)
            keyboardView?.invalidateAllKeys()
        }
    }

    /**
     * Space (32) and delete (-5) keep the current suggestion; every other key drops it.
     */
    private fun clearCurrentSuggestion(primaryCode: Int) {
        if (primaryCode != 32 && primaryCode != -5) {
            currentSuggestion = null
        }
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {

        // Negative codes are control keys: -1, -5 and -4 match the platform Keyboard codes for
        // shift, delete and done, and -7 to -9 switch layouts. Any other code goes to
        // handleCharacterKey.
        when (primaryCode) {
            -1 -> onShiftKey()

            -5 -> onDeleteKey()

            -7 -> onSymbol1Key()

            -8 -> onSymbol2Key()

            -9 -> onQwertyKey()

            -4 -> onDoneKey()

            32 -> onSpaceKey()

            else -> handleCharacterKey(primaryCode)
        }

        // Runs after dispatch for every key, so these resets see the state the key handler left
        // behind.
        resetSingleCaps(primaryCode)
        clearCurrentSuggestion(primaryCode)
    }

    override fun onPress(primaryCode: Int) {
        // Highlight and feedback happen on press, before onKey delivers the code.
        highlightKey(primaryCode)
        playKeyFeedback(primaryCode)
    }

    override fun onRelease(primaryCode: Int) {

    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        DeviceLog.logInfo(TAG, "onStartInputView:$restarting")

        startInput(info)
    }

    override fun onText(sequence: CharSequence?) {

    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        candidatesStart: Int,
        candidatesEnd: Int
    ) {
        super.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            candidatesStart,
            candidatesEnd
        )

        DeviceLog.logInfo(
            "UpdateSelection",
            "OSS $oldSelStart, OSE $ $oldSelEnd, NSS $newSelStart, NSE $newSelEnd, CS $candidatesStart, CE $candidatesEnd"
        )

        // Refreshes only when the selection is empty and the suggestion pager is not visible; a
        // null pager counts as not visible.
        if (newSelEnd - newSelStart == 0 && pager?.isShown != true) {
            refreshPredictions()
            refreshSuggestions()
        }
    }

    override fun swipeDown() {

    }

    override fun swipeUp() {

    }

    override fun swipeLeft() {

    }

    override fun swipeRight() {

    }

    abstract fun refreshSuggestions()
    abstract fun applyGrammarCorrection(position: Int)
    abstract fun refreshPredictions()
    abstract fun correctMisspelling(position: Int)
    abstract fun onPageSelected(position: Int)
    /**
     * Only page selection is forwarded, to the subclass's onPageSelected; scroll events are
     * ignored.
     */
    val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            this@KeyboardService.onPageSelected(position)
        }
    }

    override fun onSuggestionClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        when (view.id) {
            R.id.acSuggestionView -> {
                replaceAcSuggestion(position)
            }

            R.id.ignoreButton -> {
                // True requests a silent ignore; the dictionary button below passes the default
                // false.
                addOrIgnore(position, true)
            }

            R.id.misSpellTextView -> {
                correctMisspelling(position)
            }

            R.id.gcSuggestionView -> {
                // Always applies the newest grammar suggestion, whatever position was tapped.
                applyGrammarCorrection(gcSuggestions.size - 1)
            }

            R.id.addToDictionaryButton -> {
                addOrIgnore(position)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ceLogoImageView -> {
                // The logo's action depends on the current status; AcSuggestionApply and GoodToGo
                // share one handler.
                when (status) {
                    KeyboardStatus.NoInternet -> onNoInternetClick()

                    KeyboardStatus.NoSignIn -> onNoSignInClick()

                    KeyboardStatus.TrialIsOver -> {
                        onTrialOverClick()
                    }
                    KeyboardStatus.GcSuggestionApply -> {
                        onGcApplyClick()
                    }
                    KeyboardStatus.AcSuggestionApply, KeyboardStatus.GoodToGo -> {
                        onGoodToGoClick()
                    }
                }
            }

            R.id.upgradeButton -> {
                openPgUrl(this)
            }

            R.id.ceSettingsImageView, R.id.ceSignInTextView -> {
                onSettingsClick()
            }

            R.id.ceKeyboardImageView -> {
                switchKeyboard(true)
            }

            R.id.gcCancelButton, R.id.ignoreButton -> {
                // Ignore first acts on the newest grammar suggestion when there is one; both
                // buttons then cancel suggestions.
                if (view.id == R.id.ignoreButton && gcSuggestions.isNotEmpty()) {
                    addOrIgnore(gcSuggestions.size - 1, true)
                }

                onCancelSuggestions()
            }
        }
    }

    abstract fun addOrIgnore(position: Int, isSilentIgnore: Boolean = false)

    abstract fun onGoodToGoClick()

    abstract fun showNoInternet()
    abstract fun showNoSignIn()
    abstract fun showTrialOver()
    abstract fun showGcSuggestions()
    abstract fun showAcSuggestions()
    abstract fun showGoodToGo()

    abstract fun onNoInternetClick()
    abstract fun onNoSignInClick()
    abstract fun onSettingsClick()
    abstract fun onTrialOverClick()
    abstract fun onGcApplyClick()


    abstract fun onCancelSuggestions()
    fun updateKeyboardStatus() {
        val application = getApplication() as CEApplication

        // Checks run in priority order and the first match wins: this app's own editor, no
        // network, not signed in, trial over, grammar suggestions, autocorrect suggestions, else
        // GoodToGo. Each branch calls its show method as a side effect.
        previousStatus = status
        status = when {
            // Editors in this app's own package always get GoodToGo, skipping the network and
            // sign-in checks.
            currentInputEditorInfo?.packageName == "com.belrinia.correctenglish" -> {
                showGoodToGo()
                KeyboardStatus.GoodToGo
            }
            !NetworkUtils.isNetworkAvailable(this) -> {
                showNoInternet()
                KeyboardStatus.NoInternet
            }
            !application.isSignedIn() -> {
                showNoSignIn()
                KeyboardStatus.NoSignIn
            }
            isTrialOver -> {
                showTrialOver()
                KeyboardStatus.TrialIsOver
            }
            gcSuggestions.isNotEmpty() -> {
                // Redraws only when entering this status or when the list is not visible, so
                // repeated calls in the same status leave the shown list alone.
                if (previousStatus != KeyboardStatus.GcSuggestionApply || suggestionList?.isShown != true) {
                    showGcSuggestions()
                }
                KeyboardStatus.GcSuggestionApply
            }
            acSuggestions.isNotEmpty() -> {
                if (previousStatus != KeyboardStatus.AcSuggestionApply || suggestionList?.isShown != true) {
                    showAcSuggestions()
                }
                KeyboardStatus.AcSuggestionApply
            }
            else -> {
                showGoodToGo()
                KeyboardStatus.GoodToGo
            }
        }

        // Leaving TrialIsOver for any other status restores the normal logo image.
        if (previousStatus == KeyboardStatus.TrialIsOver && previousStatus != status) {
            logoImage?.setImageResource(R.drawable.ic_ce_logo)
        }
    }

    /**
     * Initialized when the instance is constructed, so it already exists when onCreate registers
     * it; every broadcast it receives recomputes the status.
     */
    private val networkConnectivityListener = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            updateKeyboardStatus()
        }
    }

    enum class KeyboardLayout {
        Qwerty,
        Symbol1,
        Symbol2
    }

    enum class ShiftState {
        SmallCase,
        SingleCaps,
        FullCaps
    }

    /**
     * After the own-package case, declaration order matches the priority of the checks in
     * updateKeyboardStatus.
     */
    enum class KeyboardStatus {
        NoInternet,
        NoSignIn,
        TrialIsOver,
        GcSuggestionApply,
        AcSuggestionApply,
        GoodToGo
    }

    companion object {

    }
}

/*
 * Runs the on-screen keyboard and the suggestion strip above it. createKeyboardView builds the
 * views, startInput prepares a new field, and the key callbacks edit text through
 * currentInputConnection. Incoming lists reach showSuggestions, which stores them in gcSuggestions
 * and acSuggestions and passes them to the list adapter and the error-card pager through
 * updateSuggestionViews. Applying, ignoring or adding a GC suggestion removes it from the list and
 * refreshes the cards. Index 1 of secondaryContainer holds the transient card, and index 1 of
 * primaryContainer holds the ignore card.
 */
package com.belrinia.correctenglish.keyboard

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.media.AudioManager
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.belrinia.correctenglish.R
import com.belrinia.correctenglish.SplashActivity
import com.belrinia.correctenglish.ui.custom.views.inputmethod.CEKeyboardView


import me.relex.circleindicator.CircleIndicator

import kotlin.math.max

import unnamed.ApiRequestHelper
import unnamed.SessionManager
import unnamed.InputTypeUtilsKt.getImeActionId
import unnamed.InputTypeUtilsKt.isNumberOrPhoneClass
import unnamed.InputTypeUtilsKt.isTextInputType
import unnamed.InputTypeUtilsKt.isPlainTextInput
import unnamed.AppUtilsKt.getPrefs
import unnamed.AppUtilsKt.setupIndicator
import unnamed.getPreviewCharacters
import unnamed.getTypeSound
import unnamed.getAutoCorrection
import unnamed.getAutoCapitalization
import unnamed.getCapsLock
import unnamed.InputConnectionHelper.getExtractedText
import unnamed.InputConnectionHelper.applySuggestion
import unnamed.InputConnectionHelper.replaceSuggestion
import unnamed.InputConnectionHelper.replaceTextBeforeCursor
import unnamed.InputConnectionHelper.replaceWithPeriod
import unnamed.InputConnectionHelper.moveCursorToEnd
import unnamed.InputConnectionHelper.replaceSelection
import unnamed.SuggestionParser.countLeadingSpaces
import unnamed.SuggestionCardPagerAdapter
import unnamed.SuggestionListAdapter
import unnamed.SuggestionInfo
import unnamed.DeviceLog
import android.support.v7.widget.DividerItemDecoration

/**
 * Most members here override callbacks of KeyboardService, and the views, lists, handler and
 * helper they use are fields of that base class. createKeyboardView must run before any method
 * that touches the views, because it and initCandidateViews assign them.
 */
class CEKeyboardServiceImpl : KeyboardService() {
    /**
     * Also used by refreshErrorCardPager after the last GC suggestion is gone, so the error card
     * is replaced by the brief card.
     */
    override fun onGoodToGoClick() {
        var aboutCeView = layoutInflater.inflate(R.layout.ce_keyboard_about_ce,
                secondaryContainer, false) as TextView
        aboutCeView.setText(R.string.ce_keyboard_brief)
        showTransientView(aboutCeView)
    }

    /**
     * Works as a toggle. If primaryContainer has no child at index 1, the ignore card is inserted
     * there with a slide-in. Otherwise that child is slid out and removed. updateKeyboardForEditor
     * also removes this card when a new field starts.
     */
    override fun onCancelSuggestions() {
        val ignoreCardIndex = 1
        val ignoreCard = primaryContainer?.getChildAt(ignoreCardIndex)

        if (ignoreCard == null) {
            val slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
            val secondView = layoutInflater.inflate(R.layout.ce_keyboard_suggestion_ignore,
                    primaryContainer, false)
            primaryContainer?.addView(secondView, ignoreCardIndex)

            secondView.startAnimation(slideIn)
            // The service is the click listener for the card and both of its buttons, so their
            // clicks come back to this class.
            secondView.setOnClickListener(this)
            secondView.findViewById<View>(R.id.ignoreButton).setOnClickListener(this)
            secondView.findViewById<View>(R.id.gcCancelButton).setOnClickListener(this)

        } else {
            val slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
            ignoreCard.startAnimation(slideOut)
            primaryContainer?.removeViewAt(ignoreCardIndex)
        }
    }

    override fun onNoInternetClick() {
        val noInternetView = layoutInflater.inflate(R.layout.ce_keyboard_about_ce,
                secondaryContainer, false) as TextView
        noInternetView.setText(R.string.ce_keyboard_no_internet)
        showTransientView(noInternetView)
    }

    /**
     * Alternates between two states: after showNoSignIn the counter bubble is visible, so the next
     * click swaps it for the status text. A click on the status text then finds the bubble hidden
     * and shows the warning again.
     */
    override fun onNoSignInClick() {
        if (counterText?.isShown ?: false) {
            counterText?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            suggestionList?.visibility = View.GONE
        }
        else {
            showNoSignIn()
        }
    }

    /**
     * The upgrade button's clicks come back to this service, like those of the other cards.
     */
    override fun onTrialOverClick() {
        val upgradeView = layoutInflater.inflate(R.layout.ce_keyboard_upgrade,
                secondaryContainer, false)
        (upgradeView.findViewById(R.id.upgradeButton) as Button).setOnClickListener(this)
        showTransientView(upgradeView)
    }

    /**
     * Each show method sets the visibility of the counter bubble, status text and suggestion list.
     * Only this one also swaps the logo image.
     */
    override fun showTrialOver() {
        logoImage?.setImageResource(R.drawable.upgrade)
        counterText?.visibility = View.GONE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.GONE
    }

    override fun showNoInternet() {
        // The text is emptied so that only the drawable background shows in the bubble.
        counterText?.text = ""
        counterText?.background = getDrawable(R.drawable.no_wifi)
        counterText?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.GONE
    }

    override fun showNoSignIn() {
        counterText?.text = ""
        counterText?.background = getDrawable(R.drawable.warning)
        counterText?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.GONE
    }

    override fun showGcSuggestions() {
        // The bubble keeps the GC count that updateSuggestionViews last wrote.
        counterText?.background = getDrawable(R.drawable.round_drawable_primary_color)
        counterText?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.VISIBLE
    }

    override fun showAcSuggestions() {
        counterText?.visibility = View.GONE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.VISIBLE
    }

    override fun showGoodToGo() {
        counterText?.visibility = View.GONE
        statusText?.visibility = View.GONE
        suggestionList?.visibility = View.GONE
    }

    /**
     * The pager adapter is created once and reused on later opens, with only its list replaced.
     * The card is added by showTransientView before the adapter and indicator are attached. It
     * expects at least one GC suggestion, because onPageSelected(0) indexes the list directly.
     */
    override fun onGcApplyClick() {
        if (dataSource == null) {
            dataSource = SuggestionCardPagerAdapter(this, gcSuggestions, this)
        }
        else {
            dataSource?.setSuggestions(gcSuggestions)
        }

        val errorCardView = layoutInflater.inflate(R.layout.ce_keyboard_error_card,
                secondaryContainer, false)

        // pager and pageIndicator are kept in fields because refreshErrorCardPager and
        // switchKeyboard later test pager.isShown to tell whether this card is open.
        pager = errorCardView.findViewById(R.id.errorCardViewPager) as ViewPager?
        pageIndicator = errorCardView.findViewById(R.id.cardPagerIndicator) as CircleIndicator?

        showTransientView(errorCardView)

        pager?.setAdapter(dataSource)
        pageIndicator?.let { setupIndicator(it, resources.configuration.orientation, gcSuggestions) }
        pageIndicator?.setViewPager(pager)
        pager?.addOnPageChangeListener(pageChangeListener)
        onPageSelected(0)
    }

    /**
     * The card always goes at index 1 of secondaryContainer. switchKeyboard later hides and
     * removes that index, and refreshErrorCardPager removes it when the list empties. Showing
     * child 1 of the view switcher changes the strip to its second child.
     */
    private fun showTransientView(view: View) {
        val slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
        secondaryContainer?.addView(view, 1)
        view.startAnimation(slideIn)
        view.visibility = View.VISIBLE
        viewSwitcher?.displayedChild = 1
        // Message 1 fires 400 ms later. switchKeyboard and onInputViewFinished remove it, so closing the
        // view sooner cancels it.
        handler?.sendMessageDelayed(handler?.obtainMessage(1), 400L)
    }

    /**
    Removes a suggestion from the GC suggestions array

    @param suggestionInfo the suggestion to remove
    @param index index of the suggestion to remove
     */
    private fun removeSuggestionAndShift(suggestionInfo: SuggestionInfo, index: Int) {
        // Remove suggestion from the array
        val lengthDiff = suggestionInfo.newText.length - suggestionInfo.oldText.length

        // The entry is removed first, so index now points at the first suggestion that followed
        // it, and only those later entries are shifted.
        gcSuggestions.removeAt(index)

        // Example: replacing a 4-character old text with a 5-character new text gives lengthDiff
        // 1, so a later suggestion at offsets 10..14 moves to 11..15. Equal lengths leave the
        // offsets as they are. Only entries after index move, so this relies on the list being in
        // offset order.
        if (lengthDiff != 0) {
            // Shift the remaining suggestions
            for (i in index until gcSuggestions.size) {
                val rSuggestionInfo = gcSuggestions[i]
                rSuggestionInfo.startOffset += lengthDiff
                rSuggestionInfo.endOffset += lengthDiff
            }
        }
    }

    /**
    Resets suggestions, flags and state
     */
    private fun resetSuggestionState() {
        // previousStatus is set equal to status, so the clearing branches in applyNewText and
        // refreshSuggestions, which test previousStatus, do not run until it changes. The shift
        // state goes back to lower case, and refreshPredictions may raise it again.
        helper?.close()
        gcSuggestions.clear()
        acSuggestions.clear()
        status = KeyboardStatus.GoodToGo
        previousStatus = status
        shiftState = ShiftState.SmallCase
        isTrialOver = false
    }

    /**
    Sets the suggestion adapter on the suggestion list if it has none yet
     */
    private fun ensureSuggestionAdapter() {
        // The adapter is created in initCandidateViews but attached only here, on the first
        // showSuggestions call.
        if (suggestionList?.adapter == null) {
            suggestionList?.adapter = stateHolder
        }
    }

    /**
     * Has three outcomes. If the list is empty and the card is open, the card is removed and the
     * brief card is shown. If the list is non-empty and the card is open, the pager is refreshed.
     * If the card is closed, only the indicator is updated.
     */
    private fun refreshErrorCardPager() {
        pageIndicator?.let { setupIndicator(it, resources.configuration.orientation, gcSuggestions) }

        // Close the error card once there are no more suggestions
        if (gcSuggestions.isEmpty() && pager?.isShown ?: false) {
            secondaryContainer?.removeViewAt(1)
            messageText?.text = ""
            onGoodToGoClick()
            return
        }

        if (gcSuggestions.isNotEmpty() && pager?.isShown ?: false) {
            dataSource?.setSuggestions(gcSuggestions)
            pageIndicator?.setViewPager(pager)

            if (pager != null) {
                var currentPage = pager?.currentItem as Int

                // Keeps the page within the list after a removal. Example: on page 2 of 3, one
                // suggestion is applied, which leaves 2. Since 2 + 1 >= 2, the page becomes 1 and
                // the adapter is reattached. From page 0 of 3, 0 + 1 < 2, so the page stays.
                if (currentPage + 1 >= gcSuggestions.size) {
                    currentPage = gcSuggestions.size - 1
                    pager?.adapter = dataSource
                    pager?.currentItem = currentPage
                }

                // Re-selects the current suggestion's range and text, because the entry shown at
                // this page may now be a different suggestion.
                onPageSelected(currentPage)
            }
        }
    }

    /**
     * Number and phone fields open on the first symbol layout, and every other field opens on the
     * letter layout. With a null editorInfo the letter layout is used.
     */
    private fun updateKeyboardForEditor(editorInfo: EditorInfo?) {
        // Remove any inserted card view
        if ((primaryContainer?.childCount ?: 0) > 1) {
            primaryContainer?.removeViewAt(1)
        }

        val restrictiveKeyboards = editorInfo?.let { isNumberOrPhoneClass(it) } ?: false

        if (restrictiveKeyboards) {
            onSymbol1Key()
        }
        else {
            onQwertyKey()
        }
    }

    /**
     * Shows the suggestion's text in the strip and selects its startOffset..endOffset range in the
     * editor. position must be a valid index into gcSuggestions.
     */
    override fun onPageSelected(position: Int) {
        val suggestion = gcSuggestions[position]
        messageText?.text = suggestion.suggestion?.suggestion
        currentInputConnection.setSelection(suggestion.startOffset, suggestion.endOffset)
    }

    /**
     * Letters are upper-cased in both SingleCaps and FullCaps, for example 'a' becomes 'A'. Digits
     * and symbols are sent unchanged. The shift state itself is not changed here.
     */
    override fun handleCharacterKey(code: Int) {
        var newCode = code

        if (Character.isLetter(code) && shiftState != ShiftState.SmallCase) {
            newCode = Character.toUpperCase(code)
        }
        sendKeyChar(newCode.toChar())
    }

    /**
     * isTrialOver stays true through this call, because showSuggestions clears it only for a
     * non-empty list.
     */
    override fun hide() {
        isTrialOver = true
        gcSuggestions.clear()
        // Passing gcSuggestions as its own source works because it is already empty:
        // showSuggestions clears gcSuggestions before copying from the argument, which is the same
        // list. refreshCards is true, so an open error card closes.
        showSuggestions(gcSuggestions, true)
    }

    override fun clearGcSuggestions() {
        gcSuggestions.clear()
        showSuggestions(gcSuggestions, true)
    }

    /**
     * Removing messages 1, 2 and 3 stops any delayed handler work from running after the input
     * view has closed.
     */
    override fun onInputViewFinished() {
        handler?.removeMessages(1)
        handler?.removeMessages(2)
        handler?.removeMessages(3)
        helper?.close()
        resetSuggestionState()
    }

    /**
     * The order matters. The layout is chosen first, so setupKeyboardKeys has set primaryKey
     * before the action icon is drawn. resetSuggestionState puts shift back to lower case, and
     * only then does refreshPredictions apply the field's caps mode. The helper is closed in the
     * reset and started again before refreshSuggestions sends it text.
     */
    override fun startInput(info: EditorInfo?) {
        canCompleteWord = info?.let { isTextInputType(it) } ?: false
        canCorrectWord = info?.let { isPlainTextInput(it) } ?: false

        if (info != null) {
            updateKeyboardForEditor(info)
        }

        resetSuggestionState()
        switchKeyboard(false)
        updateKeyboardStatus()
        refreshPredictions()

        if (info != null) {
            updateActionKeyIcon(getImeActionId(info))
        }

        helper?.start(currentInputConnection)

        refreshSuggestions()
    }

    override fun applyNewText(text: String?) {
        var newText = text

        if (newText != null) {
            // The argument only decides whether to check. When it is non-null, it is replaced by
            // the whole extracted field text, so the check always covers the full field.
            newText = currentInputConnection?.let { getExtractedText(it) }?.text?.toString()
        }

        if (newText != null && canCorrectText(newText)) {
            // The document id is the input binding's uid when there is one, otherwise the editor's
            // package name.
            val uniqueDocId = currentInputBinding?.uid?.toString() ?: currentInputEditorInfo.packageName

            helper?.checkText(newText, uniqueDocId)
        }
        else if (previousStatus == KeyboardStatus.GcSuggestionApply) {
            gcSuggestions.clear()
            showSuggestions(gcSuggestions, true)
        }
    }

    /**
     * Replaces the chosen list wholesale with a copy of the argument. isGc is also passed on as
     * refreshCards, so only a GC update refreshes the error-card pager.
     */
    override fun showSuggestions(suggestions: ArrayList<SuggestionInfo>, isGc: Boolean) {
        if (isGc) {
            gcSuggestions.clear()
            gcSuggestions.addAll(suggestions)

            // isTrialOver is set by hide and cleared only once new non-empty GC results arrive.
            if (isTrialOver && suggestions.isNotEmpty()) {
                isTrialOver = false
            }

            DeviceLog.logInfo("GC Suggestion", suggestions.size.toString())
        }
        else {
            acSuggestions.clear()
            acSuggestions.addAll(suggestions)
            DeviceLog.logInfo("AC Suggestion", suggestions.size.toString())
        }

        ensureSuggestionAdapter()
        updateSuggestionViews(isGc)
    }

    fun setupKeyboardKeys(keys: List<Keyboard.Key>?) {
        // Keep the last key and, on the letter layout, the shift key
        if (keys!!.size > 0) {
            var firstRowKeys = keys[0]
            var lastRowKeys = keys[keys.size - 1]

            // The last key in the list is the action key whose icon updateActionKeyIcon sets.
            this.primaryKey = lastRowKeys

            var firstRowCodes = firstRowKeys.codes
            // secondaryKey becomes the first key whose codes include -1, but only when the first
            // key's codes include 113. On any other layout it is null, so updateShiftKeyIcon then
            // sets no icon.
            if (firstRowCodes.contains(113)) {
                for (key in keys) {
                    val codes = key.codes
                    if (codes.contains(-1)) {
                        secondaryKey = key
                        break
                    }
                }
            } else {
                secondaryKey = null
            }
        }
    }

    override fun switchKeyboard(animate: Boolean) {
        // When the error card is open, the cursor is moved to the end, away from the range that
        // onPageSelected selected.
        if (pager?.isShown ?: false) {
            moveCursorToEnd(currentInputConnection)
        }

        handler?.removeMessages(1)
        keyboardView?.visibility = View.VISIBLE

        val transientView = secondaryContainer?.getChildAt(1)

        if (transientView != null) {
            if (transientView.visibility == View.VISIBLE) {
                if (animate) {
                    val slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_top)
                    transientView.startAnimation(slideOut)
                }

                transientView.visibility = View.GONE
            }

            // With the usual single transient view, childCount is 2 and the loop removes index 1.
            val viewCount = secondaryContainer?.childCount ?: 1

            for (i in 1 until viewCount) {
                if (secondaryContainer?.getChildAt(i) != null) {
                    secondaryContainer?.removeViewAt(i)
                }
            }
        }

        messageText?.text = ""

        if (viewSwitcher?.displayedChild != 0) {
            viewSwitcher?.displayedChild = 0
        }

        // The logo shows the upgrade image only while status is TrialIsOver.
        logoImage?.setImageResource(if (status == KeyboardStatus.TrialIsOver) {
            R.drawable.upgrade
        } else {
            R.drawable.ic_ce_logo
        })
    }

    /**
     * Sends the extracted text to the helper only when canCompleteText accepts it. Otherwise, if
     * the previous status was AcSuggestionApply, the AC list is emptied the same way hide empties
     * the GC list.
     */
    override fun refreshSuggestions() {
        val info = currentInputConnection?.let { getExtractedText(it) }

        if (info != null && canCompleteText(info.text as String)) {
            helper?.onTextChanged(info)
        }
        else if (previousStatus == KeyboardStatus.AcSuggestionApply) {
            acSuggestions.clear()
            showSuggestions(acSuggestions, false)
        }
    }

    /**
     * The counter always shows the GC count. The adapter receives both lists and an auto-correct
     * flag that is true only when the preference and isAutoCorrectEnabled are both set.
     * updateKeyboardStatus runs last, so it sees the updated lists.
     */
    fun updateSuggestionViews(refreshCards: Boolean) {
        counterText?.text = gcSuggestions.size.toString()
        stateHolder?.setSuggestions(acSuggestions, gcSuggestions,
                getPrefs(this).getAutoCorrection() && isAutoCorrectEnabled)

        if (refreshCards) {
            refreshErrorCardPager()
        }

        updateKeyboardStatus()
    }

    /**
     * index refers to the adapter's combined list, not to acSuggestions. onSpaceKey passes 1 when
     * GC suggestions exist and 0 otherwise.
     */
    override fun replaceAcSuggestion(index: Int, isNewSuggestion: Boolean) {
        val suggestion = stateHolder?.getSuggestion(index)

        if (suggestion != null) {
            applySuggestion(currentInputConnection, suggestion, isNewSuggestion)
            acSuggestions.clear()
            updateSuggestionViews(false)

            if (isNewSuggestion) {
                // The applied suggestion is remembered only when it is new. onDeleteKey compares
                // its cursorIndex to undo it on the next delete.
                currentSuggestion = SuggestionInfo(suggestion)
            }
        }
    }

    /**
     * Replaces the current misspelled text with the chosen suggestion

     * @param position of the chosen suggestion in the suggestion list
     */
    override fun applyGrammarCorrection(position: Int) {
        // A suggestion whose shouldReplace is false or null does not edit text. It toggles the
        // ignore card instead.
        val suggestionInfo = gcSuggestions[position]
        val suggestion = suggestionInfo.suggestion

        if (suggestion?.shouldReplace ?: false) {
            // The text is replaced through the selection, then the entry is removed and later
            // offsets are shifted by the length change before the views and cards refresh.
            replaceSelection(currentInputConnection, suggestionInfo)
            removeSuggestionAndShift(suggestionInfo, position)
            updateSuggestionViews(true)
        }
        else {
            onCancelSuggestions()
        }
    }

    /**
     * Works like applyGrammarCorrection but replaces the text before the cursor. A suggestion that
     * is not replaceable does nothing here.
     */
    override fun correctMisspelling(position: Int) {
        val suggestionInfo = gcSuggestions[position]
        val suggestion = suggestionInfo.suggestion

        if (suggestion?.shouldReplace ?: false) {
            replaceTextBeforeCursor(currentInputConnection, suggestionInfo)
            removeSuggestionAndShift(suggestionInfo, position)
            updateSuggestionViews(true)
        }
    }

    /**
     * Deletes the selection or the character before the cursor, or reverts
     * the last applied suggestion when the cursor is right behind it
     */
    override fun onDeleteKey() {
        val info = getExtractedText(currentInputConnection)
        val selectedTextLength = if (info == null) {
            0
        }
        else {
            info.selectionEnd - info.selectionStart
        }

        if (selectedTextLength > 0) {
            // Replace the selection with nothing
            currentInputConnection.commitText("", 1)
        }
        else {
            val char = if (info == null) {
                null
            } else {
                info.selectionEnd - countLeadingSpaces(info.text.toString())
            }

            // The cursor position is counted without the field's leading spaces. For example, with
            // text "  hello" and selectionEnd 7, char is 7 - 2 = 5. Only when that matches the
            // last applied suggestion's cursorIndex does delete revert the suggestion instead of
            // removing a character.
            if (currentSuggestion != null && currentSuggestion?.cursorIndex == char) {
                replaceSuggestion(currentInputConnection, currentSuggestion as SuggestionInfo)
                currentSuggestion = null
                // Auto-correct is turned off after a revert, so the next space press in onSpaceKey
                // does not apply the suggestion again.
                isAutoCorrectEnabled = false
                return
            }

            currentInputConnection.deleteSurroundingText(1, 0)
        }
        // Every ordinary delete forgets the last applied suggestion and turns auto-correct back
        // on.
        currentSuggestion = null
        isAutoCorrectEnabled = true

    }

    /**
     * Performs the editor's IME action for action keys, otherwise sends an Enter key event
     */
    override fun onDoneKey() {
        val info = currentInputEditorInfo

        // The five listed actions run the editor's own action. Any other id, including none, sends
        // an Enter key-down event.
        when (getImeActionId(info)) {
            EditorInfo.IME_ACTION_GO,
            EditorInfo.IME_ACTION_SEARCH,
            EditorInfo.IME_ACTION_SEND,
            EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_DONE
            -> sendDefaultEditorAction(true)

        // Default behaviour (new line, etc.)
            else -> currentInputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER))
        }

        // Pressing the key turns auto-correct back on after a delete turned it off.
        isAutoCorrectEnabled = true
    }
    /**
     * Plays nothing unless the typing-sound preference is set. If no audio service is available,
     * it returns without sound.
     */
    override fun playKeyFeedback(primaryCode: Int) {

        if (getPrefs(this).getTypeSound()) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return

            when(primaryCode) {
                Keyboard.KEYCODE_DONE -> audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, 1f)
                Keyboard.KEYCODE_DELETE -> audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, 1f)
                // Code 32 gets the spacebar sound, the done and delete codes get their own sounds,
                // and every other code gets the standard key sound.
                32 -> audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, 1f)
                else -> audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 1f)
            }
        }
    }

    override fun highlightKey(primaryCode: Int) {
        // With previews on in preferences, the listed codes show no preview and every other key
        // does. With previews off, the view's preview is turned off if it is still on.
        if (getPrefs(this).getPreviewCharacters()) {
            when (primaryCode) {
                32, -9, -8, -7, -5, -4, -1 ->
                    keyboardView?.isPreviewEnabled = false
                else ->
                    keyboardView?.isPreviewEnabled = true
            }
        }
        else if (keyboardView?.isPreviewEnabled ?: false) {
            keyboardView?.isPreviewEnabled = false
        }
    }

    /**
     * The dictionary request is sent without a callback, and the entry is removed at once without
     * waiting for the result. No offsets are shifted, because the field text is not changed.
     */
    override fun addOrIgnore(position: Int, isIgnore: Boolean) {
        val suggestionInfo = gcSuggestions[position]
        val authHeaders = SessionManager.getInstance().authHeaders()
        val operation = if (isIgnore) "IGNORE" else "PERMANENT"
        val correction = Uri.encode(suggestionInfo.oldText, "UTF-8")

        val request = SessionManager.getInstance().ceApi.addToDictionary(authHeaders, operation, correction)
        ApiRequestHelper.INSTANCE.execute(request, null)
        gcSuggestions.removeAt(position)
        updateSuggestionViews(true)
    }

    override fun onSettingsClick() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
        // rather than from an activity.
        val settingsIntent = Intent(this, SplashActivity::class.java)
        settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(settingsIntent)
    }

    /**
     * A new Keyboard object is built on every switch, so the key references and the action icon
     * are set again from it. The shift icon is redrawn only when shift is active.
     */
    override fun onQwertyKey() {
        keyboardView?.keyboard = Keyboard(this, R.xml.keyboard_qwerty)
        layoutMode = KeyboardLayout.Qwerty
        setupKeyboardKeys(keyboardView?.keyboard?.keys)
        updateActionKeyIcon(getImeActionId(currentInputEditorInfo))

        if (shiftState != ShiftState.SmallCase) {
            updateShiftKeyIcon()
        }
    }

    /**
     * The symbol layouts do not redraw the shift icon.
     */
    override fun onSymbol1Key() {
        keyboardView?.keyboard = Keyboard(this, R.xml.keyboard_symbols_1)
        layoutMode = KeyboardLayout.Symbol1
        setupKeyboardKeys(keyboardView?.keyboard?.keys)
        updateActionKeyIcon(getImeActionId(currentInputEditorInfo))
    }

    override fun onSymbol2Key() {
        keyboardView?.keyboard = Keyboard(this, R.xml.keyboard_symbols_2)
        layoutMode = KeyboardLayout.Symbol2
        setupKeyboardKeys(keyboardView?.keyboard?.keys)
        updateActionKeyIcon(getImeActionId(currentInputEditorInfo))
    }
    override fun onShiftKey() {
        // Cycle: SmallCase goes to SingleCaps. SingleCaps goes to FullCaps when the caps-lock
        // preference is on, otherwise back to SmallCase. FullCaps goes to SmallCase.
        shiftState = when (shiftState) {
            ShiftState.SmallCase -> ShiftState.SingleCaps
            ShiftState.SingleCaps -> if (getPrefs(this).getCapsLock()) ShiftState.FullCaps else ShiftState.SmallCase
            ShiftState.FullCaps -> ShiftState.SmallCase
        }
        updateShiftKeyIcon()
    }

    /**
     * The icon is set on secondaryKey on any layout, but the shifted flag is set and the keys
     * redrawn only on the letter layout.
     */
    fun updateShiftKeyIcon() {
        val icon = when (shiftState) {
            ShiftState.FullCaps -> getDrawable(R.drawable.capslock)
            ShiftState.SingleCaps -> getDrawable(R.drawable.caps_filled)
            else -> getDrawable(R.drawable.caps_line)
        }

        secondaryKey?.icon = icon

        if (layoutMode == KeyboardService.KeyboardLayout.Qwerty) {
            keyboardView?.getKeyboard()?.setShifted(shiftState != ShiftState.SmallCase);
            keyboardView?.invalidateAllKeys();
        }
    }

    override fun refreshPredictions() {
        // Skipped in FullCaps, so caps lock is never undone by the cursor's caps mode. For
        // example, a mode of CAP_MODE_SENTENCES gives SingleCaps. With no connection the mode is
        // 0, which gives SmallCase.
        if (getPrefs(this).getAutoCapitalization() && (shiftState != ShiftState.FullCaps)) {
            val mode = currentInputConnection?.getCursorCapsMode(currentInputEditorInfo?.inputType ?: 0) ?: 0
            val newState = when (mode) {
                TextUtils.CAP_MODE_SENTENCES,
                TextUtils.CAP_MODE_WORDS -> ShiftState.SingleCaps
                TextUtils.CAP_MODE_CHARACTERS -> ShiftState.FullCaps
                else -> ShiftState.SmallCase
            }

            // The icon is redrawn only when the state actually changes.
            if (newState != shiftState) {
                shiftState = newState
                updateShiftKeyIcon()
            }
        }
    }

    override fun onSpaceKey() {
        val info = getExtractedText(currentInputConnection)
        // The two characters before the cursor decide. A cursor at 0 or 1 has fewer, and the space
        // stays a plain space.
        val startPosition = max((info?.selectionStart ?: 0) - 2, 0)

        if (info != null && info.selectionStart >= 2 && isAutoSpaceCandidate(info.text.subSequence(startPosition, info.selectionStart).toString())) {
            // Reset the time of the last space press
            lastKeyTime = 0

            replaceWithPeriod(currentInputConnection, info.selectionStart)
            currentSuggestion = null
            isAutoCorrectEnabled = true
        }
        else if (getPrefs(this).getAutoCorrection() && isAutoCorrectEnabled && acSuggestions.isNotEmpty()) {
            replaceAcSuggestion(if (gcSuggestions.isNotEmpty()) 1 else 0, true)
            lastKeyTime = System.currentTimeMillis()
        }
        else {
            // The last choice is a plain space, which also forgets the last applied suggestion.
            currentInputConnection.commitText(" ", 1)
            lastKeyTime = System.currentTimeMillis()
            currentSuggestion = null
            isAutoCorrectEnabled = true
        }
    }
    /**
     * The container is inflated without a parent and returned as the input view. The candidate
     * views and the key listener are attached before it is returned.
     */
    override fun createKeyboardView(): View {
        primaryContainer = layoutInflater.inflate(R.layout.ce_keyboard_view, null) as FrameLayout
        secondaryContainer = primaryContainer?.findViewById(R.id.inputViewSwitcher) as FrameLayout?
        keyboardView = secondaryContainer?.findViewById(R.id.keyboard) as CEKeyboardView
        initCandidateViews()
        keyboardView?.setOnKeyboardActionListener(this)

        return primaryContainer as View
    }

    /**
     * NEXT and GO share one icon, as do SEND and SEARCH. Any unlisted id gets the enter icon. Only
     * the last key is redrawn, matching the key that setupKeyboardKeys stored as primaryKey.
     */
    fun updateActionKeyIcon(keyboardActionId: Int) {
        when (keyboardActionId) {
            EditorInfo.IME_ACTION_NEXT -> primaryKey?.icon = getDrawable(R.drawable.next)
            EditorInfo.IME_ACTION_GO -> primaryKey?.icon = getDrawable(R.drawable.next)
            EditorInfo.IME_ACTION_SEND -> primaryKey?.icon = getDrawable(R.drawable.search)
            EditorInfo.IME_ACTION_SEARCH -> primaryKey?.icon = getDrawable(R.drawable.search)
            EditorInfo.IME_ACTION_DONE -> primaryKey?.icon = getDrawable(R.drawable.tick)
            else -> primaryKey?.icon = getDrawable(R.drawable.enter)
        }
        if (keyboardView != null) {
            keyboardView!!.invalidateKey(keyboardView!!.getKeyboard()?.getKeys()?.size!! - 1)
        }
    }
    /**
     * Must run after primaryContainer is inflated. The adapter created here stays detached until
     * ensureSuggestionAdapter attaches it. The service is the click listener for the logo, status
     * text and both arrow images.
     */
    fun initCandidateViews() {
        viewSwitcher = primaryContainer?.findViewById(R.id.candidateViewSwitcher) as ViewSwitcher?
        logoImage = viewSwitcher?.findViewById(R.id.ceLogoImageView) as ImageView?
        counterText = viewSwitcher?.findViewById(R.id.ceBubbleView) as TextView?
        statusText = viewSwitcher?.findViewById(R.id.ceSignInTextView) as TextView?
        suggestionList = primaryContainer?.findViewById(R.id.ceSuggestionRecyclerView) as RecyclerView?
        stateHolder = SuggestionListAdapter(this, this)
        rightArrowImage = viewSwitcher?.findViewById(R.id.ceKeyboardImageView) as ImageView?
        leftArrowImage = viewSwitcher?.findViewById(R.id.ceSettingsImageView) as ImageView?
        messageText = viewSwitcher?.findViewById(R.id.ceCandidateTextView) as TextView?
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL)
        // The transparent divider only adds spacing between horizontal suggestion items.
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.divider_transparent_recycler_view) as Drawable)

        suggestionList?.addItemDecoration(dividerItemDecoration)
        logoImage?.setOnClickListener(this)
        statusText?.setOnClickListener(this)
        rightArrowImage?.setOnClickListener(this)
        leftArrowImage?.setOnClickListener(this)
    }

}

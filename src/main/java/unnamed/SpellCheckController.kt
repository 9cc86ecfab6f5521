/*
 * Connects an editor to the platform spell-checker session, for the word under the cursor, and to
 * GrammarEngine, for the whole text, and hands both result lists to a SuggestionsView, flagging
 * grammar results true and spelling results false. start must run first: it stores the
 * InputConnection, opens the session and starts a five-second poll that posts changed text to the
 * handler. close cancels the poll and the session.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputConnection
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import com.google.gson.internal.LinkedTreeMap
import com.belrinia.correctenglish.model.ErrorModel
import com.belrinia.correctenglish.model.GcSuggestionModel
import com.belrinia.correctenglish.model.Grammar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import unnamed.AppUtilsKt.getPrefs
import unnamed.InputConnectionHelper.getExtractedText

class SpellCheckController(
        private val context: Context,
        private val listener: SuggestionsView,
        private val handler: Handler?
) : SpellCheckerSession.SpellCheckerSessionListener,
        GrammarEngine.GrammarListener {

    private var spellChecker: SpellCheckerSession? = null
    private var inputConnection: InputConnection? = null
    private var timer: Timer? = null
    /**
     * Word under the cursor from the latest onTextChanged; each spelling suggestion copies it,
     * replacing only newText.
     */
    private var lastWord: SuggestionInfo? = null
    /**
     * Text last passed to checkText; start gives its current value to the poller as its starting
     * point.
     */
    private var lastText: String? = null


    /**
     * Reused buffers, each cleared by the callback that fills it; the listener receives the same
     * list instances every time.
     */
    private val sentenceSuggestions = ArrayList<SuggestionsInfo>()
    private val suggestions = ArrayList<SuggestionInfo>()
    private val results = ArrayList<SuggestionInfo>()

    /**
     * Converts a position inside a grammar span to editor offsets and records a result only when
     * the editor holds that text there. Example: offset 3, startIndex 10, spaceCount 2 give
     * rawStart 15 and, for "the", rawEnd 18; getWordAtEditor supplies the editor word and a shift
     * for both ends.
     */
    private fun findCorrection(
            text: String,
            suggestion: String,
            model: ErrorModel,
            startIndex: Int,
            spaceCount: Int,
            offset: Int
    ): Pair<String, Int> {
        val rawStart = offset + startIndex + spaceCount
        val rawEnd = rawStart + suggestion.length
        val (correctedWord, spaceLoss) = SuggestionParser.getWordAtEditor(text, suggestion, rawStart, rawEnd)
        val finalStart = rawStart + spaceLoss
        val finalEnd = rawEnd + spaceLoss

        val isSameText = suggestion == correctedWord
        val longEnough = correctedWord.length > 1

        // Single words must also match the word found at the same position in the editor
        if (isSameText && (if (longEnough && Pattern.matches("[a-zA-Z0-9^\\-']+$", correctedWord))
                    correctedWord == SuggestionParser.getWordAt(text, finalStart, 0)
                else
                    true))
            addSuggestion(model, suggestion, finalStart, finalEnd)

        return Pair(correctedWord, spaceLoss)
    }

    /**
     * A model with its own suggestionWord makes that the newText with shouldReplace set; otherwise
     * newText repeats the matched text. oldText and both offsets describe the matched editor text.
     */
    private fun addSuggestion(
            model: ErrorModel,
            suggestion: String,
            startIndex: Int,
            endIndex: Int
    ) {
        val res = SuggestionInfo()

        val gmodel = GcSuggestionModel().apply {
            val sugSuggestion = model.suggestionWord
            errorType = model.errorType
            this.suggestion = if (sugSuggestion.isNotEmpty()) sugSuggestion else suggestion
            shouldReplace = sugSuggestion.isNotEmpty()
            feedback = model.advice
            ruleId = model.ruleId
        }

        res.oldText = suggestion
        res.newText = gmodel.suggestion
        res.startOffset = startIndex
        res.endOffset = endIndex
        res.suggestion = gmodel
        results.add(res)
    }

    /**
     * Turns each span of the marked-up grammar text back into plain text, left to right, so
     * positions in templateB line up with the editor text. spaceCount adds the editor's leading
     * spaces to the shifts findCorrection returns.
     */
    private fun processGrammar(text: String,grammar: Grammar) {

        var lastIndex = 0
        var spaceCount = SuggestionParser.countLeadingSpaces(text)
        var templateB = grammar.text
        while (templateB != null && templateB.contains("</span>")) {
            val startIndex = templateB.indexOf("<span", lastIndex)
            // Only the text before the next span is decoded; the span is then searched again
            // because decoding can shorten that prefix.
            val decodedStart = SuggestionParser.decodeXmlEntities(templateB.substring(0, startIndex),
                    lastIndex)
            templateB = templateB.replaceRange(0, startIndex, decodedStart)
            val spanStart = templateB.indexOf("<span", lastIndex)
            val spanEnd = templateB.indexOf("</span>", spanStart) + "</span>".length

            val spanText = templateB.substring(spanStart, spanEnd)
            val (correctionKey, correctedSpanText) = SuggestionParser.extractSuggestionFromXml(spanText)
            // A key with no entry gives null: the span is then replaced by its extracted text and
            // nothing is recorded.
            val gmodel = (grammar.suggestion as LinkedTreeMap<String, ArrayList<ErrorModel>>)[correctionKey]

            val suggestion = correctedSpanText
            var replacedCount = 0
            var replacement = ""
            val hasConflict = hasConflictingRules(suggestion, gmodel)

            if (hasConflict && gmodel != null) {
                // With conflicting rules each model is placed on its own within the span: rule 22
                // by the quoted text in its advice, rule 43 by its lower-cased suggestionWord,
                // skipped when that equals the quote of a rule 22 model just before it.
                gmodel.forEachIndexed { index, model ->
                    if (model.ruleId == 22) {
                        val quoted = SuggestionParser.extractQuotedText(model.advice)
                        if (quoted.isNotEmpty()){
                           val quotedIndex = suggestion.indexOf(quoted,0)
                           if (quotedIndex >= 0) findCorrection(text, quoted, model, spanStart, spaceCount, quotedIndex)
                        }
                    } else if (model.ruleId == 43) {

                        val previousRuleModel: ErrorModel?  =  if (index > 0) gmodel[index - 1] else null
                        val unquoted = if (previousRuleModel != null && previousRuleModel.ruleId == 22 )
                            SuggestionParser.extractQuotedText(previousRuleModel.advice) else ""

                        val lowerCaseWord = model.suggestionWord.toLowerCase()
                        if (lowerCaseWord != unquoted){
                            val unquotedIndex = suggestion.indexOf(lowerCaseWord,0)
                            if (unquotedIndex >= 0) findCorrection(text, lowerCaseWord, model, spanStart, spaceCount, unquotedIndex)
                        }

                    }
                }
                replacement = correctedSpanText
            } else if (gmodel != null) {
                val model = gmodel[0]
                // Only the first model counts; a rule 22 model is used only when the span contains
                // the quoted text from its advice.
                if (model.ruleId != 22 || suggestion.contains(SuggestionParser.extractQuotedText(model.advice))){
                    val (correctedWord, wordWasStripped) = findCorrection(text, suggestion, model, spanStart, spaceCount, 0)
                    replacement = correctedWord
                    replacedCount = wordWasStripped
                }
            }

            val newSpanText = if (replacement.isNotEmpty()) replacement else suggestion
            templateB = templateB.replace(spanText, newSpanText, false)
            // lastIndex moves past the inserted replacement; with nothing replaced it stays at
            // spanStart, which now holds plain text.
            lastIndex = spanStart + replacement.length
            spaceCount += replacedCount
        }

    }

    /**
     * Returns false, so onGetSuggestions drops the suggestion, when it is empty or holds a space
     * and begins or ends with a lone u, a, i or b, case ignored: "a lot" is dropped, "alot" kept.
     */
    private fun isAmbiguousSpacing(suggestion: String): Boolean {
        if (suggestion.isEmpty()) return false

        val startsOrEndsWithCommonOneLetter =
                suggestion.startsWith("u ", ignoreCase = true) ||
                        suggestion.startsWith("a ", ignoreCase = true) ||
                        suggestion.startsWith("i ", ignoreCase = true) ||
                        suggestion.startsWith("b ", ignoreCase = true) ||
                        suggestion.endsWith(" u", ignoreCase = true) ||
                        suggestion.endsWith(" a", ignoreCase = true) ||
                        suggestion.endsWith(" i", ignoreCase = true) ||
                        suggestion.endsWith(" b", ignoreCase = true)

        return !(' ' in suggestion && startsOrEndsWithCommonOneLetter)
    }

    /**
     * True only when the suggestion has a space and its models include more than one rule 22 or
     * more than one rule 43; rules [22, 43, 22] give true, [22, 43] false.
     */
    private fun hasConflictingRules(suggestion: String, gmodel: ArrayList<ErrorModel>?): Boolean {

        if (' ' in suggestion && gmodel != null) {

            var rule22Count = 0
            var rule43Count = 0

            for (model in gmodel) {
                if (model.ruleId == 22) rule22Count++
                else if (model.ruleId == 43) rule43Count++

                if (rule22Count > 1 || rule43Count > 1)
                    return true
            }
        }
        return false
    }

    fun close() {
        lastWord = null
        lastText = null
        timer?.cancel()
        spellChecker?.close()
    }

    fun onTextChanged(newText: ExtractedText) {
        val rawText = newText.text.toString()
        val text = rawText.trim()
        // Shifts the selection into trimmed-text coordinates: "  hello" with the cursor at 5 gives
        // index 3.
        val currentSelectionIndex = newText.selectionStart - SuggestionParser.countLeadingSpaces(rawText)
        val res = SuggestionParser.getSuggestionAt(text, currentSelectionIndex, 0)
        if (res.oldText.isNotEmpty()) {
            lastWord = res
            spellChecker?.getSentenceSuggestions(
                    arrayOf(TextInfo(res.oldText)),
                    7
            )
            DeviceLog.logInfo("Last Word", res.oldText)
        } else {
            suggestions.clear()
            listener.showSuggestions(suggestions, false)
        }
    }

    fun start(inputConnection: InputConnection?) {
        this.inputConnection = inputConnection
        spellChecker = (context.getSystemService(
                Context.TEXT_SERVICES_MANAGER_SERVICE
        ) as TextServicesManager).newSpellCheckerSession(
                null,
                Locale.US,
                this,
                true

        )

        val textCheckerTask = TextChangePoller(inputConnection, lastText, handler)
        // The poll runs at once and then every five seconds on the Timer's own thread, reaching
        // the UI only through the handler.
        timer = Timer().also { it.scheduleAtFixedRate(textCheckerTask, 0, TimeUnit.SECONDS.toMillis(5)) }
    }

    /**
     * On failure, status 401 clears grammar suggestions, 426 hides the view, and any other status
     * shows the empty results.
     */
    override fun onGrammarCheckResult(data: Grammar?, statusCode: Int?) {

        results.clear()
        if (data == null || data.status != "SUCCESS") {
            when (statusCode) {
                401 -> listener.clearGcSuggestions()
                426 -> listener.hide()
                else -> listener.showSuggestions(results, true)
            }
            return
        }

        // Offsets are computed against the editor's current text, not the text given to checkText.
        val text = inputConnection?.let { getExtractedText(it) }?.text as String?


        if (text != null && data.suggestion != null) processGrammar(text,data)

        listener.showSuggestions(results, true)
    }

    /**
     * The request is issued before this controller registers itself as listener on the shared
     * GrammarEngine instance.
     */
    fun checkText(newText: String, uniqueDocId: String) {
        lastText = newText
        GrammarEngine.INSTANCE.checkGrammar(newText, uniqueDocId,getPrefs(context).getLanguagePreference())
        GrammarEngine.INSTANCE.setListener(this)

    }

    /**
     * Flattens all sentence results into one list, skipping null entries; a null or empty result
     * still forwards an empty array so the view refreshes.
     */
    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo?>?) {
        sentenceSuggestions.clear()
        if (results.isNullOrEmpty()) {
            onGetSuggestions(sentenceSuggestions.toTypedArray())
            return
        }

        for (info in results) {
            if (info == null) continue
            val size = info.suggestionsCount
            for (i in 0 until size)
                sentenceSuggestions.add(info.getSuggestionsInfoAt(i))

        }

        onGetSuggestions(sentenceSuggestions.toTypedArray())
    }

    override fun onGetSuggestions(results: Array<SuggestionsInfo>?) {
        suggestions.clear()
        results ?: return listener.showSuggestions(suggestions, false)


        for (result in results) {
            for (i in 0 until result.suggestionsCount) {
                // Each suggestion becomes a copy of lastWord with the new text; with no lastWord
                // nothing is added, yet the list is still shown.
                lastWord?.run {
                    val sug = SuggestionInfo(this)
                    val newSuggestion = result.getSuggestionAt(i)
                    sug.newText = newSuggestion
                    if (isAmbiguousSpacing(sug.newText))
                        suggestions.add(sug)

                }
            }
        }
        listener.showSuggestions(suggestions, false)
    }

    /**
     * When the extracted text differs from the last text it saw, sends message code 3 with the
     * text as a String under "NewText"; its lastText is its own copy, starting from the
     * controller's value at start.
     */
    private inner class TextChangePoller(
            private val inputConnection: InputConnection?,
            private var lastText: CharSequence?,
            private val handler: Handler?
    ) : TimerTask() {
        override fun run() {
            val newText = inputConnection?.let { getExtractedText(it) }
            if (newText?.text != null && newText.text != lastText) {
                lastText = newText.text
                val message = Message.obtain().also {
                    it.what = 3
                    it.data = Bundle()
                }
                message?.data?.putSerializable("NewText", newText.text.toString())
                handler?.sendMessage(message)
            }
        }
    }
}

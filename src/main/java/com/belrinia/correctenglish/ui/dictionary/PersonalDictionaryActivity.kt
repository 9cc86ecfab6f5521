/*
 * Shows the user's personal dictionary with live search, and lets the user add words that are
 * checked and then sent to the server. initView builds the adapter on filteredWords and then loads
 * the server list into words. That adapter keeps the same list instance, so every filter or load
 * clears and refills filteredWords in place and then notifies the adapter. Adding runs from the
 * menu item to the input dialog, then addWord's checks, then the API call, and finally a local
 * append that reapplies the current search text. The colored validation dialogs use this activity
 * as their callback, so confirming one reopens the input dialog.
 */
package com.belrinia.correctenglish.ui.dictionary

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.belrinia.correctenglish.R
import com.belrinia.correctenglish.ui.CEBaseActivity
import com.belrinia.correctenglish.ui.custom.views.CERecyclerView
import com.belrinia.correctenglish.ui.custom.views.CETextView
import java.util.regex.Pattern
import unnamed.ApiError
import unnamed.ApiRequestHelper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.NetworkUtils
import unnamed.PersonalDictionaryAdapter
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.AppUtilsKt.showColoredDialog
import unnamed.AppUtilsKt.showDialog

class PersonalDictionaryActivity : CEBaseActivity(),
        android.support.v7.widget.SearchView.OnQueryTextListener,
        MaterialDialog.SingleButtonCallback {

    /**
     * Null until initView runs, so the search callbacks reach it through safe calls.
     */
    private var adapter: PersonalDictionaryAdapter? = null
    /**
     * Full word list. It is replaced as a whole list and never mutated, which is why onSuccess in
     * addWord builds a copy before appending.
     */
    private var words: List<String> = mutableListOf()
    /**
     * The adapter holds this same instance, so it must be refilled in place and never reassigned.
     */
    private var filteredWords: MutableList<String> = mutableListOf()
    private val logTag = PersonalDictionaryAdapter::class.java.simpleName

    /**
     * Cancel button action for the add-word dialog. It only closes the dialog.
     */
    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Runs the checks in this order: empty, longer than 250, not letters only, already present.
     * The first failing check shows its message and stops, so "" reports "Enter a word" and never
     * reaches the regex. Only a word that passes all of them is sent, and only when a network is
     * available.
     */
    private fun addWord(word: String) {

        val regex = "[a-zA-Z]+$"

        if (word.isEmpty()) {
            showColoredDialog(this, "Enter a word", "Ok", null, this, R.color.colorPrimary, android.R.color.black, null)
            return
        } else if (word.length > 250) {
            showDialog(this, "", "Word Length should not exceed 250 characters.", "Ok")
            return
        } else if (!Pattern.matches(regex, word)) {
            showColoredDialog(this, "Alphabets only allowed", "Ok", null, this, R.color.colorPrimary, android.R.color.black, null)
            return
        } else if (words.contains(word)) {
            showDialog(this, "", "Word already exists", "Ok")
            return
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(this, "Adding to dictionary", false)

            val authHeaders = SessionManager.getInstance().authHeaders()
            // Only ASCII letters get this far, and Uri.encode leaves letters as they are, so
            // encodedWord equals word.
            val encodedWord = Uri.encode(word, "UTF-8")

            val call = SessionManager.getInstance().ceApi
                    .addToDictionary(authHeaders, "PERMANENT", encodedWord)

            val resultCallback = object : ResultCallback<Any> {
                override fun onError(error: ApiError) {
                    showDialog(this@PersonalDictionaryActivity, "", "Error, Please retry.", "Ok")
                    dismissProgress(this@PersonalDictionaryActivity)
                }

                // Appends the word locally instead of reloading from the server. It then reapplies
                // the current search text, so the new word appears in the list only if it matches
                // that text.
                override fun onSuccess(result: Any?) {
                    val list = words.toMutableList()
                    list.add(word)
                    words = list
                    val searchView = findViewById<SearchView>(R.id.searchView)
                    val query = searchView.query
                    filterWords(query.toString())
                    adapter?.notifyDataSetChanged()
                    dismissProgress(this@PersonalDictionaryActivity)
                }
            }

            ApiRequestHelper.INSTANCE.execute(call, resultCallback)
        } else {
            showDialog(this, "", "No Internet Connection", "Ok")
        }
    }

    /**
     * A null or empty query yields all words. Any other query keeps the words that contain it,
     * ignoring case: "Ap" keeps "apple" and "grape" but not "pear". The caller must notify the
     * adapter afterwards.
     */
    private fun filterWords(query: String?) {
        val list = if (query == null || query.isEmpty()) {
            words
        } else {
            words.filter { it.toLowerCase().contains(query.toLowerCase()) }
        }
        filteredWords.clear()
        filteredWords.addAll(list)
    }

    private fun showAddWordDialog() {

        val builder = AlertDialog.Builder(this)

        val input = EditText(this)
        // The parent is the dialog's own layout, so these RelativeLayout params carry the margins
        // and the width.
        val textLayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val r = resources
        // Converts 16dp to pixels for the side margins. At a density of 2.0 this gives 32 px.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                r.displayMetrics).toInt()
        textLayoutParams.setMargins(px, 0, px, 0)
        input.layoutParams = textLayoutParams
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(250))
        builder.setMessage("Add your favorite words, So it won't get flagged.")
        builder.setTitle("Add To Dictionary")
        builder.setView(input)

        // Reads the text at click time and leaves every check to addWord.
        val positive = object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i1: Int) {
                di.dismiss()
                val word = input.text.toString()
                addWord(word)
            }
        }

        builder.setPositiveButton("Add", positive)
        builder.setNegativeButton("Cancel", CancelListener)

        builder.show()
        // Posted after show() so the focus request and the soft keyboard come after the dialog has
        // been put on screen.
        input.postDelayed(object : Runnable {
            override fun run() {
                input.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(input, 0)
            }
        }, 100)


    }

    /**
     * Attaches the adapter and the empty-state view, then registers this activity for search text.
     * It then loads the dictionary behind a non-cancelable progress dialog, which both callbacks
     * dismiss.
     */
    private fun initView() {
        title = "Personal Dictionary"

        val adapter = PersonalDictionaryAdapter(filteredWords)
        this.adapter = adapter

        val recyclerView = findViewById<CERecyclerView>(R.id.dictionaryRecyclerView)
        val emptyView = findViewById<CETextView>(R.id.noResultsTextView)
        recyclerView.setEmptyView(emptyView)

        val recyclerView2 = findViewById<CERecyclerView>(R.id.dictionaryRecyclerView)
        recyclerView2.adapter = adapter

        val searchView = findViewById<SearchView>(R.id.searchView)
        searchView.setOnQueryTextListener(this)

        showProgress(this, "Loading words", false)

        val authHeaders = SessionManager.getInstance().authHeaders()
        val call = SessionManager.getInstance().ceApi
                .getUserDictionary(authHeaders)

        val resultCallback = object : ResultCallback<List<String>> {
            override fun onError(error: ApiError) {
                Log.e(logTag, error.message)
                // On failure the visible list is emptied, so the empty view shows behind the error
                // dialog.
                filteredWords.clear()
                adapter.notifyDataSetChanged()
                showDialog(this@PersonalDictionaryActivity, "Error", "Internel server error.", "Ok")
                dismissProgress(this@PersonalDictionaryActivity)
            }

            override fun onSuccess(userWords: List<String>?) {
                // A null or empty response leaves words as it was, so the empty view stays. A
                // non-empty response fills the list with every word and ignores any search text
                // already typed.
                if (userWords != null && !userWords.isEmpty()) {
                    words = userWords
                    filteredWords.clear()
                    filteredWords.addAll(words)
                    adapter.notifyDataSetChanged()
                }
                dismissProgress(this@PersonalDictionaryActivity)
            }
        }
        ApiRequestHelper.INSTANCE.execute(call, resultCallback)

    }

    // Confirming a validation message reopens the add-word dialog
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        if (which == DialogAction.POSITIVE) {
            showAddWordDialog()
        }
    }

    /**
     * Submit and every text change both refilter. Returning false leaves the SearchView's default
     * handling in place.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        filterWords(query)
        adapter?.notifyDataSetChanged()
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        filterWords(query)
        adapter?.notifyDataSetChanged()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_dictionary)
        // Must run after setContentView, because initView looks up the RecyclerView, the empty
        // view and the SearchView.
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_dictionary, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the addWord item is handled here. A null item or any other id goes to the
        // superclass.
        return when (item?.itemId) {
            R.id.addWord -> {
                showAddWordDialog()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}

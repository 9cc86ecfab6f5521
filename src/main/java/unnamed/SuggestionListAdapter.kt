/*
 * Feeds a RecyclerView of suggestions with two row kinds. When any gc suggestion exists, row 0 is
 * a single gc row and every other row is a card for an ac suggestion. getItemViewType,
 * getItemCount and getSuggestion all derive the row mapping from whether gcSuggestions is empty,
 * so they must change together. setSuggestions replaces both lists and the highlight flag before a
 * full refresh. Clicks on either row kind report this adapter, the view and the holder's adapter
 * position to SuggestionCallbacks.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belrinia.correctenglish.R

class SuggestionListAdapter(private val context: Context, private val listener: SuggestionCallbacks?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val acSuggestions: ArrayList<SuggestionInfo> = ArrayList()
    private val gcSuggestions: ArrayList<SuggestionInfo> = ArrayList()
    private val inflater: LayoutInflater
    private var highlightFirst = false

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Type 0 is the gc row and exists only at position 0 with a non-empty gc list. Every other row
     * is type 1, matching the two layouts chosen in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && !gcSuggestions.isEmpty()) {
            return 0
        } else {
            return 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SuggestionViewHolder(inflater.inflate(R.layout.row_spell_suggestion_1, parent, false))
        } else {
            CardViewHolder(inflater.inflate(R.layout.row_spell_suggestion_2, parent, false))
        }
    }

    /**
     * All gc suggestions together take one row. For example, 3 ac and 2 gc suggestions give 4
     * rows, while 3 ac and no gc give 3 rows.
     */
    override fun getItemCount(): Int {
        val gcCount = if (!gcSuggestions.isEmpty()) 1 else 0
        return acSuggestions.size + gcCount
    }

    private fun isGcPosition(position: Int): Boolean {
        // With no gc row this is position 0, otherwise position 1, so in both cases it is the
        // first card row.
        return if (gcSuggestions.isEmpty()) position == 0 else position == 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == 0) {
            // If a gc entry has no suggestion model, the recycled row keeps whatever it showed
            // when last bound.
            val item = getSuggestion(position)?.suggestion ?: return
            val viewHolder = holder as SuggestionViewHolder
            viewHolder.suggestionView?.text = item.suggestion
            viewHolder.errorTypeView?.text = item.errorType
            viewHolder.suggestionView?.setTextColor(ConcernColorHelper.INSTANCE.getConcernColor(context, item.errorType, item.ruleId))
        } else {
            val viewHolder = holder as CardViewHolder
            viewHolder.suggestionView?.text = getSuggestion(position)?.newText ?: ""
            // Both branches set the background and text colours, so a recycled card never keeps a
            // highlight from an earlier binding.
            if (highlightFirst && isGcPosition(position)) {
                viewHolder.cardView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                viewHolder.suggestionView?.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            } else {
                viewHolder.cardView?.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
                viewHolder.suggestionView?.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
        }
    }

    fun setSuggestions(acSuggestionList: ArrayList<SuggestionInfo>, gcSuggestionList: ArrayList<SuggestionInfo>, highlightFirst: Boolean) {
        acSuggestions.clear()
        gcSuggestions.clear()
        acSuggestions.addAll(acSuggestionList)
        gcSuggestions.addAll(gcSuggestionList)
        this.highlightFirst = highlightFirst
        notifyDataSetChanged()
    }

    /**
     * With gc suggestions, row 0 gives the last gc entry, not the first, and other rows shift back
     * by one. For example, with 2 gc and 3 ac suggestions, row 0 is gc[1] and row 2 is ac[1]. A
     * row past the end of the ac list throws.
     */
    fun getSuggestion(position: Int): SuggestionInfo? {
        if (position == 0 && !gcSuggestions.isEmpty()) {
            return gcSuggestions[gcSuggestions.lastIndex]
        } else {
            return acSuggestions[position - if (gcSuggestions.isEmpty()) 0 else 1]
        }
    }

    inner class SuggestionViewHolder(view: View?) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val suggestionView: TextView? = view?.findViewById(R.id.suggestionTextView)
        val errorTypeView: TextView? = view?.findViewById(R.id.errorTypeTextView)

        init {
            view?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is pending layout or
            // being removed, and the callback receives that value unchanged.
            listener?.onSuggestionClick(this@SuggestionListAdapter, v as View, adapterPosition)
        }

    }

    inner class CardViewHolder(view: View?) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val cardView: CardView? = view?.findViewById(R.id.errorCardView)
        val suggestionView: TextView? = view?.findViewById(R.id.suggestionTextView)

        init {
            view?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            listener?.onSuggestionClick(this@SuggestionListAdapter, v as View, adapterPosition)
        }

    }
}

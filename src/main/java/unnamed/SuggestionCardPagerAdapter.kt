/*
 * Shows suggestion cards in a pager, one inflated card per SuggestionInfo, and forwards taps on a
 * card to SuggestionCallbacks. instantiateItem inflates and binds a card, then records it in
 * preLoadedViews under its position. destroyItem removes that entry again, so the map tracks the
 * cards the pager currently holds. setSuggestions replaces the list, and the overridden
 * notifyDataSetChanged rebinds those held cards in place. This is needed because getItemPosition
 * is not overridden, so the pager keeps its existing pages when the data changes.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belrinia.correctenglish.R
import com.belrinia.correctenglish.model.GcSuggestionModel

class SuggestionCardPagerAdapter(private val mContext: Context, wordItems: List<SuggestionInfo>, private val listener: SuggestionCallbacks?): PagerAdapter() {
    /**
     * Copied, so later changes to the caller's list do not change what the pager shows until
     * setSuggestions is called.
     */
    private val items: ArrayList<SuggestionInfo> = ArrayList(wordItems)
    private val preLoadedViews = SparseArray<View>()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the card view itself as the page key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ce_keyboard_card_pager_items, container, false)
        bindCardView(view, position)
        container.addView(view)
        preLoadedViews.put(position, view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        preLoadedViews.delete(position)
    }

    fun getModel(position: Int): GcSuggestionModel? {
        // Throws for a position outside items. Returns null only when that entry has no suggestion
        // model.
        return items[position].suggestion
    }

    inner class ItemViewHolder(private val itemView: View): View.OnClickListener {

        val errorTypeView: TextView = itemView.findViewById(R.id.errorTypeTextView)
        val misSpellView: TextView = itemView.findViewById(R.id.misSpellTextView)
        val adviceView: TextView = itemView.findViewById(R.id.adviceTextView)
        val addToDictionaryButton: Button = itemView.findViewById(R.id.addToDictionaryButton)
        private val ignoreButton: Button = itemView.findViewById(R.id.ignoreButton)

        init {
            misSpellView.setOnClickListener(this)
            addToDictionaryButton.setOnClickListener(this)
            ignoreButton.setOnClickListener(this)
        }

        /**
         * The card's position comes from the tag that bindCardView sets, and a card without a tag
         * ignores the click. The callback gets a null adapter, plus the clicked view and that
         * position.
         */
        override fun onClick(v: View?) {
            if (listener != null && v != null) {
                val position = if (itemView.tag == null) {
                    return
                } else {
                    itemView.tag as Int
                }
                val adapter: RecyclerView.Adapter<*>? = null
                listener.onSuggestionClick(adapter, v, position)
            }
        }

    }

    private fun bindCardView(view: View, position: Int) {
        val viewHolder = ItemViewHolder(view)
        getModel(position)?.let {
            viewHolder.errorTypeView.text = it.errorType
            viewHolder.misSpellView.text = it.suggestion
            viewHolder.adviceView.text = it.feedback
            // The layout must give misSpellView a GradientDrawable background, or this cast
            // throws. Its fill is set to the concern colour for the error type and rule.
            val drawable = viewHolder.misSpellView.background as GradientDrawable
            drawable.setColor(ConcernColorHelper.INSTANCE.getConcernColor(mContext, it.errorType, it.ruleId))
            // The button is visible only when errorType equals exactly "Spelling concerns". Every
            // other type hides it and frees its space.
            viewHolder.addToDictionaryButton.visibility = if (it.errorType == "Spelling concerns") View.VISIBLE else View.GONE
        }
        view.tag = position
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Held cards whose position is past the end of the new list are not rebound and keep their
        // old content. For example, with held cards at 0..2 and a new list of 2 items, cards 0 and
        // 1 are rebound and card 2 is skipped.
        for (i in 0 until preLoadedViews.size()) {
            val position = preLoadedViews.keyAt(i)
            if (position < items.size) {
                bindCardView(preLoadedViews.get(position), position)
            }
        }
    }

    fun setSuggestions(suggestionList: ArrayList<SuggestionInfo>) {
        items.clear()
        items.addAll(suggestionList)
        notifyDataSetChanged()
    }
}

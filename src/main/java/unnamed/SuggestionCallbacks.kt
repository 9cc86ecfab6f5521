/*
 * Callback for a tapped suggestion, given its adapter, view and position.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View

interface SuggestionCallbacks {
    fun onSuggestionClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int)
}

package suggestions

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.keyword.SearchSuggestion
import com.google.android.flexbox.FlexboxLayoutManager
import app.keyword.SearchSuggestionDiffCallback
import eu.calmenix.mediabox.screen_search.widget.TagWidget

/**
 * The search screen's suggestions: one TagWidget (a chip per keyword, in the suggestion's decor) each; a tap
 * hands the suggestion to [onClick].
 */
class SearchSuggestionsAdapter(
    private val context: Context,
    private val onClick: (SearchSuggestion) -> Unit,
) : ListAdapter<Any, SearchSuggestionsAdapter.ViewHolder>(SearchSuggestionDiffCallback()) {

    class ViewHolder(val tagWidget: TagWidget) : RecyclerView.ViewHolder(tagWidget)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val widget = TagWidget(context, null)
        // The list lays its chips out with a FlexboxLayoutManager, which reads each child's params as its own kind.
        widget.layoutParams = FlexboxLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        widget.isFocusable = true
        widget.isClickable = true
        return ViewHolder(widget)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = getItem(position) as SearchSuggestion
        holder.tagWidget.setSearchSuggestion(suggestion)
        holder.tagWidget.setOnClickListener { onClick(suggestion) }
    }
}

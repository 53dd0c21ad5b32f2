/*
 * Compares suggestion list items by data-class equality for both identity and contents; an item
 * that is not a SearchSuggestion throws ClassCastException.
 */
package app.keyword

import androidx.recyclerview.widget.DiffUtil

class SearchSuggestionDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return (oldItem as SearchSuggestion) == (newItem as SearchSuggestion)
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return (oldItem as SearchSuggestion) == (newItem as SearchSuggestion)
    }
}

/*
 * Binds a value into the search layout, and kind decides how. When kind is 0, the value is treated
 * as a ModelLoader that drives the search button; any other kind treats it as a Background for the
 * visual view.
 */
package search.ui

import app.background.Background
import app.background.StatefulVisualModel
import search.databinding.FragmentSearchBinding as SearchBinding
import presentation.widget.link.setButtonOrHide

internal class SearchStateBinder (private val binding : SearchBinding, private val kind : Int) : (Any?) -> Unit {
	override fun invoke (value : Any?) {
		if (kind==0) {
			value as ModelLoader
			binding.searchButton.setButtonOrHide(value.link)
			// A null action disables the button and clears its tag; a non-null action enables the
			// button and is kept in the tag.
			value.action.also {
				val available = it!=null
				binding.searchButton.isEnabled = available
				binding.searchButton.tag = it
			}
		} else {
			value as Background
			// Replaces the whole visual model list with a single entry.
			binding.visualView.setVisualModelList(listOf(StatefulVisualModel(value, null)))
		}
	}
}

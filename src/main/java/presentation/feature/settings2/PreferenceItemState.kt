/*
 * Holds one loaded settings page, its rows and its tag buttons; a null tag list means the page has
 * no tag row.
 */
package presentation.feature.settings2

import preference.list.PreferenceItem
import preference.list.PreferenceTagHolder

data class PreferenceItemState(
    val items: List<PreferenceItem>,
    val tags: List<PreferenceTagHolder>?
) {
    data class Tag(
        val name: String,
        val isChecked: Boolean,
        val onToggle: (Tag) -> Boolean
    )
}

/*
 * Tells DiffUtil which preference rows are the same row and whether they need rebinding.
 */
package preference.list

import androidx.recyclerview.widget.DiffUtil
import presentation.feature.settings2.MenuItem

class PreferenceItemDiffCallback : DiffUtil.ItemCallback<PreferenceItem>() {

    override fun areContentsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(l: PreferenceItem, r: PreferenceItem): Boolean {
        val lValue = l.value
        val rValue = r.value
        return when {
            // Elements match on id alone, so a changed subtype that keeps its id counts as the
            // same row, and its view type is then compared separately.
            lValue is MenuItem.Element && rValue is MenuItem.Element -> lValue.id == rValue.id
            // All NoItem rows count as the same row as one another.
            lValue is MenuItem.NoItem && rValue is MenuItem.NoItem -> true
            else -> lValue::class.java == rValue::class.java
        }
    }
}

/*
 * Diffs button rows: the same row means the same value name, and unchanged content means the two
 * holders are equal.
 */
package preference.list

import androidx.recyclerview.widget.DiffUtil

class ButtonItemDiffCallback : DiffUtil.ItemCallback<PreferenceTagHolder>() {

    override fun areContentsTheSame(oldItem: PreferenceTagHolder, newItem: PreferenceTagHolder): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(l: PreferenceTagHolder, r: PreferenceTagHolder): Boolean {
        val lValue = l.value
        val rValue = r.value
        return lValue.name == rValue.name
    }
}

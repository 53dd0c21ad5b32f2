/*
 * Tells DiffUtil that two list items are the same entry when their keys match, and unchanged when
 * they are equal.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil
import app.list.GroupListItem as ListItem

class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) : Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) : Boolean {
        return oldItem == newItem
    }
}

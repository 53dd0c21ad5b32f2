/*
 * Tells DiffUtil that header rows with equal ids are the same item, and unchanged when their icon
 * links are equal. Any other item type throws ClassCastException.
 */
package playlist

import androidx.recyclerview.widget.DiffUtil

internal class EditPlaylistHeaderDiff : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as EditPlaylistHeaderItem).id == (newItem as EditPlaylistHeaderItem).id

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as EditPlaylistHeaderItem).iconImageLink == (newItem as EditPlaylistHeaderItem).iconImageLink
}

/*
 * Tells DiffUtil how to match EditPlaylistItem rows. Two rows are the same item only when they
 * have the same subtype and id, and unchanged when equals holds. Input that is not an
 * EditPlaylistItem throws ClassCastException.
 */
package playlist

import androidx.recyclerview.widget.DiffUtil

internal class PlaylistItemDiff : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldPl = oldItem as EditPlaylistItem
        val newPl = newItem as EditPlaylistItem
        // The when has no else, so it compiles only while these three branches cover every
        // EditPlaylistItem subtype. A new subtype needs its own branch here.
        return when (oldPl) {
            is EditPlaylistItem.PlaylistReleaseUiModel -> {
                val old = oldItem as EditPlaylistItem.PlaylistReleaseUiModel
                // A release row and a checked row that share an id still count as different items.
                if (newPl !is EditPlaylistItem.PlaylistReleaseUiModel) return false
                val new = newPl as EditPlaylistItem.PlaylistReleaseUiModel
                old.id == new.id
            }
            is EditPlaylistItem.CheckedItem -> {
                val old = oldItem as EditPlaylistItem.CheckedItem
                if (newPl !is EditPlaylistItem.CheckedItem) return false
                val new = newPl as EditPlaylistItem.CheckedItem
                old.id == new.id
            }
            is EditPlaylistItem.PlaylistItemUiModel -> {
                val old = oldItem as EditPlaylistItem.PlaylistItemUiModel
                if (newPl !is EditPlaylistItem.PlaylistItemUiModel) return false
                val new = newPl as EditPlaylistItem.PlaylistItemUiModel
                old.id == new.id
            }
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        oldItem as EditPlaylistItem == newItem as EditPlaylistItem
}

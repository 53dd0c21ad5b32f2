package app.anchor

import androidx.recyclerview.widget.DiffUtil
import app.album.page.AlbumForegroundPage

/**
 * Rows match by page id; any other changed field only counts as a content change.
 */
class ItemDiffCallback : DiffUtil.ItemCallback<AlbumForegroundPage>() {

    override fun areItemsTheSame(
        oldItem: AlbumForegroundPage, newItem: AlbumForegroundPage
    ) = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: AlbumForegroundPage, newItem: AlbumForegroundPage
    ) = oldItem == newItem

}

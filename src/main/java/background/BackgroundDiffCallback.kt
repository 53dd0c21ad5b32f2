package background

import app.album.page.AlbumBackgroundPage
import androidx.recyclerview.widget.DiffUtil

class BackgroundDiffCallback : DiffUtil.ItemCallback<AlbumBackgroundPage>() {
    override fun areContentsTheSame(oldItem: AlbumBackgroundPage, newItem: AlbumBackgroundPage): Boolean {
        return oldItem == newItem
    }

    /**
     * Items with the same page id count as one page, even when their other fields differ.
     */
    override fun areItemsTheSame(oldItem: AlbumBackgroundPage, newItem: AlbumBackgroundPage): Boolean {
        return oldItem.id == newItem.id
    }
}

package background

import app.album.page.AlbumBackgroundPage
import androidx.recyclerview.widget.DiffUtil

class BackgroundDiffCallback : DiffUtil.ItemCallback<AlbumBackgroundPage>() {
    override fun a(oldItem: AlbumBackgroundPage, newItem: AlbumBackgroundPage): Boolean {
        return oldItem == newItem
    }

    /**
     * Items with the same pageId count as one page, even when their other fields differ.
     */
    override fun b(oldItem: AlbumBackgroundPage, newItem: AlbumBackgroundPage): Boolean {
        return oldItem.pageId == newItem.pageId
    }
}

package foreground

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.album.page.AlbumForegroundPage
import app.album2.IdentifiableValue
import app.album2.Release
import app.background.Rectangle
import app.model.Bounds
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.layout.AnchorLayout

/**
 * The album's foreground pager: one page a position, each an [AnchorLayout] that holds a view for every
 * anchor of the page filling the anchor's rectangle (a release shows its image), inside the page's own
 * AnchorLayout. A tapped anchor goes to
 * [onAnchorClick]. Each page's root carries its position under R.id.TAG_ITEM_POSITION, which the
 * foreground layout manager reads to centre a focused page.
 */
class ForegroundAdapter(
    private val context: Context,
    private val onAnchorClick: (IdentifiableValue) -> Unit,
) : ListAdapter<AlbumForegroundPage, ForegroundAdapter.PageHolder>(PageDiff) {

    /** A page: an AnchorLayout filled by the AnchorLayout of its anchors (the parallax moves the inner one's children). */
    class PageHolder(root: AnchorLayout, val layout: AnchorLayout) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val root = AnchorLayout(context, null)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layout = AnchorLayout(context, null)
        root.addView(layout, AnchorLayout.createDefaultLayoutParams().also { it.setBounds(Bounds(Rectangle(0f, 0f, 1f, 1f), Bounds.BoundsMode.FILL, Bounds.BoundsMode.FILL)) })
        return PageHolder(root, layout)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position)
        val layout = holder.layout
        holder.itemView.setTag(R.id.TAG_ITEM_POSITION, position)
        layout.removeAllViews()
        for (anchor in page.anchors) {
            val view = LinkImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.isFocusable = true
            view.rotation = anchor.value.rotation
            view.setTag(R.id.parallaxFactor, anchor.value.parallaxFactor)
            // The fragment finds a remembered focus by this tag (the anchor's id).
            view.setTag(2131428438, anchor.id)
            if (anchor is Release) {
                val images = anchor.release.release.images
                view.setLink(images?.medium ?: images?.large ?: images?.small)
                view.contentDescription = anchor.release.release.title
            }
            view.setOnClickListener { onAnchorClick(anchor) }
            layout.addView(view, AnchorLayout.createDefaultLayoutParams().also { it.setBounds(Bounds(anchor.value.rectangle, Bounds.BoundsMode.FILL, Bounds.BoundsMode.FILL)) })
        }
    }

    private object PageDiff : DiffUtil.ItemCallback<AlbumForegroundPage>() {
        override fun areItemsTheSame(oldItem: AlbumForegroundPage, newItem: AlbumForegroundPage) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AlbumForegroundPage, newItem: AlbumForegroundPage) = oldItem == newItem
    }
}

/*
 * Wraps a header layout whose root is itself the image view. The binding has no children to look
 * up, and icon is just another name for the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView

/** View binding of res/layout/item_edit_playlist_header.xml (a group header of the playlist editor's strip). */
class ItemEditPlaylistHeaderBinding private constructor(
    private val rootView: LinkImageView,
) : BindingBase {
    /**
     * Returns the same LinkImageView that icon returns.
     */
    override fun getRoot(): LinkImageView = rootView

    /**
     * Not a separate child: reading icon yields rootView.
     */
    val icon: LinkImageView get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemEditPlaylistHeaderBinding {
            // attachToRoot false returns the image view itself, with params made for parent.
            val root = inflater.inflate(R.layout.item_edit_playlist_header, parent, false)
            // A null parent skips the attach.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The view passed in must be a LinkImageView, or the cast throws.
         */
        @JvmStatic
        fun bind(view: View): ItemEditPlaylistHeaderBinding = ItemEditPlaylistHeaderBinding(view as LinkImageView)
    }
}

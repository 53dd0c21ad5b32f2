/*
 * Wraps a header row of the playlist manager: inflate builds the row unattached, may add it to the
 * parent and hands it to bind, which casts the root and finds the title and action button by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/item_manage_playlists_header.xml (a header row of the playlist manager). */
class ItemManagePlaylistsHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val actionBtn: ImageButton,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemManagePlaylistsHeaderBinding {
            // The parent supplies layout params only; the row is not yet in it.
            val view = inflater.inflate(R.layout.item_manage_playlists_header, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing title or actionBtn id, or a view of another type, makes bind throw.
         */
        @JvmStatic
        fun bind(view: View): ItemManagePlaylistsHeaderBinding = ItemManagePlaylistsHeaderBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.actionBtn) as ImageButton,
        )
    }
}

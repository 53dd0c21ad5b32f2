/*
 * Binds one playlist editor row: a check box, an icon, a title and an action button inside a
 * LinearLayout. inflate creates the row with parent's layout params, optionally attaches it, and
 * calls bind, which finds each child by id. The binding only holds these references.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.LinkTextView

/** View binding of res/layout/item_edit_playlist.xml (a row of the playlist editor). */
class ItemEditPlaylistBinding private constructor(
    private val rootView: LinearLayout,
    val checkView: CheckBox,
    val icon: LinkImageView,
    val title: LinkTextView,
    val actionBtn: ImageButton,
) : BindingBase {
    /**
     * Returns the row's LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemEditPlaylistBinding {
            // attachToRoot false returns the row itself instead of parent.
            val root = inflater.inflate(R.layout.item_edit_playlist, parent, false)
            // No attach happens when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each child must exist with its declared class, or the cast throws. An adapter can reuse
         * this binding for one row by updating these fields, because each lookup is done only once
         * here.
         */
        @JvmStatic
        fun bind(view: View): ItemEditPlaylistBinding = ItemEditPlaylistBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.checkView) as CheckBox,
            view.findViewById<View>(R.id.icon) as LinkImageView,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.actionBtn) as ImageButton,
        )
    }
}

/*
 * Wraps a group row of the playlist manager: inflate builds the row unattached, may add it to the
 * parent, then bind casts the root to LinearLayout and finds the drag handle, icon, title, switch
 * and edit button by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import binding.BindingBase
import com.google.android.material.switchmaterial.SwitchMaterial
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.LinkTextView

/** View binding of res/layout/item_manage_playlists_group.xml (a group row of the playlist manager). */
class ItemManagePlaylistsGroupBinding private constructor(
    private val rootView: LinearLayout,
    val dragHandle: ImageView,
    val icon: LinkImageView,
    val title: LinkTextView,
    val checkView: SwitchMaterial,
    val editBtn: ImageButton,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemManagePlaylistsGroupBinding {
            // Passing parent with attach false gives the row the parent's layout params without
            // adding it, leaving a list such as RecyclerView to add the row itself.
            val view = inflater.inflate(R.layout.item_manage_playlists_group, parent, false)
            // With attachToParent true but a null parent, nothing is added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing id or a view of another type makes bind throw.
         */
        @JvmStatic
        fun bind(view: View): ItemManagePlaylistsGroupBinding = ItemManagePlaylistsGroupBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.dragHandle) as ImageView,
            view.findViewById<View>(R.id.icon) as LinkImageView,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.checkView) as SwitchMaterial,
            view.findViewById<View>(R.id.editBtn) as ImageButton,
        )
    }
}

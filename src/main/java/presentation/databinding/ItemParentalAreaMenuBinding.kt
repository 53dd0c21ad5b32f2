/*
 * Binds a parental area menu item's layout, a FrameLayout holding one title text. The constructor
 * is private, so instances come only from inflate or bind.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import presentation.R
import presentation.widget.LinkTextView

/** View binding of res/layout/item_parental_area_menu.xml (a page of the parental area's menu, app/talmeno/MenuItemBinder). */
class ItemParentalAreaMenuBinding private constructor(
    private val rootView: FrameLayout,
    val titleTextView: LinkTextView,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemParentalAreaMenuBinding =
            bind(inflater.inflate(R.layout.item_parental_area_menu, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * bind requires this layout's root, and a missing titleTextView id throws.
         */
        @JvmStatic
        fun bind(view: View): ItemParentalAreaMenuBinding = ItemParentalAreaMenuBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.titleTextView) as LinkTextView,
        )
    }
}

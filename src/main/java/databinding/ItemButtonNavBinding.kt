/*
 * Binds one navigation button item. inflate always adds the new item to the given parent before
 * bind finds its button, so every call grows the parent by one child.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageButtonView

/** View binding of res/layout/item_button_nav.xml (one button of presentation/widget/NavigationButtonSimpleLayout). */
class ItemButtonNavBinding private constructor(
    private val rootView: FrameLayout,
    val button: LinkImageButtonView,
) : ViewBinding {
    /**
     * Returns the item's FrameLayout, not the button.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Inflates the item as the last child of [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemButtonNavBinding {
            // With attachToRoot false, inflate returns the item's own root (with true it would
            // return parent), so the item can be added and bound explicitly.
            val root = inflater.inflate(R.layout.item_button_nav, parent, false)
            parent.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout holding a LinkImageButtonView with id button, or the cast
         * throws.
         */
        @JvmStatic
        fun bind(view: View): ItemButtonNavBinding = ItemButtonNavBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.button) as LinkImageButtonView,
        )
    }
}

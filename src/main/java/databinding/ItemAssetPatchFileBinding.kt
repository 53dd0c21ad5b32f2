/*
 * Wraps a layout whose root is itself the TextView showing a file name, so fileName and getRoot
 * return the same view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import binding.BindingBase
import eu.calmenix.mediabox.R

/** View binding of res/layout/item_asset_patch_file.xml (a file of an asset patch). */
class ItemAssetPatchFileBinding private constructor(val fileName: TextView) : BindingBase {
    override fun getRoot(): TextView = fileName

    companion object {
        /**
         * Inflates without attaching, then attaches only if asked and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAssetPatchFileBinding =
            bind(inflater.inflate(R.layout.item_asset_patch_file, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * There is no lookup: the view passed in must be the TextView itself, and anything else
         * throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ItemAssetPatchFileBinding = ItemAssetPatchFileBinding(view as TextView)
    }
}

/*
 * Binds one asset-patch row: a title and an on/off switch inside a LinearLayout. inflate creates
 * the row, optionally attaches it inside also, and passes it to bind, which finds both children by
 * id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import binding.BindingBase
import com.google.android.material.switchmaterial.SwitchMaterial
import eu.calmenix.mediabox.R

/** View binding of res/layout/item_asset_patch.xml (an asset patch with its on/off switch). */
class ItemAssetPatchBinding private constructor(
    private val rootView: LinearLayout,
    val title: TextView,
    val switchView: SwitchMaterial,
) : BindingBase {
    /**
     * Returns the row's LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * parent only supplies layout params, because attachToRoot is false. The addView inside
         * also runs before bind.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAssetPatchBinding =
            bind(inflater.inflate(R.layout.item_asset_patch, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * A missing title or switchView id throws at the cast.
         */
        @JvmStatic
        fun bind(view: View): ItemAssetPatchBinding = ItemAssetPatchBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as TextView,
            view.findViewById<View>(R.id.switchView) as SwitchMaterial,
        )
    }
}

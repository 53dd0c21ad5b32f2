/*
 * Binds a licence row's root and its two text views to typed fields; inflate passes the inflated
 * row to bind, which casts each view it finds by id.
 */
package app.license.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import binding.BindingBase
import eu.calmenix.mediabox.R

/** View binding of res/layout/item_license.xml (a row of the licence list: LicenseItemBinder). */
class ItemLicenseBinding private constructor(
    private val rootView: LinearLayout,
    val itemLicense: TextView,
    val licenseUrl: TextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The row is inflated unattached and added to parent only when attachToParent is set.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLicenseBinding =
            bind(inflater.inflate(R.layout.item_license, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * A missing id throws on its cast.
         */
        @JvmStatic
        fun bind(view: View): ItemLicenseBinding = ItemLicenseBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.itemLicense) as TextView,
            view.findViewById<View>(R.id.licenseUrl) as TextView,
        )
    }
}

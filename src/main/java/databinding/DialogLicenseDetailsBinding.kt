/*
 * Exposes the licence details dialog's four text views and its close button. Unlike the other
 * bindings here, the constructor is public, so a binding can be built from views directly.
 * DispatchFunction's kind 5 receives one of these bindings and fills in the title, description,
 * developers and licence text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/dialog_license_details.xml (app/ui/click/LicenseDetailsFragment). */
class DialogLicenseDetailsBinding(
    private val rootView: LinearLayout,
    val titleTextView: TextView,
    val descriptionTextView: TextView,
    val developersTextView: TextView,
    val licenseTextView: TextView,
    val btnClose: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates against the parent for layout parameters, adds the root only if attachToParent
         * is true and a parent exists, then binds. The order is the same as in the other bindings'
         * inflate.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogLicenseDetailsBinding =
            bind(inflater.inflate(R.layout.dialog_license_details, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View): DialogLicenseDetailsBinding = DialogLicenseDetailsBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.titleTextView) as TextView,
            view.findViewById<View>(R.id.descriptionTextView) as TextView,
            view.findViewById<View>(R.id.developersTextView) as TextView,
            view.findViewById<View>(R.id.licenseTextView) as TextView,
            view.findViewById<View>(R.id.btnClose) as LinkTextView,
        )
    }
}

/*
 * Binds the status layout's root LinearLayout and its four child views into one object. inflate
 * creates the view unattached, adds it to the parent only when asked, then passes it to bind,
 * which casts the root and finds each child by id.
 */
package pelvorix.ecommerce.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import binding.BindingBase
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_ecommerce_status.xml (the account status screen: app/ecommerce/status/MemberPressStatusFragment). */
class FragmentEcommerceStatusBinding private constructor(
    private val rootView: LinearLayout,
    val statusTitle: TextView,
    val statusUsername: TextView,
    val statusMembership: TextView,
    val signOutButton: Button,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEcommerceStatusBinding {
            // Passing false makes inflate return the inflated LinearLayout itself rather than the
            // parent, which is what bind needs.
            val root = inflater.inflate(R.layout.fragment_ecommerce_status, parent, false)
            // With a null parent, attachToParent true leaves the view unattached without error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Any cast throws if the root is not a LinearLayout or an id is missing.
         */
        @JvmStatic
        fun bind(view: View): FragmentEcommerceStatusBinding = FragmentEcommerceStatusBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.statusTitle) as TextView,
            view.findViewById<View>(R.id.statusUsername) as TextView,
            view.findViewById<View>(R.id.statusMembership) as TextView,
            view.findViewById<View>(R.id.signOutButton) as Button,
        )
    }
}

/*
 * Gives the login screen typed access to its two input fields, the password toggle and three text
 * views. inflate creates the tree and hands it to bind. bind casts the root to LinearLayout and
 * fetches each child by id with findViewById and a non-null cast. Apart from these view references
 * the binding holds no state.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkEditText
import presentation.widget.LinkTextView
import presentation.widget.PasswordShowHideButton

/** View binding of res/layout/fragment_ecommerce_login.xml (the e-commerce login screen: login/LoginFragment). */
class FragmentEcommerceLoginBinding private constructor(
    private val rootView: LinearLayout,
    val linkText: LinkTextView,
    val usernameField: LinkEditText,
    val passwordField: LinkEditText,
    val passwordToggle: PasswordShowHideButton,
    val errorBtn: LinkTextView,
    val forgotLink: LinkTextView,
) : BindingBase {
    /**
     * Returns the LinearLayout that bind received.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEcommerceLoginBinding {
            // The parent is used only to make layout params, because attachToRoot is false.
            val root = inflater.inflate(R.layout.fragment_ecommerce_login, parent, false)
            // Attaching is a separate step and does nothing when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both text fields are LinkEditText and three views are LinkTextView, so only the ids tell
         * them apart. Mixed-up ids in the layout still pass the casts and bind the wrong views. A
         * missing id throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentEcommerceLoginBinding = FragmentEcommerceLoginBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.linkText) as LinkTextView,
            view.findViewById<View>(R.id.usernameField) as LinkEditText,
            view.findViewById<View>(R.id.passwordField) as LinkEditText,
            view.findViewById<View>(R.id.passwordToggle) as PasswordShowHideButton,
            view.findViewById<View>(R.id.errorBtn) as LinkTextView,
            view.findViewById<View>(R.id.forgotLink) as LinkTextView,
        )
    }
}

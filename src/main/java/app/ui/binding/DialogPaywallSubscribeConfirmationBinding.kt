/*
 * Builds typed access to the subscribe confirmation layout: inflate creates the view tree and
 * hands it to bind, which casts the root to LinearLayout and finds each LinkTextView child by id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/dialog_paywall_subscribe_confirmation.xml (the subscribe confirmation: billing/confirm/ConfirmationFragment). */
class DialogPaywallSubscribeConfirmationBinding private constructor(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val message: LinkTextView,
    val btnCancel: LinkTextView,
    val btnDismiss: LinkTextView,
    val btnConfirm: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPaywallSubscribeConfirmationBinding {
            // Passing false makes the inflater return the layout's own root rather than the
            // parent, which bind needs for its LinearLayout cast.
            val root = inflater.inflate(R.layout.dialog_paywall_subscribe_confirmation, parent, false)
            // With a null parent, attachToParent has no effect.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A child that is missing or not a LinkTextView makes its cast throw, so binding fails
         * rather than yielding null fields.
         */
        @JvmStatic
        fun bind(view: View): DialogPaywallSubscribeConfirmationBinding = DialogPaywallSubscribeConfirmationBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.message) as LinkTextView,
            view.findViewById<View>(R.id.btnCancel) as LinkTextView,
            view.findViewById<View>(R.id.btnDismiss) as LinkTextView,
            view.findViewById<View>(R.id.btnConfirm) as LinkTextView,
        )
    }
}

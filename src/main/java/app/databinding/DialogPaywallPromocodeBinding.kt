/*
 * Holds the six views of the promo code dialog layout and builds that holder. inflate inflates the
 * layout and passes the view to bind, which casts the root to LinearLayout and finds each child by
 * id. A child that is absent or of another type makes its cast throw, so the layout must carry all
 * five ids.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkEditText
import presentation.widget.LinkTextView

/** The views of res/layout/dialog_paywall_promocode.xml that the promo code dialog (app/promocode/PromoCodeFragment) binds. */
class DialogPaywallPromocodeBinding(
    private val rootView: LinearLayout,
    val title: LinkTextView,
    val promoField: LinkEditText,
    val promoErrorLayout: LinearLayout,
    val btnCancel: LinkTextView,
    val btnOk: LinkTextView,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Attaching goes through addView, so with attachToParent true a null parent leaves the
         * view unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPaywallPromocodeBinding =
            bind(inflater.inflate(R.layout.dialog_paywall_promocode, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): DialogPaywallPromocodeBinding = DialogPaywallPromocodeBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.title) as LinkTextView,
            view.findViewById<View>(R.id.promoField) as LinkEditText,
            view.findViewById<View>(R.id.promoErrorLayout) as LinearLayout,
            view.findViewById<View>(R.id.btnCancel) as LinkTextView,
            view.findViewById<View>(R.id.btnOk) as LinkTextView,
        )
    }
}

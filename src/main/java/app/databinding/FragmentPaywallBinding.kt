package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import binding.BindingBase
import eu.calmenix.mediabox.R

/**
 * The views of res/layout/fragment_paywall.xml, the store tab's page (app/billing/paywall/PaywallFragment): the root, which
 * the page's ScreenBinder takes, and the container of the products' buttons.
 */
class FragmentPaywallBinding(
    private val rootView: FrameLayout,
    val productButtons: LinearLayout,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPaywallBinding =
            bind(inflater.inflate(R.layout.fragment_paywall, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentPaywallBinding =
            FragmentPaywallBinding(view as FrameLayout, view.findViewById<View>(R.id.productButtons) as LinearLayout)
    }
}

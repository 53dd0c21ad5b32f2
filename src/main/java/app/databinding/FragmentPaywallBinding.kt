package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R

/** The views of res/layout/fragment_paywall.xml that the paywall's ScreenBinder (app/billing/paywall) takes: the root only. */
class FragmentPaywallBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPaywallBinding =
            bind(inflater.inflate(R.layout.fragment_paywall, parent, attachToParent))

        fun bind(view: View): FragmentPaywallBinding = FragmentPaywallBinding(view as FrameLayout)
    }
}

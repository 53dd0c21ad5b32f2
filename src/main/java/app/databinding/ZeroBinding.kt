/*
 * Binds a product button that is already inflated, so it has only bind and no inflate.
 */
package app.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** The views of a paywall product button that app/billing/paywall's button and scene binders read. */
class ZeroBinding(
    private val rootView: View,
    val titleTextView: LinkTextView,
    val subtitleTextView: LinkTextView,
    val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root is kept as any View; the three children must exist with the cast types, or bind
         * throws.
         */
        fun bind(view: View): ZeroBinding = ZeroBinding(
            view,
            view.findViewById<View>(R.id.titleTextView) as LinkTextView,
            view.findViewById<View>(R.id.subtitleTextView) as LinkTextView,
            view.findViewById<View>(R.id.progressBar) as ProgressBar,
        )
    }
}

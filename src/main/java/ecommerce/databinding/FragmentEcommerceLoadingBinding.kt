/*
 * Inflates or wraps the loading screen's layout and exposes its root; bind only casts, so the
 * layout's root must be a FrameLayout.
 */
package ecommerce.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ecommerce.R

/** The views of res/layout/fragment_ecommerce_loading.xml: the loading screen's root, which takes the surface style. */
class FragmentEcommerceLoadingBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflating against parent without attaching still gives the root the parent's layout
         * params before the optional addView, and a null parent gets nothing added.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEcommerceLoadingBinding =
            bind(inflater.inflate(R.layout.fragment_ecommerce_loading, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentEcommerceLoadingBinding = FragmentEcommerceLoadingBinding(view as FrameLayout)
    }
}

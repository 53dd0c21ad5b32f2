/*
 * Binds the proxy dialog's layout, whose single FrameLayout root serves both as the root and as
 * the container for the hosted fragment.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import presentation.R

/** The views of res/layout/dialog_proxy.xml: the proxy dialog's root, which is also its child's container. */
class DialogProxyBinding(
    private val rootView: FrameLayout,
    val fragmentContainer: FrameLayout,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogProxyBinding =
            bind(inflater.inflate(R.layout.dialog_proxy, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Both fields get the same view. The root must be a FrameLayout, or the cast throws
         * ClassCastException.
         */
        fun bind(view: View): DialogProxyBinding = DialogProxyBinding(view as FrameLayout, view as FrameLayout)
    }
}

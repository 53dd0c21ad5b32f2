package presentation.databinding

import android.widget.FrameLayout
import binding.BindingBase

/** The views of res/layout/proxy.xml: the proxy screen's root, which is also its child's container. */
class ProxyBinding(
    private val rootView: FrameLayout,
    val container: FrameLayout,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView
}

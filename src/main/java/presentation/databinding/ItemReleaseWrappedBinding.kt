package presentation.databinding

import binding.BindingBase
import presentation.feature.grid.widget.GridItemLayout
import presentation.widget.ReleaseView

/** View binding of res/layout/item_release_wrapped.xml (a results grid's release cell), as Android's view binding would generate it; ReleaseGridAdapter builds it. */
class ItemReleaseWrappedBinding(
    private val rootView: GridItemLayout,
    val releaseView: ReleaseView,
) : BindingBase {
    override fun getRoot(): GridItemLayout = rootView
}

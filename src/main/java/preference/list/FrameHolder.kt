/*
 * Row for MenuItem.NoItem, view type 0. It binds no content and only applies the page's view-group
 * style to its root.
 */
package preference.list

import app.navigation2.Binding.Holder
import app.talmeno.applyViewGroupStyle
import preference.binding.FrameBinding
import presentation.core.fragment.BaseFragment

class FrameHolder(
    fragment: BaseFragment<*>,
    private val binding: FrameBinding
) : PreferenceViewHolder(binding.root) {

    override fun applyStyle(pageStyle: Holder) {
        pageStyle.applyViewGroupStyle(binding.root)
    }
}

package bindings

import android.view.View
import binding.BindingBase

/**
 * The view binding of a one-view item layout (item_wheel_video_sector: the sector view is both the
 * [root] and the [content]); [kind] tells which item layout it binds (1: the wheel's video sector).
 */
class ItemBinding(private val rootView: View, val content: View, val kind: Int) : BindingBase {
    override fun getRoot(): View = rootView
}

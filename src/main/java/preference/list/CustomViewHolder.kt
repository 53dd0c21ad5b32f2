/*
 * Hosts a row whose layout and binding logic belong to the custom menu item itself. The holder
 * only inflates the item's binding once and hands it, with the fragment and page style, to the
 * item's own bind.
 */
package preference.list

import android.view.View
import binding.BindingBase
import app.navigation2.Binding.Holder
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class CustomViewHolder(private val fragment: BaseFragment<*>, view: View) :
    PreferenceViewHolder(view) {

    /**
     * Safe to keep across rebinds because the view type is the item's layout resource, so this
     * holder only ever receives items that share this layout.
     */
    private var binding: BindingBase? = null

    override fun bind(item: PreferenceItem) {
        super.bind(item)
        val menuValue = item.value
        require(menuValue is MenuItem.Element.CustomItem<*>)
        // The item's binding is created once, on first bind
        val b = binding
            ?: menuValue.layoutBinding(itemView)
                .also { binding = it }
        menuValue.bind(fragment, b, item.pageStyle)
    }

    /**
     * Left empty because the item's bind already receives the page style on every bind.
     */
    override fun applyStyle(pageStyle: Holder) {
    }
}

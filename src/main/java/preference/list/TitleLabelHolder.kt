/*
 * Binds an information element, view type 2, as a non-clickable row with a title and a label. On
 * TV devices the row gets television focus handling.
 */
package preference.list

import app.flow3.DeviceClassifier
import app.navigation2.Binding.Holder
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.ui.accessibility.AccessibilityUtils
import preference.binding.TitleLabelBinding
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class TitleLabelHolder(
    private val fragment: BaseFragment<*>,
    private val binding: TitleLabelBinding
) : PreferenceViewHolder(binding.root) {

    override fun bind(item: PreferenceItem) {
        super.bind(item)
        val menuItem = item.value
        // Any item type other than InfoItem throws IllegalArgumentException, which only happens if
        // the adapter's view-type mapping changes.
        require(menuItem is MenuItem.Element.InfoItem)
        binding.apply {
            title.template = menuItem.title
            label.template = menuItem.label
            // The fragment must be attached when a row is bound, because requireContext throws
            // otherwise.
            if (DeviceClassifier.isTelevision(fragment.requireContext())) {
                val focusView = root
                focusView?.let {
                    AccessibilityUtils.applyTelevisionFocus(it)
                }
            }
        }
    }

    /**
     * The title uses the secondary text style and the label uses the primary style, the same
     * pairing as the summary rows.
     */
    override fun applyStyle(pageStyle: Holder) {
        val binding = binding
        pageStyle.applySecondaryTextStyle(binding.title)
        pageStyle.applyTextStyle(binding.label)
    }
}

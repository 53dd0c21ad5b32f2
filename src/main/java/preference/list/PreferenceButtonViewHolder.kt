/*
 * Binds a tag preference as a link-styled button. The text comes from the tag's name and the
 * selected state from isChecked, and clicks go back to the tag's onToggle with the tag itself.
 */
package preference.list

import app.talmeno.applyLinkButtonStyle
import preference.binding.LinkTextButtonBinding
import presentation.core.fragment.BaseFragment

class PreferenceButtonViewHolder(
    fragment: BaseFragment<*>,
    private val binding: LinkTextButtonBinding
) : PreferenceTagViewHolder(binding.root) {
    override fun bind(item: PreferenceTagHolder) {
        // The style is applied only when the item's surface style differs from the one last
        // applied to this recycled holder, which starts as null.
        if (surfaceStyle != item.surfaceStyle) {
            surfaceStyle = item.surfaceStyle
            item.surfaceStyle.applyLinkButtonStyle(binding.root)
        }

        binding.root.text = item.value.name

        binding.root.isSelected = item.value.isChecked
        binding.root.setOnClickListener { item.value.onToggle(item.value) }
    }

    companion object {
        val viewType = 0
    }
}

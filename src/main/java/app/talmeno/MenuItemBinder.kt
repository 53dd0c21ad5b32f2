package app.talmeno

import app.accessibility.isScreenReaderActive
import app.widget.text.makeLinksAccessible
import presentation.databinding.ItemParentalAreaMenuBinding

// Sets up the row once and returns the function that binds an item to it.
internal fun bindMenuItem(
    binding: ItemParentalAreaMenuBinding,
    clickListener: (TalmeNoMenuItem) -> Unit
): (TalmeNoMenuItem) -> Unit {
    // A click hands on the item the row shows now.
    var boundItem: TalmeNoMenuItem? = null
    binding.root.setOnClickListener { boundItem?.let(clickListener) }
    val context = binding.root.context
    // Checked once per row; a screen reader turned on later leaves existing rows' links unchanged.
    if (context.isScreenReaderActive()) {
        binding.titleTextView.makeLinksAccessible()
    }
    return { value ->
        boundItem = value
        binding.titleTextView.template = value.title
        binding.root.isSelected = value.isSelected
        // The row in the menu's colours: the selection's while its page is shown.
        binding.titleTextView.setTextColor((if (value.isSelected) value.style.selectionText else value.style.text).argb)
        binding.root.setBackgroundColor((if (value.isSelected) value.style.selectionBackground else value.style.background).argb)
    }
}

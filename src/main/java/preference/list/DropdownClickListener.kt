/*
 * Opens a popup list of a dropdown element's option titles when its row is clicked. The popup's
 * theme follows the brightness of the page background, it is anchored under the clicked view, and
 * choosing an entry is handled by DropdownItemClickListener together with the same holder and the
 * popup.
 */
package preference.list

import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.graphics.ColorUtils
import presentation.feature.settings2.MenuItem

class DropdownClickListener(
    private val holder: DropdownTitleHolder,
    private val item: MenuItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Nothing happens until the holder has been bound at least once, because pageStyle is null
        // before then.
        holder.pageStyle?.let { pageStyle ->
            // Pick the popup theme from the brightness of the page colour
            val colorFlag: Boolean = ColorUtils.calculateLuminance(pageStyle.background.argb) >= 0.5
            // A white background has luminance 1.0 and gets DefaultThemeDark, while a black one at
            // 0.0 gets DefaultTheme.
            val theme = if (colorFlag) R.style.DefaultThemeDark else R.style.DefaultTheme
            val context = holder.fragment.requireContext()
            val cw = ContextThemeWrapper(context, theme)
            val popupWindow = ListPopupWindow(cw, null, R.attr.listPopupWindowStyle, 0)
            // Throws ClassCastException for any other kind of item; DropdownTitleHolder passes
            // only an item that has already passed its DropdownItem check.
            val items = (item as MenuItem.Element.DropdownItem).items.map {
                it.title
            }
            popupWindow.setAdapter(
                ArrayAdapter(
                    cw,
                    android.R.layout.simple_dropdown_item_1line,
                    items
                )
            )
            // A modal popup takes all touch and key input while it is shown.
            popupWindow.isModal = true
            popupWindow.anchorView = view
            // Moves the popup down from its anchor by the common_space_x dimension.
            popupWindow.verticalOffset = cw.resources.getDimensionPixelSize(R.dimen.common_space_x)
            popupWindow.setOnItemClickListener(DropdownItemClickListener(item, holder, popupWindow))
            popupWindow.show()
        }
    }
}

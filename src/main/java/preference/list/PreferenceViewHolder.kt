package preference.list

import android.view.View
import app.navigation2.Binding.Holder
import app.ui.adapter.ModelViewHolder

/**
 * Base holder for preference rows that applies the page style lazily. Subclasses must call
 * super.bind before binding content so that styling stays current.
 */
abstract class PreferenceViewHolder(view: View) : ModelViewHolder<PreferenceItem>(view) {

    /**
     * The last style applied to this row, or null before the first bind. DropdownClickListener
     * reads it to pick the popup theme.
     */
    var pageStyle: Holder? = null

    override fun bind(item: PreferenceItem) {
        // Restyle only when a different page style instance arrives
        if (pageStyle !== item.pageStyle) {
            pageStyle = item.pageStyle
            applyStyle(item.pageStyle)
        }
    }

    /**
     * Sets only style attributes; content is bound afterwards by the subclass bind.
     */
    abstract fun applyStyle(pageStyle: Holder)
}

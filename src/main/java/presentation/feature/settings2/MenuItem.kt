/*
 * Models settings menu entries as a sealed set of immutable types: NoItem carries nothing, and
 * each Element subtype carries an id, a tag set and its own content. Interactive subtypes take
 * callbacks that receive the fragment and the item itself. Because the hierarchy is sealed, a when
 * over it can be exhaustive.
 */
package presentation.feature.settings2

import app.navigation2.Binding.Holder
import android.view.View
import androidx.annotation.LayoutRes
import app.model.PostProcessing
import binding.BindingBase
import presentation.core.fragment.BaseFragment

sealed class MenuItem {
    /**
     * Only Element subtypes expose id and tags; NoItem has neither, so code reading them must
     * first narrow to Element.
     */
    sealed class Element: MenuItem() {
        abstract val id: String
        abstract val tags: Set<String>

        data class InfoItem(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val label: PostProcessing? = null
        ) : Element()

        data class ActionItem(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val subTitle: PostProcessing? = null,
            val onClick: ((f: BaseFragment<*>, item: ActionItem) -> Boolean)? = null
        ): Element()

        data class SwitchItem(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val isChecked: Boolean,
            val onToggle: ((f: BaseFragment<*>, item: SwitchItem) -> Boolean)? = null
        ): Element()

        data class ButtonItem(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val onClick: ((f: BaseFragment<*>, item: ButtonItem) -> Boolean)? = null,
        ): Element()

        /**
         * Unlike the other callbacks, onSelect is required and also receives the chosen option
         * from items.
         */
        data class DropdownItem(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val subTitle: PostProcessing? = null,
            val items: List<DropdownOption>,
            val onSelect: (f: BaseFragment<*>, item: DropdownItem, option: DropdownOption) -> Boolean,
        ) : Element() {
            // value is untyped and nullable, so handlers must cast it themselves.
            data class DropdownOption(
                val value: Any?,
                val title: String,
            )
        }

        /**
         * layoutBinding turns a View into T, but bind receives the binding only as BindingBase, so
         * it must cast to reach T's fields.
         */
        data class CustomItem<T: BindingBase>(
            override val id: String,
            override val tags: Set<String>,
            @get:LayoutRes val layoutRes: Int,
            val layoutBinding: (View) -> T,
            val bind: (BaseFragment<*>, binding: BindingBase, Holder) -> Unit,
        ): Element()
    }

    object NoItem : MenuItem()
}

package presentation.feature.settings2

import adapter.ItemAdapter.Holder
import android.view.View
import androidx.annotation.LayoutRes
import app.model.PostProcessing
import binding.BindingBase
import presentation.core.fragment.BaseFragment

sealed class MenuItem {
    /**
     * Every element has an id and tags, and NoItem has neither. Data-class equality includes any
     * callback lambda, so two separately created lambdas make otherwise equal items unequal.
     */
    sealed class Element: MenuItem() {
        abstract val id: String
        abstract val tags: Set<String>

        data class Info(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val label: PostProcessing? = null
        ) : Element()

        data class Action(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val subTitle: PostProcessing? = null,
            val onClick: ((f: BaseFragment<*>, item: Action) -> Boolean)? = null
        ): Element()

        data class Switch(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val isChecked: Boolean,
            val onToggle: ((f: BaseFragment<*>, item: Switch) -> Boolean)? = null
        ): Element()

        data class Button(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val onClick: ((f: BaseFragment<*>, item: Button) -> Boolean)? = null,
        ): Element()

        /**
         * onSelect has no default and cannot be null, unlike the other callbacks.
         */
        data class Dropdown(
            override val id: String,
            override val tags: Set<String>,
            val title: PostProcessing,
            val subTitle: PostProcessing? = null,
            val items: List<Dropdown.Item>,
            val onSelect: (f: BaseFragment<*>, item: Dropdown, option: Dropdown.Item) -> Boolean,
        ) : Element() {
            // value may be null, and title is a plain String rather than PostProcessing.
            data class Item(
                val value: Any?,
                val title: String,
            )
        }

        /**
         * bind receives the binding as BindingBase, not T, so it must cast to the type that
         * layoutBinding built.
         */
        data class Custom<T: BindingBase>(
            override val id: String,
            override val tags: Set<String>,
            @get:LayoutRes val layoutRes: Int,
            val layoutBinding: (View) -> T,
            val bind: (BaseFragment<*>, binding: BindingBase, Holder) -> Unit,
        ): Element()
    }

    object NoItem : MenuItem()
}

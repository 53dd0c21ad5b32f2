/*
 * Renders a flat row of navigation buttons from a list of containers and maps focus between those
 * buttons and NavigationFocusState values. Setting navigationButtonContainers resizes the child
 * list and then rebinds every child in order. Each child keeps its ItemButtonNavBinding and its
 * NavigationFocusState as view tags. findFocusTarget reads the focus state of the row child that
 * holds a focused view, and restoreState searches those tags for a matching state to give focus
 * back, so both rely on the setter having run first.
 */
package presentation.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import databinding.ItemButtonNavBinding
import app.di5.layoutInflater
import presentation.widget.link.NavigationFocusState
import presentation.widget.link.NavigationHost
import app.navigation.NavigableNavigationButton
import app.navigation.NavigableNavigationContainer

class NavigationButtonSimpleLayout(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0), NavigationHost {
    override var onNavigationListener: ((NavigableNavigationButton) -> Unit)? = null

    override var navigationButtonContainers: List<NavigableNavigationContainer> = emptyList()
        set(value) {
            field = value
            // Items of all containers are flattened in order, so button i of this list binds to
            // child i of the row.
            val buttons = value.flatMap { it.items }
            // Child views are reused, and only the difference is inflated or removed. For example,
            // 5 buttons over 3 children inflate 2, and 5 buttons over 7 children remove the last
            // 2.
            val viewDelta = buttons.size - childCount
            if (viewDelta > 0) {
                for (i in 0 until viewDelta) {
                    val binding = ItemButtonNavBinding.inflate(layoutInflater, this, )
                    // The binding is kept on its root view so the rebinding loop and restoreState
                    // can reach the button from a child view.
                    binding.root.setTag(2131428443, binding)
                }
            } else {
                for (i in 0 until -viewDelta) {
                    removeViewAt(childCount - 1)
                }
            }

            buttons.forEachIndexed { index, navigableNavigationButton ->
                val view = getChildAt(index)
                val binding = view.getTag(2131428443) as ItemButtonNavBinding
                val buttonState = navigableNavigationButton.button

                val button = buttonState.button
                with(binding.button) {
                    setButton(button)
                    this.isEnabled = navigableNavigationButton.isEnabled
                    // The click reports the item captured in this pass, so a later rebind replaces
                    // the listener with the new item.
                    this.setOnClickListener ClickListener2@{
                        onNavigationListener?.invoke(navigableNavigationButton)
                    }
                    isFocusable = true
                }

                val focusState = NavigationFocusState(
                    buttonState.navigationLink,
                    buttonState.buttonLink,
                )
                // Stored on each child so focus lookups can map a child back to its navigation and
                // button links.
                binding.root.setTag(2131428454, focusState)
            }
        }

    /**
     * The focus state of the button that holds [focusedView] (the view itself or one of its
     * parents is a child of this row), or null when the view is not in this row.
     */
    fun findFocusTarget(focusedView: View?): NavigationFocusState? {
        var view = focusedView
        // Climbs from the focused view until it reaches a direct child of this row; a view outside
        // the row climbs to null.
        while (view != null && view.parent !== this) {
            view = view.parent as? View
        }
        return view?.getTag(2131428454) as? NavigationFocusState
    }

    /** Focuses the button whose focus state is [state]; false when no button of this row has it. */
    fun restoreState(state: Parcelable?): Boolean {
        if (state !is NavigationFocusState) return false
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // Matching uses the equals of NavigationFocusState. The first child that matches gets
            // the focus request, and its result is returned.
            if (child.getTag(2131428454) == state) {
                return (child.getTag(2131428443) as ItemButtonNavBinding).button.requestFocus()
            }
        }
        return false
    }
}

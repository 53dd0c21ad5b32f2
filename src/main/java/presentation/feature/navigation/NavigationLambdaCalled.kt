/*
 * A two-argument callback chosen by kind: 2 shows or hides a captured WheelListView's child at an
 * index; any other kind has the fragment send an event opening the link a captured provider gives,
 * returning true.
 */
package presentation.feature.navigation

import android.view.View
import app.feedback2.FragmentNavigationHelper
import link.Link
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
import presentation.feature.wheel.widget.WheelListView

/**
 * The kinds of NavigationLambda that the app builds (2: WheelListView's child visibility; 4, the
 * last branch: BillingPreferenceHub's paywall button); NavigationLambda.kt keeps, listed, the kinds
 * nothing builds.
 */
class NavigationLambda(val captured: Any?, val kind: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            2 -> {
                val view = captured as WheelListView
                val index = first as Int
                val visible = second as Boolean
                // INVISIBLE rather than GONE keeps the hidden child's space in the layout.
                view.getChildAt(index).visibility = if (!visible) View.INVISIBLE else View.VISIBLE
                Unit
            }
            else -> {
                val linkProvider = captured as Function0<*>
                val fragment = first as BaseFragment<*>
                second as MenuItem.Element.ButtonItem
                // The provider is read on each call, so the current link opens; default options
                // push it as a new entry.
                FragmentNavigationHelper.sendFeedback(
                    fragment,
                    NavigationEvent.OfflineModeNavigationAction(linkProvider.invoke() as Link, NavigationEvent.NavigationOptions())
                )
                true
            }
        }
    }
}

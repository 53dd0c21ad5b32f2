/*
 * Adapts a FragmentManager into a function from a back stack index to the entry at that index.
 */
package presentation.feature.navigation

import androidx.fragment.app.FragmentManager

class BackStackEntryAccessor(private val receiver: FragmentManager) : Function1<Int, FragmentManager.BackStackEntry> {
    override fun invoke(p1: Int): FragmentManager.BackStackEntry {
        return receiver.getBackStackEntryAt(p1)
    }
}

/*
 * Adapts a FragmentManager into a function from a tag to the fragment with that tag, or null.
 */
package presentation.feature.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentByTagFinder(private val receiver: FragmentManager) : Function1<String, Fragment?> {
    override fun invoke(p1: String) = receiver.findFragmentByTag(p1)
}

/*
 * Suspending effect that looks up a fragment from the given one through AccessibilityUtils. If the
 * result is a BareboneFragment it awaits that fragment's load; otherwise it returns null at once.
 */
package presentation.feature.navigation

import accessibility.AccessibilityUtils
import presentation.core.fragment.BareboneFragment

class SubmitIoEffect(public val fragment: NavigationCoreFragment) : suspend () -> Boolean? {
    public override suspend fun invoke(): Boolean? {
        val found = AccessibilityUtils.findFragment(fragment)
        val barebone =
            if (found is BareboneFragment) (found)
            else null
        if (barebone == null) {
            return null
        }
        return barebone.awaitLoad()
    }
}

// Stand-in for Kodein's Android add-on (org.kodein.di:kodein-di-framework-android-x, not served):
// closestDI() for a fragment, the only member the code calls.
package org.kodein.di.android.x

import androidx.fragment.app.Fragment
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The DI container nearest to this fragment: the first DIAware among its parent fragments, then
 * its activity, then the application.
 */
fun Fragment.closestDI(): DI {
    var parent = parentFragment
    while (parent != null) {
        if (parent is DIAware) return parent.di
        parent = parent.parentFragment
    }
    val activity = requireActivity()
    if (activity is DIAware) return activity.di
    return (activity.applicationContext as DIAware).di
}

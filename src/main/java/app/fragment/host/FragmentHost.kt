/*
 * Bundles what is needed to show fragments: a factory provider keyed by step content class
 * references, a fragment manager, and a container view.
 */
package app.fragment.host

import reflect.ClassRef
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import android.view.ViewGroup
import android.widget.FrameLayout
import app.di2.FactoryProvider
import onboarding3.Step

class FragmentHost(
    val fragmentFactoryProvider: FactoryProvider<ClassRef<out Step.Content>, ClassRef<out Fragment>>,
    val fragmentManager: FragmentManager,
    container: FrameLayout,
) {
    /**
     * The FrameLayout constructor argument is kept only as a ViewGroup, so callers see it as a
     * general container.
     */
    val container: ViewGroup = container
}

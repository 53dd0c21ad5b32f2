package presentation.core.fragment

import androidx.viewbinding.ViewBinding
import presentation.feature.navigation.NavigationViewModel

/**
 * A screen of the app's core flow (loader, stage, onboarding): a [BaseFragment] that also reads
 * the navigation host's state (its back stack, the navigation buttons).
 */
abstract class CoreFragment<Binding : ViewBinding> : BaseFragment<Binding>() {

    /** The host's view model; the host binds it as the NavigationController its screens resolve. */
    val navigationViewModel: NavigationViewModel
        get() = navigationView as NavigationViewModel
}

package presentation.core.fragment

import androidx.viewbinding.ViewBinding

/**
 * A screen of the app's core flow (loader, stage, onboarding): a [BaseFragment] that reads the
 * navigation host's state through [BaseFragment.navigationViewModel].
 */
abstract class CoreFragment<Binding : ViewBinding> : BaseFragment<Binding>()

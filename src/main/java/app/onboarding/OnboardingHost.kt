package app.onboarding

import androidx.fragment.app.Fragment
import onboarding.OnboardingFragment
import onboarding.OnboardingViewModel

/**
 * The onboarding screen that shows this step screen (onboarding.FragmentClassResolver's fragments sit
 * in OnboardingFragment's container): its view model is the host the step reads its step from
 * (playerState) and tells when its content is done (refresh) or blocks skipping (setBlocked).
 * Null when the fragment is not inside an onboarding screen.
 */
fun Fragment.findOnboardingHost(): OnboardingViewModel? =
    generateSequence(parentFragment) { it.parentFragment }
        .filterIsInstance<OnboardingFragment>()
        .firstOrNull()
        ?.onboardingViewModel

/** As [findOnboardingHost], throwing when the fragment is not inside an onboarding screen. */
fun Fragment.requireOnboardingHost(): OnboardingViewModel =
    checkNotNull(findOnboardingHost()) { "${javaClass.simpleName} is not shown by an onboarding screen" }

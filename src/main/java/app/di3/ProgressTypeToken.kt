/*
 * Type token for OnboardingViewModelImpl, for Kodein bindings keyed by that concrete type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import onboarding.OnboardingViewModelImpl
import org.kodein.type.TypeReference

class ProgressTypeToken : TypeReference<OnboardingViewModelImpl>()

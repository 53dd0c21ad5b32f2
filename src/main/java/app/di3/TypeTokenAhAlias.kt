/*
 * Subclassing TypeReference keeps OnboardingViewModel readable through superType after generic
 * erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import onboarding.OnboardingViewModel
import org.kodein.type.TypeReference

class TypeTokenAhAlias : TypeReference<OnboardingViewModel>()

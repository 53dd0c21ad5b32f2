/*
 * Captures the nested WebOnboardingController.WebOnboardingFactory type for Kodein at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.onboarding2.WebOnboardingController
import org.kodein.type.TypeReference

internal class TypeToken8 : TypeReference<WebOnboardingController.WebOnboardingFactory>()

/*
 * Kodein type token that keeps SetOnboardingRevisionUseCase available as a type at runtime for
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.onboarding.SetOnboardingRevisionUseCase
import org.kodein.type.TypeReference

class ServiceTypeTokenH7 : TypeReference<SetOnboardingRevisionUseCase>()

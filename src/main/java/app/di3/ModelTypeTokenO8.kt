/*
 * Kodein type token that keeps OnboardingFlowUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.onboarding.OnboardingFlowUseCase
import org.kodein.type.TypeReference

class ModelTypeTokenO8 : TypeReference<OnboardingFlowUseCase>()

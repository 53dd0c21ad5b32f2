package app.di3

import app.onboarding.OnboardingFlowUseCase
import org.kodein.type.TypeReference

class ModelTypeTokenO8 : TypeReference<OnboardingFlowUseCase>()

package app.di3

import app.onboarding.SetOnboardingRevisionUseCase
import org.kodein.type.TypeReference

class ServiceTypeTokenH7 : TypeReference<SetOnboardingRevisionUseCase>()

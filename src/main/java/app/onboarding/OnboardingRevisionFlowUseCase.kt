/*
 * Exposes the stored onboarding revision entry; the repository is public so OnboardingFlowUseCase
 * reads it directly.
 */
package app.onboarding

import app.keyvalue.PreferenceEntry
import domain.repository.PreferencesRepository

class OnboardingRevisionFlowUseCase(
  val settingsRepository: PreferencesRepository,
) : () -> PreferenceEntry<Long> {

  override fun invoke() =
    settingsRepository.onboardingRevisionEntry()
}

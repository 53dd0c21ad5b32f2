/*
 * Passes the boolean unchanged to the repository's onboarding-skipped setter and returns the
 * resulting effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetOnboardingSkippedUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setOnboardingSkipped(enabled)
}

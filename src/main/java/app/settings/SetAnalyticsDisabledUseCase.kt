/*
 * Passes the boolean unchanged to the repository's analytics-disabled setter and returns the
 * resulting effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetAnalyticsDisabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setAnalyticsDisabled(enabled)
}

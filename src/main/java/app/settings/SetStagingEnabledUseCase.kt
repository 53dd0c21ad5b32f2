/*
 * Passes the boolean unchanged to the repository's staging-enabled setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetStagingEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setStagingEnabled(enabled)
}

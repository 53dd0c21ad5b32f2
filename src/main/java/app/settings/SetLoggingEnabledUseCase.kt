/*
 * Passes the boolean unchanged to the repository's logging-enabled setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetLoggingEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setLoggingEnabled(enabled)
}

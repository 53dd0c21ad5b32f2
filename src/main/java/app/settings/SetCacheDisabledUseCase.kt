/*
 * Passes the boolean unchanged to the repository's cache-disabled setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetCacheDisabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setCacheDisabled(enabled)
}

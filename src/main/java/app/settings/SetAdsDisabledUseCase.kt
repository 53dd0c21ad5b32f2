/*
 * Passes the boolean unchanged to the repository's ads-disabled setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetAdsDisabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setAdsDisabled(enabled)
}

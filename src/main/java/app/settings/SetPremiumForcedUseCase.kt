/*
 * Passes the boolean unchanged to the repository's premium-forced setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SetPremiumForcedUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setPremiumForced(enabled)
}

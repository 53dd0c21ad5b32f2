/*
 * Reads the repository's state synchronously on each call, with no caching here.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingProviderV(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return settingsRepository.readState()
    }
}

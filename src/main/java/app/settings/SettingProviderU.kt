/*
 * Reads the repository's preference synchronously on each call, with no caching here.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingProviderU(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return settingsRepository.readPreference()
    }
}

/*
 * Reads the repository's option synchronously on each call, with no caching here.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingProviderD0(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return settingsRepository.readOption()
    }
}

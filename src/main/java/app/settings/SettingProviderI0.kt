/*
 * Reads the repository's selection synchronously on each call, with no caching here.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingProviderI0(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return settingsRepository.readSelection()
    }
}

/*
 * Returns the repository's currentSettings result on each call, with no caching or transformation
 * here.
 */
package app.domain

import domain.repository.PreferencesRepository

class SettingsSupplier(private val settingsRepository: PreferencesRepository) : () -> Any? {
    override fun invoke(): Any? {
        return settingsRepository.currentSettings()
    }
}

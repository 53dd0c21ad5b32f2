/*
 * Saves a CacheStorageLocation through the repository's setCacheStorageLocation and returns that
 * call's result to the caller.
 */
package app.domain

import app.model.CacheStorageLocation
import domain.repository.PreferencesRepository

class RawSettingSetter(
    private val settingsRepository: PreferencesRepository
) : (CacheStorageLocation) -> Any? {
    override fun invoke(newValue: CacheStorageLocation): Any? {
        return settingsRepository.setCacheStorageLocation(newValue)
    }
}

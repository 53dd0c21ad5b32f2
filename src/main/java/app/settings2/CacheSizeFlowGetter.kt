/*
 * Exposes PreferencesRepository.getCacheSizeFlow as a no-argument function value.
 */
package app.settings2

import domain.repository.PreferencesRepository

class CacheSizeFlowGetter(
    private val receiver: PreferencesRepository
) : () -> Any? {

    override operator fun invoke() = receiver.getCacheSizeFlow()
}

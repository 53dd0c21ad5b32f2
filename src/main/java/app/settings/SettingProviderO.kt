/*
 * Blocks the calling thread until the network-flags flow emits, then returns that first integer
 * value.
 */
package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SettingProviderO(
    private val settingsRepository: PreferencesRepository
) : (() -> Int) {
    override fun invoke(): Int {
        return runBlocking { settingsRepository.getNetworkFlags().first() }
    }
}

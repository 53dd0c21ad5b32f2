package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SettingProviderF(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    /**
     * Reads the Chromecast-enabled setting afresh on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return runBlocking { settingsRepository.getChromecastEnabled().first() }
    }
}

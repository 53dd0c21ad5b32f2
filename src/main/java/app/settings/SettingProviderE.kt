package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SettingProviderE(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    /**
     * Reads the forced right-to-left layout setting afresh on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return runBlocking { settingsRepository.getForceLanguageRtl().first() }
    }
}

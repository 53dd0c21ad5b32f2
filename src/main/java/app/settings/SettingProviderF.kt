package app.settings

import domain.repository.PreferencesRepository

class SettingProviderF(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    /**
     * Reads readStatus() afresh on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return settingsRepository.readStatus()
    }
}

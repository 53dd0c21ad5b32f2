package app.settings

import domain.repository.PreferencesRepository

class SettingProviderE(
    private val settingsRepository: PreferencesRepository
) : (() -> Boolean) {
    /**
     * Reads readMode() afresh on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return settingsRepository.readMode()
    }
}

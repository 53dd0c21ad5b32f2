package app.settings

import domain.repository.PreferencesRepository

class SettingProviderO(
    private val settingsRepository: PreferencesRepository
) : (() -> Int) {
    /**
     * Returns the stored number as is; no range check here.
     */
    override fun invoke(): Int {
        return settingsRepository.readNumber()
    }
}

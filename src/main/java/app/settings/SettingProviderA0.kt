package app.settings

import app.state.BooleanStateListener
import domain.repository.PreferencesRepository

class SettingProviderA0(
    private val settingsRepository: PreferencesRepository
) : BooleanStateListener {
    /**
     * Reads readCurrent() afresh on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return settingsRepository.readCurrent()
    }
}

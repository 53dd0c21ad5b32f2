package app.settings

import domain.repository.PreferencesRepository

class SetKeepScreenOnAlwaysEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the keep-screen-on flag.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setKeepScreenOn(enabled)
}

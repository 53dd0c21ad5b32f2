package app.settings

import domain.repository.PreferencesRepository

class SetDebugViewEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the debug settings window flag.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setDebugView(enabled)
}

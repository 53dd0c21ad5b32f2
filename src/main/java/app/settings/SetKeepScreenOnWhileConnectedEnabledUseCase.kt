package app.settings

import domain.repository.PreferencesRepository

class SetKeepScreenOnWhileConnectedEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the keep-screen-on-while-connected flag.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setKeepScreenOnWhileConnected(enabled)
}

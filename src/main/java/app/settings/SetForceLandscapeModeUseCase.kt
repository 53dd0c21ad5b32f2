package app.settings

import domain.repository.PreferencesRepository

class SetForceLandscapeModeUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the forced landscape orientation.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setForceLandscapeMode(enabled)
}

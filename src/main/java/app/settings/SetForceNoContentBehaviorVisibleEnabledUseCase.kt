package app.settings

import domain.repository.PreferencesRepository

class SetForceNoContentBehaviorVisibleEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the forced visible no-content behaviour.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setForceNoContentBehaviorVisible(enabled)
}

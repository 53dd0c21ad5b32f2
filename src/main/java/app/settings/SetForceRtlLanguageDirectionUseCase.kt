package app.settings

import domain.repository.PreferencesRepository

class SetForceRtlLanguageDirectionUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the forced right-to-left layout.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setForceLanguageRtl(enabled)
}

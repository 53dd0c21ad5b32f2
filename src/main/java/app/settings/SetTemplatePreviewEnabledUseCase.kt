package app.settings

import domain.repository.PreferencesRepository

class SetTemplatePreviewEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the text-token preview flag.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setTemplatePreviewEnabled(enabled)
}

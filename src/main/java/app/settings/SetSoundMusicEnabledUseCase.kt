package app.settings

import domain.repository.PreferencesRepository

class SetSoundMusicEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * The store keeps "music disabled", so the negation is stored (SoundMusicEnabledFlowUseCase reads it back inverted).
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setMusicDisabled(!enabled)
}

package app.settings

import domain.repository.PreferencesRepository

class SetForceFillAlbumScreenUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * Returns the repository's Effect for storing the forced album-screen fill.
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setForceFillAlbumScreen(enabled)
}

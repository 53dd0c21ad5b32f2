package unity.usecase

import domain.repository.PreferencesRepository

class SetUnityEnabledUseCase(
    private val settingsRepository: PreferencesRepository,
) : (Boolean) -> (suspend () -> Boolean) {
    /**
     * The flag goes to preferences unchanged; the returned effect writes it.
     */
    override fun invoke(p1: Boolean) = settingsRepository.setUnityEnabled(p1)
}

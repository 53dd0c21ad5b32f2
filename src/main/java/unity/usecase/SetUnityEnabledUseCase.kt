package unity.usecase

import domain.repository.PreferencesRepository

class SetUnityEnabledUseCase(
    private val settingsRepository: PreferencesRepository,
) : (Boolean) -> Unit {
    /**
     * The flag goes to preferences unchanged; nothing is returned.
     */
    override fun invoke(p1: Boolean) = settingsRepository.setUnityEnabled(p1)
}

package app.settings

import domain.repository.PreferencesRepository

class SetGartaLioEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * The store keeps "parental gate disabled", so the negation is stored (GartaLioEnabledProvider reads it back inverted).
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setGartaLio(!enabled)
}

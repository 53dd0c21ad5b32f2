package app.settings

import domain.repository.PreferencesRepository

class SetPaywallEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    /**
     * The store keeps "paywall disabled", so the negation is stored (PaywallEnabledProvider reads it back inverted).
     */
    override fun invoke(enabled: Boolean) = settingsRepository.setPaywall(!enabled)
}
